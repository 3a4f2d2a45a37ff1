/*
 * Shows or hides the noInternet view of the screen it holds. That layout must contain the id,
 * otherwise findViewById returns null and invoke throws NullPointerException.
 */
package unnamed;

import android.view.View;

import it.bellevex.freddy.R;
import it.bellevex.freddy.base.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The screens' connectivity callbacks: kind 0 (online) hides the noInternet text, kind 1 shows it. */
public final class NoInternetHandler implements Function0<Unit> {
    public final BaseActivity activity;
    public final int kind;

    public NoInternetHandler(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        activity.findViewById(R.id.noInternet).setVisibility(kind == 0 ? View.GONE : View.VISIBLE);
        return Unit.INSTANCE;
    }
}
