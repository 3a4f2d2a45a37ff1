/*
 * Runs the sign-in and sign-up screen: it inflates and binds the layout, toggles between two modes
 * with the secondary button, and validates the typed email and password when the main button is
 * pressed. When strong biometrics report success and the "finger" preference is true, onCreate
 * also builds a prompt fragment and shows a biometric prompt. The submitted email is kept in a
 * field so that loadUser can save it, or restore the saved one, before looking up the user.
 * onResume hides any open loader and, through runCheck, starts loadActions, which loads the user
 * and opens MainActivity.
 */
package it.bellevex.freddy.ui

import android.content.pm.ActivityInfo
import android.hardware.biometrics.BiometricManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.messaging.FirebaseMessaging
import it.bellevex.freddy.base.BaseActivity
import it.bellevex.freddy.design.InputText
import java.net.ConnectException
import java.security.InvalidParameterException
import java.util.concurrent.Executor
import unnamed.AppServices
import unnamed.AuthBinding
import unnamed.AuthenticatorCheck
import unnamed.BiometricCallback
import unnamed.BiometricManagerApi
import unnamed.BiometricManagerCompat
import unnamed.BiometricPromptInfo
import unnamed.BiometricRunnable
import unnamed.BiometricStatus
import unnamed.BiometricStrings
import unnamed.ContextExecutors
import unnamed.DataProvider
import unnamed.ErrorReporter
import unnamed.ExceptionHelper
import unnamed.FragmentHost
import unnamed.FragmentHostActivity
import unnamed.FragmentTransactionBuilder
import unnamed.HandlerExecutor
import unnamed.LayoutChangeListener
import unnamed.LayoutRes
import unnamed.LoadingDialog
import unnamed.MessageStrings
import unnamed.Preconditions
import unnamed.PromptFragment
import unnamed.PromptHolder
import unnamed.PromptViewModel
import unnamed.ResourceText
import unnamed.ResumeRequest
import unnamed.UserSession
import unnamed.VersionCheck
import unnamed.ViewChecks
import unnamed.ViewIds

/**
 * Fields set in onCreate (binding, loader, and biometric when enabled) are read by the click
 * handlers and by onDestroy and onResume, so those must run after onCreate has completed.
 */
class AuthActivity : BaseActivity() {

    private lateinit var binding: AuthBinding
    lateinit var loader : LoadingDialog
    private lateinit var biometric: PromptHolder
    /**
     * These stay uninitialised until submit runs; loadUser tests email with isInitialized to
     * choose between saving it and reading the stored value.
     */
    private lateinit var email: String
    private lateinit var password: String
    /**
     * False shows the main labels; updateMode switches it, and the util button reads it to decide
     * which way to toggle.
     */
    private var signUpMode = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        loader = LoadingDialog(this)

        // The view is inflated without a parent, and each required child is then looked up by ID
        // before any field of binding is touched.
        val view = layoutInflater.inflate(LayoutRes.activity_auth, null, false)
        // id is reassigned before every lookup, so when a lookup returns null the error message
        // names that view; for example, a missing logo leaves id equal to auth_logo.
        var id = ViewIds.auth_button_action
        // The labelled block yields the root ConstraintLayout only when every child is found; the
        // first null lookup exits the block with null and skips the binding assignment.
        val root = run bind@{
            val actionButton = ViewChecks.findChildViewById<MaterialButton>(view, id) ?: return@bind null
            id = ViewIds.auth_button_util
            val utilButton = ViewChecks.findChildViewById<MaterialButton>(view, id) ?: return@bind null
            id = ViewIds.auth_email
            val emailText = ViewChecks.findChildViewById<InputText>(view, id) ?: return@bind null
            id = ViewIds.auth_email_layout
            val emailLayout = ViewChecks.findChildViewById<TextInputLayout>(view, id) ?: return@bind null
            val layout = view as ConstraintLayout
            id = ViewIds.auth_logo
            val logo = ViewChecks.findChildViewById<ShapeableImageView>(view, id) ?: return@bind null
            id = ViewIds.auth_password
            val passwordText = ViewChecks.findChildViewById<InputText>(view, id) ?: return@bind null
            id = ViewIds.auth_password_layout
            val passwordLayout = ViewChecks.findChildViewById<TextInputLayout>(view, id) ?: return@bind null
            id = ViewIds.auth_scrollview
            ViewChecks.findChildViewById<ScrollView>(view, id) ?: return@bind null
            id = ViewIds.auth_title
            val title = ViewChecks.findChildViewById<MaterialTextView>(view, id) ?: return@bind null

            // The same layout instance is passed in two positions, and later code reads one of
            // them back as binding.container.
            binding = AuthBinding(layout, actionButton, utilButton, emailText, emailLayout, layout, logo,
                passwordText, passwordLayout, title)
            layout
        } ?: run {
            // The return is needed because binding was never assigned, and any later access to it
            // would fail.
            ExceptionHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(id))
            return
        }

        setContentView(root)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

        /** Listener to keyboard to hide the logo while typing */
        val container = binding.container as ConstraintLayout
        // The listener runs on every global layout pass, and its callback receives whether the
        // keyboard is visible.
        container.viewTreeObserver.addOnGlobalLayoutListener(
            LayoutChangeListener(container) { keyboardVisible ->
                (binding.logo as ShapeableImageView).visibility =
                    if (keyboardVisible) View.GONE else View.VISIBLE
            })

        /** Set main action button listener */
        (binding.actionButton as MaterialButton).setOnClickListener {
            // submit reports a missing connection or invalid input by throwing, and this wrapper
            // receives those exceptions together with the loader.
            runWithErrorToast(loader) { submit(binding) }
        }

        /** Set secondary action button listener */
        (binding.utilButton as MaterialButton).setOnClickListener {
            // Each tap swaps the labels and flips the mode; from sign-up mode the main texts come
            // back and signUpMode becomes false, otherwise the util text becomes the title and
            // signUpMode becomes true.
            if (signUpMode) updateMode(MessageStrings.auth_main_action, MessageStrings.auth_util_action, false)
            else updateMode(MessageStrings.auth_util_action, MessageStrings.auth_main_action, true)
        }

        /** Check if fingerprint auth is available */
        val allowedAuth = BiometricManager.Authenticators.BIOMETRIC_STRONG
        // The status is checked for strong biometrics only, and the prompt below is built only
        // when it equals BIOMETRIC_SUCCESS.
        val statusCode = BiometricStatus(AuthenticatorCheck(this, 0.toByte())).canAuthenticate(allowedAuth)

        // parseBoolean yields true only for the text "true", ignoring case, so a missing or
        // different "finger" value keeps the prompt off.
        if (statusCode == BiometricManager.BIOMETRIC_SUCCESS &&
            java.lang.Boolean.parseBoolean(AppServices.preferences().readNow("finger"))) {

            /** Init fingerprint auth if allowed */
            val sdk = Build.VERSION.SDK_INT
            val executor: Executor
            // On API 28 and later the context's main executor is used; older versions wrap a
            // Handler on the main looper, so the callback runs on the main thread either way.
            if (sdk >= 28) {
                executor = ContextExecutors.mainExecutor(this)
            } else {
                executor = HandlerExecutor(Handler(this.mainLooper), 3.toByte())
            }

            // The view model receives the executor and callback before any prompt fragment is
            // created, and the holder records the fragment manager used for the lookups below.
            val promptCallback = BiometricCallback(this)

            val promptHolder = PromptHolder()
            val fragmentManager = (fragments.host as FragmentHost).manager
            val promptViewModel = DataProvider(this).get(PromptViewModel::class.java)
            promptHolder.hostedInActivity = true
            promptHolder.fragmentManager = fragmentManager
            promptViewModel.executor = executor
            promptViewModel.callback = promptCallback
            biometric = promptHolder

            // All four texts are resolved up front; only the title is checked, and an empty title
            // ends in the exception at the bottom of this block.
            val title           = ResourceText.getString(this, MessageStrings.bio_title)
            val subtitle        = ResourceText.getString(this, MessageStrings.bio_sub)
            val description     = ResourceText.getString(this, MessageStrings.bio_des)
            val negativeButton  = ResourceText.getString(this, MessageStrings.dialog_cancel)

            if (!TextUtils.isEmpty(title)) {
                if (VersionCheck.supports(allowedAuth)) {
                    BiometricPromptInfo(title, subtitle, description, negativeButton).also { promptInfo ->
                        val holder = biometric
                        // The returns inside this also block leave onCreate itself, so a missing
                        // manager or a saved state skips the prompt but keeps the screen running.
                        val manager = holder.fragmentManager as FragmentHostActivity?
                        if (manager == null) {
                            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.")
                            return
                        }
                        if (manager.isStateSaved()) {
                            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().")
                            return
                        }
                        // An existing fragment with this tag is reused, so the prompt is never
                        // added twice to the same manager.
                        var promptFragment = (holder.fragmentManager as FragmentHostActivity)
                            .findByTag("androidx.biometric.internal.BiometricFragment") as PromptFragment?
                        if (promptFragment == null) {
                            // The host_activity argument comes from hostedInActivity, which was
                            // set to true above.
                            val isActivity = holder.hostedInActivity
                            promptFragment = PromptFragment()
                            val arguments = Bundle()
                            arguments.putBoolean("host_activity", isActivity)
                            promptFragment.putArguments(arguments)

                            val builder = FragmentTransactionBuilder(holder.fragmentManager as FragmentHostActivity)
                            builder.addFragment(0, promptFragment, "androidx.biometric.internal.BiometricFragment", 1)
                            builder.commit(true, true)

                            val manager2 = holder.fragmentManager as FragmentHostActivity
                            // The pending transactions are executed at once so the new fragment is
                            // attached before its viewModel and host context are used below.
                            manager2.executePending(true)
                            manager2.finishPending()
                        }

                        // The prompt info is placed on the fragment's view model, and update is
                        // called after each group of changes.
                        promptFragment.viewModel.promptInfo = promptInfo
                        promptFragment.viewModel.update()

                        val viewModel2 = promptFragment.viewModel
                        val applicationContext = promptFragment.requireHostContext().applicationContext
                        val biometricManager: BiometricManager?
                        if (Build.VERSION.SDK_INT >= 29) {
                            biometricManager = BiometricManagerApi.getManager(applicationContext)
                        } else {
                            biometricManager = null
                        }
                        // The canAuthenticate call is made only on API 35 or later with a manager
                        // present; a SecurityException is swallowed so the prompt still proceeds.
                        if (Build.VERSION.SDK_INT >= 35 && biometricManager != null) {
                            try {
                                BiometricManagerCompat.canAuthenticate(biometricManager, 65536)
                            } catch (e: SecurityException) {
                                // Ignored
                            }
                        }
                        viewModel2.update()

                        val viewModel3 = promptFragment.viewModel
                        viewModel3.cryptoObject = null
                        // The loop doubles-plus-one bits through 1, 3, 7 and 15, and at 15 it sets
                        // the crypto object; below API 30 that object is therefore always
                        // assigned.
                        if (sdk < 30) {
                            /** Below API 30 a placeholder crypto object is set */
                            var bits = 1
                            while (bits <= 15) {
                                if (bits == 15) {
                                    viewModel3.cryptoObject = Preconditions.fakeCryptoObject()
                                    break
                                }
                                bits = bits shl 1 or 1
                            }
                        }
                        viewModel3.update()

                        // The button text is set only when the fragment uses a device credential,
                        // and is cleared otherwise.
                        if (promptFragment.usesDeviceCredential()) {
                            promptFragment.viewModel.credentialButtonText =
                                promptFragment.resourceString(BiometricStrings.confirm_device_credential_password)
                        } else {
                            promptFragment.viewModel.credentialButtonText = null
                        }

                        val context = promptFragment.hostContext()
                        val sdkInt = Build.VERSION.SDK_INT
                        // On API 29 only, a fragment argument overrides each hardware feature
                        // check; when fingerprint, face and iris are all absent, the flow goes to
                        // credential confirmation instead of the prompt.
                        if (sdkInt == 29) {
                            val hasFingerprint = promptFragment.args.getBoolean("has_fingerprint",
                                promptFragment.hostContext().let {
                                    it != null && it.packageManager != null &&
                                            it.packageManager.hasSystemFeature("android.hardware.fingerprint")
                                })
                            if (!hasFingerprint) {
                                val hasFace = promptFragment.args.getBoolean("has_face",
                                    promptFragment.hostContext().let {
                                        sdkInt >= 29 && it != null && it.packageManager != null &&
                                                it.packageManager.hasSystemFeature("android.hardware.biometrics.face")
                                    })
                                if (!hasFace) {
                                    val hasIris = promptFragment.args.getBoolean("has_iris",
                                        promptFragment.hostContext().let {
                                            sdkInt >= 29 && it != null && it.packageManager != null &&
                                                    it.packageManager.hasSystemFeature("android.hardware.biometrics.iris")
                                        })
                                    if (!hasIris) {
                                        promptFragment.viewModel.ignoringCancel = true
                                        promptFragment.confirmCredential()
                                        return
                                    }
                                }
                            }
                        }

                        // A non-zero weak-biometric status means the biometric path cannot run, so
                        // the credential screen is used instead.
                        if (promptFragment.usesDeviceCredential()) {
                            val weakStatus = BiometricStatus(AuthenticatorCheck(context, 0.toByte()))
                                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                            if (weakStatus != 0) {
                                promptFragment.viewModel.ignoringCancel = true
                                promptFragment.confirmCredential()
                                return
                            }
                        }

                        // When delayingPrompt is true, the prompt is shown by a runnable posted
                        // 600 ms later rather than at once.
                        if (promptFragment.viewModel.delayingPrompt) {
                            promptFragment.handler.postDelayed(BiometricRunnable(promptFragment), 600L)
                            return
                        }
                        promptFragment.showPrompt()
                    }
                } else {
                    // Both exceptions are raised from onCreate after the content view has already
                    // been set.
                    ErrorReporter.throwIllegalArgument("Authenticator combination is unsupported on API " + sdk +
                            ": BIOMETRIC_STRONG")
                }
            } else {
                ErrorReporter.throwIllegalArgument("Title must be set and non-empty.")
            }
        }
    }

    /**
     * When the stored "token" value equals the literal "token", a messaging token is fetched and
     * saved once the task succeeds; otherwise the stored value is sent to the user service.
     */
    override fun onDestroy() {
        super.onDestroy()
        val token = AppServices.preferences().readNow("token")
        if (token == "token") {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    launchTask { AppServices.preferences().save("token", task.result) }
                }
            }
        } else {
            launchTask { AppServices.users().updateToken(token) }
        }

        loader.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // This closes a loader that submit left showing before the screen was paused.
        if (loader.isShowing) {
            loader.dismiss()
        }
        // loadActions runs only through runCheck's callback, so the user is loaded and
        // MainActivity opened only when that check calls back.
        runCheck(ResumeRequest(1.toByte())) {
            launchTask { loadActions() }
        }
    }

    /**
     * Update screen elements based on user mode
     * @param scopeName [Int] string resource to set on screen title and main action button label
     * @param actionName [Int] string resource to set in secondary action button label
     * @param signingUp [Boolean] to handle signup upper logic
     */
    fun updateMode(scopeName: Int, actionName: Int, signingUp: Boolean) {

        // Both inputs are cleared of text and error, so values and messages from the other mode do
        // not carry over.
        this.signUpMode = signingUp

        (binding.email as InputText).apply {
            setText(null)
            error = null
        }

        (binding.password as InputText).apply {
            setText(null)
            error = null
        }

        (binding.title as MaterialTextView).setText(scopeName)
        (binding.actionButton as MaterialButton).setText(scopeName)
        (binding.utilButton as MaterialButton).setText(actionName)
    }

    /**
     * Check user inputs, encode the password and show the loader if no error is found
     * @param binding [AuthBinding] to read user inputs from
     */
    fun submit(binding: AuthBinding) {
        val userBox = binding.email as InputText
        val passwordLay = binding.passwordLayout as TextInputLayout
        val emailLay = binding.emailLayout as TextInputLayout

        // Trimmed text is stored even when validation later fails, and loadUser may then save this
        // email.
        this.email = userBox.text?.trim().toString()
        this.password = (binding.password as InputText).text?.trim().toString()

        if (!AppServices.isConnected) {
            throw ConnectException(ResourceText.getString(this, MessageStrings.no_internet))
        }

        // Errors are set on each layout's edit text, and the test below reads them back from
        // there, so an email that is empty or fails the address pattern blocks submission.
        emailLay.editText?.let {
            if (email.isEmpty()) {
                it.error = ResourceText.getString(this, MessageStrings.error_empty)
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                it.error = ResourceText.getString(this, MessageStrings.error_empty)
            }
        }

        passwordLay.editText?.let {
            if (password.isEmpty()) {
                it.error = ResourceText.getString(this, MessageStrings.error_empty)
            }
        }

        // An empty password, an empty email or an email rejected by the pattern leaves an error
        // set, which leads to the InvalidParameterException at the end.
        if (emailLay.editText?.error.isNullOrEmpty() && passwordLay.editText?.error.isNullOrEmpty()) {
            // On success the password is replaced by its UTF-8 bytes in Base64 without line
            // breaks; for example, "abc" becomes "YWJj".
            password = Base64.encodeToString(password.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            loader.show()
            return
        }

        // Errors from an earlier failed submit are still on the edit texts unless updateMode
        // cleared them, so this line is reached again until they are cleared.
        throw InvalidParameterException(ResourceText.getString(this, MessageStrings.error))
    }

    companion object {
        const val NO_STATE = 0
    }

    /**
     * Store the current email or restore the saved one, then load the user
     */
    suspend fun loadUser() {
        // After a submit, the typed email is saved; on a fresh start, the saved email is read back
        // instead.
        if (::email.isInitialized) {
            AppServices.preferences().save("email", email)
        } else {
            email = AppServices.preferences().read("email")
        }

        // A user already held in the session is kept, and no lookup is made.
        if (UserSession.currentUser != null) {
            return
        }

        /** Load local user's profile if it's not already loaded in memory */
        UserSession.currentUser = AppServices.users().findUser(email)
    }

    /**
     * openActivity is called with true after loadUser returns; if loadUser throws, MainActivity is
     * not opened.
     */
    suspend fun loadActions() {
        loadUser()

        /** On success go to Main screen and finish */
        openActivity(MainActivity::class.java, true)
    }
}
