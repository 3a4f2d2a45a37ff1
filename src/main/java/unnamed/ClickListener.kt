/*
 * Handles both Auth buttons by kind. The mode is read before anything runs, so the login coroutine
 * gets the mode that was active when the button was pressed. Kind 0 launches the coroutine only if
 * validateAndSubmit returns without throwing. Any other kind swaps the two button labels and
 * passes the new mode to updateMode.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import it.bellevex.freddy.R
import it.bellevex.freddy.ui.AuthActivity
import kotlinx.coroutines.launch

/**
 * The Auth screen's buttons. Kind 0 validates the form and logs in, or signs up in sign-up mode;
 * kind 1 switches between the two modes.
 */
class ClickListener(private val activity: AuthActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val signingUp = activity.signUpMode
        if (kind == 0) {
            activity.runWithErrorToast(activity.loader) {
                activity.validateAndSubmit(activity.binding)
                activity.lifecycleScope.launch { AuthLoginCoroutine(activity, if (signingUp) 1 else 0).invoke() }
            }
        } else if (signingUp) {
            activity.updateMode(R.string.auth_main_action, R.string.auth_util_action, false)
        } else {
            activity.updateMode(R.string.auth_util_action, R.string.auth_main_action, true)
        }
    }
}
