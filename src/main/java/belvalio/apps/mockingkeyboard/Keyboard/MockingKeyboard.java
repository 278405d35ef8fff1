/*
 * Input method that types letters in alternating case, starting with uppercase. onCreateInputView
 * reads the saved layout choice, builds the keyboard and registers this service as its key
 * listener. Each tap then reaches onKey, which vibrates briefly and then deletes, opens the input
 * method picker, sends Enter, or commits a character. A running character count, shared across
 * taps, decides the case of each character.
 */
package belvalio.apps.mockingkeyboard.Keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import belvalio.apps.mockingkeyboard.R;

public class MockingKeyboard extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener {	
	
	private LatinKeyboardView kv;
	private Keyboard keyboard;
	private SharedPreferences shared;
	/**
	 * Counts characters typed through this keyboard minus deletions; spaces do not count, so case
	 * alternates within words across spaces.
	 */
	private int characters=0;

	@Override
	public View onCreateInputView() {
		
		shared= PreferenceManager.getDefaultSharedPreferences(this);
		kv = (LatinKeyboardView) getLayoutInflater().inflate(R.layout.keyboard, null);
						
		// Only the stored value "2" selects AZERTY; a missing preference defaults to "1" and gives
		// QWERTY.
		if(shared.getString("layout", "1").equals("2")){
			keyboard = new Keyboard(this, R.xml.azerty);
		}else{
			keyboard = new Keyboard(this, R.xml.qwerty);
		}
		
		kv.setKeyboard(keyboard);
		kv.setOnKeyboardActionListener(this);		
		
		return kv;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		
		InputConnection ic = getCurrentInputConnection();
		Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); //Reference the vibrator
		vibe.vibrate(20); //Vibrate for 20 milliseconds
				
		if(primaryCode==Keyboard.KEYCODE_DELETE){
			
			ic.deleteSurroundingText(1, 0);
			// Decrementing keeps the count's parity in step with the text, so a retyped character
			// gets the same case as the deleted one; the count can go negative, and -1 % 2 is -1,
			// which still counts as odd.
			characters--;
			
		}else if(primaryCode==1234567890){
			
			// The key code 1234567890 opens the system keyboard chooser.
			InputMethodManager imeManager = (InputMethodManager) getApplicationContext().
			getSystemService(Context.INPUT_METHOD_SERVICE);			
			imeManager.showInputMethodPicker();
			
		}else if(primaryCode==Keyboard.KEYCODE_DONE){
			
		    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		    
		}else if(primaryCode==' '){
			
			// Space is committed as typed and leaves the count unchanged.
			char code=(char)primaryCode;
			ic.commitText(String.valueOf(code),1);			 			
			
		}else{
			
			characters++;
			char code=(char)primaryCode;
			
			// With the count starting at 0, typing a and b gives counts 1 and 2, so the output is
			// A followed by an unchanged b.
			if((characters%2)!=0){
				code=Character.toUpperCase(code);
			}
			
			ic.commitText(String.valueOf(code),1);			
			
		}

	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		
		if(keyCode==' '){
			
			System.out.println("Space long");
			
		}
		// Returns true for every key, so a long press never reaches the default handling.
		return true;
	}	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=false;
        switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                        // Only the first back event acts, not auto-repeats.
                        if (event.getRepeatCount() == 0) {
                                if (kv!=null) {
                                	// The event is consumed only when the view reports it handled
                                	// the back press; otherwise the default handling runs.
                                	if( kv.handleBack() ) {
                                        result=true;
                                }
                        }
                }
      }
                return result || super.onKeyDown(keyCode, event);
   }

	/**
	 * Listener callbacks below are left empty because all input goes through onKey.
	 */
	@Override
	public void onPress(int primaryCode) {		

	}

	@Override
	public void onRelease(int primaryCode) {

	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeUp() {
	}
}
