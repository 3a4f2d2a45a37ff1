package unnamed

import it.bellevex.freddy.R
import it.bellevex.freddy.ui.AuthActivity

class AuthLoginCoroutine(
    private val _this: AuthActivity,
    private val kind: Byte
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // Kind 0 logs in; any other kind registers.
        when (kind.toInt()) {
            0 -> {
                val response = AppState.prepare().authenticate(_this.email, _this.password).data as Boolean
                // On failure the alert is shown with the loader and the user is not marked
                // authenticated.
                if (!response) {
                    _this.showSheetDialog(
                        R.string.error_login,
                        R.string.alert_error_login,
                        _this.getLoader()
                    )
                } else _this.loginAndOpenMain()
            }
            else -> {
                val response = AppState.prepare().addUser(_this.email, _this.password).data as Boolean
                if (!response) {
                    _this.showSheetDialog(
                        R.string.error_registration,
                        R.string.alert_error_registration,
                        _this.getLoader()
                    )
                } else {
                    // Registration also runs the login flow before authenticating, which the login
                    // path does not.
                    AppState.getPreferences().loginFlow()
                    _this.loginAndOpenMain()
                }
            }
        }
        return Unit
    }
}
