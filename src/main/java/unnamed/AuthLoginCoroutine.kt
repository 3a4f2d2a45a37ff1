/*
 * Runs the login or registration step for the auth screen as a suspendable block chosen by kind: 0
 * authenticates with the activity's email and password, and any other value adds a new user with
 * them. In both branches a false result shows an error sheet built with the activity's loader, and
 * a true result logs in and opens the main screen.
 */
package unnamed

import it.bellevex.freddy.R
import it.bellevex.freddy.ui.AuthActivity

class AuthLoginCoroutine(
    private val activity: AuthActivity,
    private val kind: Byte
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        when (kind.toInt()) {
            0 -> {
                // The result's data is cast straight to Boolean, so a null or non-Boolean payload
                // throws here rather than reaching the error sheet.
                val response = AppState.prepare().authenticate(activity.email, activity.password).data as Boolean
                if (!response) {
                    activity.showSheetDialog(
                        R.string.error_login,
                        R.string.alert_error_login,
                        activity.getLoader()
                    )
                } else activity.loginAndOpenMain()
            }
            else -> {
                // Uses the same email and password fields as the login branch, but with
                // registration error strings on failure.
                val response = AppState.prepare().addUser(activity.email, activity.password).data as Boolean
                if (!response) {
                    activity.showSheetDialog(
                        R.string.error_registration,
                        R.string.alert_error_registration,
                        activity.getLoader()
                    )
                } else {
                    // Registration also resets the stored login before logging in, which the login
                    // path does not.
                    AppState.getPreferences().resetLogin()
                    activity.loginAndOpenMain()
                }
            }
        }
        // Both branches end here, so the block's result carries no data.
        return Unit
    }
}
