/*
 * Drives a Robolectric-built MockingKeyboard by calling onKey with key codes. Typed text lands in
 * a fake input connection whose own Editable is read back, and the last sent KeyEvent is captured.
 * A shadow records picker requests, and the tests also check vibration, Back handling, manifest
 * registration and the preference-chosen layout.
 */
package belvalio.apps.mockingkeyboard.Keyboard;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MockingKeyboardTest.Picker.class)
public class MockingKeyboardTest {

	/**
	 * Replaces InputMethodManager.showInputMethodPicker so the test can see the call; shown is
	 * static and never reset here.
	 */
	@Implements(InputMethodManager.class)
	public static class Picker {
		static boolean shown;

		@Implementation
		protected void showInputMethodPicker() {
			shown = true;
		}
	}

	MockingKeyboard service = Robolectric.buildService(MockingKeyboard.class).create().get();
	KeyEvent sent;
	/**
	 * With fullEditor true the connection keeps its own Editable; sendKeyEvent only records the
	 * event.
	 */
	BaseInputConnection ic = new BaseInputConnection(new View(service), true) {
		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			sent = event;
			return true;
		}
	};

	String type(int... codes) {
		// Set by reflection because no real editor binds to the service.
		ReflectionHelpers.setField(service, "mStartedInputConnection", ic);
		for (int code : codes) {
			service.onKey(code, null);
		}
		return ic.getEditable().toString();
	}

	int firstKey() {
		// Rebuilds the input view on each call, so a changed layout preference shows up in its
		// first key.
		return ((LatinKeyboardView) service.onCreateInputView()).getKeyboard().getKeys().get(0).codes[0];
	}

	@Test
	public void typesAlternatingCaseAcrossSpaceAndDelete() {
		// Alternation gives HeLlO; after the space, a deleted w retyped comes out lowercase again.
		assertEquals("HeLlO w", type('h', 'e', 'l', 'l', 'o', ' ', 'w', -5, 'w'));
		assertEquals(20, Shadows.shadowOf(service.getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void doneSendsEnterAndBackReachesWindow() {
		type(-4);
		assertEquals(KeyEvent.KEYCODE_ENTER, sent.getKeyCode());
		assertEquals(KeyEvent.ACTION_UP, sent.getAction());
		// Back is only asserted as handled once the service believes its input view was requested.
		ReflectionHelpers.setField(service, "mShowInputRequested", true);
		assertTrue(service.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void switchKeyOpensPicker() {
		type(1234567890);
		assertTrue(Picker.shown);
	}

	@Test
	public void registersAndOpensLayoutFromPreference() {
		assertEquals(1, service.getPackageManager().queryIntentServices(new Intent("android.view.InputMethod"), 0).size());
		assertEquals('q', firstKey());
		// commit writes synchronously, so the next firstKey call already sees layout "2".
		PreferenceManager.getDefaultSharedPreferences(service).edit().putString("layout", "2").commit();
		assertEquals('a', firstKey());
	}
}
