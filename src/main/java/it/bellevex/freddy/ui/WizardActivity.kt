/*
 * Activates the app with a scanned licence code. onCreate checks that four views exist, keeping
 * only the activate button in the binding, and registers a ScanContract launcher. That launcher's
 * result shows the loader and starts runSetupFlow in lifecycleScope. runSetupFlow checks the
 * licence through the shared AppState.client, which it creates on first use. A valid licence is
 * stored in preferences with a wizard flag before AuthActivity opens; an invalid licence, or no
 * connection, shows the same error sheet instead. The loader is dismissed on resume and on
 * destroy.
 */
package it.bellevex.freddy.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import it.bellevex.freddy.R
import it.bellevex.freddy.base.BaseActivity
import kotlinx.coroutines.launch
import unnamed.AppState
import unnamed.ClientFactory
import unnamed.ScreenClickListener
import unnamed.LoadingDialog
import unnamed.WizardBinding

class WizardActivity : BaseActivity() {
    lateinit var binding: WizardBinding
    var resultLauncher: ActivityResultLauncher<ScanOptions>? = null
    /**
     * Assigned as the first step of onCreate, before any view lookup, because onResume, onDestroy
     * and the scan callback all read it and lateinit throws if it is read unassigned.
     */
    lateinit var loader: LoadingDialog

    /**
     * The check creates AppState.client once and reuses it on later calls; a response with null
     * data throws NullPointerException at data!!, and runSetupFlow casts the value to Boolean.
     */
    suspend fun fetchRemoteValue(licenceCode: String): Any {
        if (AppState.client == null) AppState.client =
            ClientFactory.create()
        return AppState.client.checkLicence(licenceCode).data!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loader = LoadingDialog(this)
        val rootView = layoutInflater.inflate(R.layout.activity_wizard, null, false)
        var missingId = R.id.wizard_button_activate
        val button = ViewBindings.findChildViewById<MaterialButton>(rootView, missingId)
        if (button != null) {
            missingId = R.id.wizard_logo
            // The logo, subtitle and title are only checked for presence; WizardBinding keeps just
            // the layout and the button.
            if (ViewBindings.findChildViewById<ShapeableImageView>(rootView, missingId) != null) {
                missingId = R.id.wizard_subtitle
                if (ViewBindings.findChildViewById<MaterialTextView>(rootView, missingId) != null) {
                    missingId = R.id.wizard_title
                    if (ViewBindings.findChildViewById<MaterialTextView>(rootView, missingId) != null) {
                        val layout = rootView as ConstraintLayout
                        binding = WizardBinding(layout, button)
                        setContentView(layout)
                        // Registering in onCreate meets the AndroidX rule that result launchers be
                        // registered before the activity is started.
                        resultLauncher =
                            registerForActivityResult(ScanContract()) { result ->
                                // The licence is checked off the main thread's blocking path,
                                // with the loader showing until the server answers.
                                val licence = result.contents ?: return@registerForActivityResult
                                loader.show()
                                // lifecycleScope cancels runSetupFlow if the activity is destroyed
                                // before the server answers.
                                lifecycleScope.launch { runSetupFlow(licence) }
                            }
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                        binding.wizardButtonActivate.setOnClickListener(ScreenClickListener(this, 8.toByte()))
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        loader.dismiss()
    }

    override fun onResume() {
        super.onResume()
        if (loader.isShowing) loader.dismiss()
        // Registered again on each resume, with an empty first callback and a no_internet snackbar
        // as the second.
        observeNetwork(
            { },
            { showSnackbar(R.string.no_internet) })
    }

    /**
     * Preferences are written only after a valid licence, with licence first and the wizard flag
     * second, and only then is AuthActivity opened.
     */
    suspend fun runSetupFlow(licence: String) {
        if (AppState.isOnline) {
            // The value from fetchRemoteValue must be a Boolean, or this cast throws
            // ClassCastException.
            val licenceValid = fetchRemoteValue(licence) as Boolean
            if (!licenceValid) {
                showSheetDialog(R.string.error_connect,
                    R.string.error_connection_plc, loader
                )
                return
            }
            AppState.getPreferences()
                .putString(
                    "licence",
                    licence
                )
            // The flag is stored as the string "true", not as a boolean, so readers have to
            // compare strings.
            AppState.getPreferences()
                .putString(
                    "wizard",
                    "true"
                )
            openActivity(AuthActivity::class.java, true)
        } else showSheetDialog(
            R.string.error_connect, R.string.error_connection_plc, loader
        )
    }
}
