/*
 * A plain KeyboardView subclass whose two-argument constructor lets it be inflated from XML
 * attributes.
 */
package belvalio.apps.mockingkeyboard.Keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class LatinKeyboardView extends KeyboardView {

	public LatinKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
