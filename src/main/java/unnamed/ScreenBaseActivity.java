/*
 * Adds the binding and the heating flag to BaseActivity; ScreenClickListener kind 6 takes the room
 * list from the binding's third view.
 */
package unnamed;

import it.bellevex.freddy.base.BaseActivity;

/** A screen with a toolbar, a noInternet text and a list: the Rooms screen. */
public abstract class ScreenBaseActivity extends BaseActivity {
    public ScreenBinding binding;

    /** Set by the loading step; the menu tints its boiler and pump while it is true. */
    public boolean highlighted;

    public final ScreenBinding getBinding() {
        return binding;
    }
}
