/*
 * Toggles the Auth logo: GONE while the keyboard is up, which frees its space in the layout, and
 * VISIBLE otherwise. It is called on every layout, so it sets the visibility even when nothing
 * changed.
 */
package unnamed;

import android.view.View;

import it.bellevex.freddy.ui.AuthActivity;

/** Told by {@link KeyboardLayoutListener} whether the keyboard takes space: kind 1 hides the Auth logo. */
public final class KeyboardListener {
    public final int kind;
    public final AuthActivity activity;

    public KeyboardListener(int kind, AuthActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public void onKeyboard(boolean visible) {
        activity.binding.authLogo.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
