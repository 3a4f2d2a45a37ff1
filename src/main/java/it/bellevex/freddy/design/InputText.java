/*
 * Text field that gives up its focus when back is pressed, before the input method handles the
 * key.
 */
package it.bellevex.freddy.design;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.google.android.material.textfield.TextInputEditText;

public final class InputText extends TextInputEditText {

	public InputText(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public final boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
		// Focus is cleared first, and super still receives the event, so normal back handling goes
		// on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearFocus();
		}
		return super.onKeyPreIme(keyCode, keyEvent);
	}
}
