package unnamed

import it.bellevex.freddy.ui.AuthActivity

class AuthLoginCoroutine(
    private val _this: AuthActivity,
    private val kind: Byte
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // Kind 0 logs in; any other kind registers.
        when (kind.toInt()) {
            0 -> {
                val response = AppServices.authClient().login(_this.email, _this.password) as Boolean
                // On failure the alert is shown with the loader and the user is not marked
                // authenticated.
                if (!response) {
                    _this.showAlert(
                        MessageStrings.error_login,
                        MessageStrings.alert_error_login,
                        _this.getLoader()
                    )
                } else _this.onAuthenticated()
            }
            else -> {
                val response = AppServices.authClient().register(_this.email, _this.password) as Boolean
                if (!response) {
                    _this.showAlert(
                        MessageStrings.error_registration,
                        MessageStrings.alert_error_registration,
                        _this.getLoader()
                    )
                } else {
                    // Registration also runs the login flow before authenticating, which the login
                    // path does not.
                    AppServices.sessionService().loginFlow()
                    _this.onAuthenticated()
                }
            }
        }
        return Unit
    }
}
