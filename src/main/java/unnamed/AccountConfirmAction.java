/*
 * Runs the confirmed account deletion. It shows the activity's loader and hands a kind 6 UserQuery
 * to TaskRunner. It then resets the stored login through the preference store, clears Session.user
 * and opens AuthActivity. The kind field is stored but never read here.
 */
package unnamed;

import it.bellevex.freddy.ui.AccountActivity;
import it.bellevex.freddy.ui.AuthActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0, the confirmed account deletion: /v1/user/delete, the stored login reset, and
 * AuthActivity.
 */
public final class AccountConfirmAction implements Function0<Unit> {
    public final int kind;
    public final AccountActivity activity;

    public AccountConfirmAction(int kind, AccountActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.loader.show();
        TaskRunner.run(new UserQuery(6, "", null));
        AppState.getPreferences().resetLogin();
        Session.user = null;
        activity.openActivity(AuthActivity.class, true);
        return Unit.INSTANCE;
    }
}
