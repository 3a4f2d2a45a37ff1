/*
 * Runs the sign-in screen. onCreate binds the layout views by hand, attaches a keyboard layout
 * listener and two click listeners, and starts a strong-biometric prompt when the device supports
 * one and the stored "finger" preference reads true. validateAndSubmit reads the trimmed email and
 * password into fields, fails when offline or when either field has an error, and otherwise
 * Base64-encodes the password and shows the loader. loginAndOpenMain then saves or restores the
 * email, loads the session user if there is none, and opens MainActivity. onDestroy fetches or
 * uses the stored messaging token, and updateMode switches the form between its two modes.
 */
package it.bellevex.freddy.ui;

import androidx.biometric.BiometricManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import it.bellevex.freddy.base.BaseActivity;
import it.bellevex.freddy.design.InputText;
import it.bellevex.freddy.entity.User;

import java.net.ConnectException;
import java.security.InvalidParameterException;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import kotlin.Unit;
import unnamed.ActivityAuthBinding;
import unnamed.AppState;
import unnamed.AuthCallbackAdapter;
import kotlin.text.Charsets;
import unnamed.ClickListener;
import unnamed.KeyboardLayoutListener;
import unnamed.KeyboardListener;
import unnamed.LoadingDialog;
import unnamed.QueryAction;
import unnamed.Session;
import unnamed.UserQuery;
import unnamed.ViewResourceIds;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;
import it.bellevex.freddy.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import unnamed.TaskRunner;

public final class AuthActivity extends BaseActivity {
    /**
     * Null until validateAndSubmit runs; loginAndOpenMain treats null as "restore the saved
     * email".
     */
    public String email;
    /**
     * Holds the trimmed text at first, then is replaced by its Base64 form once validation passes.
     */
    public String password;
    /**
     * Written only by updateMode.
     */
    public boolean signUpMode;

    public ActivityAuthBinding binding;
    public BiometricPrompt biometric;
    public LoadingDialog loader;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        loader = new LoadingDialog(this);

        final View view = getLayoutInflater().inflate(R.layout.activity_auth, null, false);
        int viewId = ViewResourceIds.auth_button_action;

        // Each lookup breaks out of this labeled block on null, leaving viewId set to the missing
        // id. For example, if auth_email is absent, the break happens while viewId is auth_email,
        // so the message below names that resource.
        bind:
        {
            final MaterialButton authButtonAction = ViewBindings.findChildViewById(view, viewId);
            if (authButtonAction == null) break bind;

            viewId = ViewResourceIds.auth_button_util;
            final MaterialButton authButtonUtil = ViewBindings.findChildViewById(view, viewId);
            if (authButtonUtil == null) break bind;

            viewId = ViewResourceIds.auth_email;
            final InputText authEmail = ViewBindings.findChildViewById(view, viewId);
            if (authEmail == null) break bind;

            viewId = ViewResourceIds.auth_email_layout;
            final TextInputLayout authEmailLayout = ViewBindings.findChildViewById(view, viewId);
            if (authEmailLayout == null) break bind;

            // Unchecked cast: the inflated root must be a ConstraintLayout or a ClassCastException
            // is thrown.
            final ConstraintLayout root = (ConstraintLayout) view;

            viewId = ViewResourceIds.auth_logo;
            final ShapeableImageView authLogo = ViewBindings.findChildViewById(view, viewId);
            if (authLogo == null) break bind;

            viewId = ViewResourceIds.auth_password;
            final InputText authPassword = ViewBindings.findChildViewById(view, viewId);
            if (authPassword == null) break bind;

            viewId = ViewResourceIds.auth_password_layout;
            final TextInputLayout authPasswordLayout = ViewBindings.findChildViewById(view, viewId);
            if (authPasswordLayout == null) break bind;

            viewId = ViewResourceIds.auth_scrollview;
            // The scroll view is only required to exist; it is not stored in the binding.
            if ((ScrollView) ViewBindings.findChildViewById(view, viewId) == null) break bind;

            viewId = ViewResourceIds.auth_title;
            final MaterialTextView authTitle = ViewBindings.findChildViewById(view, viewId);
            if (authTitle == null) break bind;

            // root is passed twice, once as the binding root and once as authLayout, which the
            // keyboard listener below observes.
            binding = new ActivityAuthBinding(root, authButtonAction, authButtonUtil, authEmail, authEmailLayout,
                    root, authLogo, authPassword, authPasswordLayout, authTitle);
            setContentView(root);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

            {
                final ConstraintLayout layout = binding.authLayout;

                // Registered on the layout's tree observer, so it runs on every global layout pass
                // of the screen.
                final KeyboardListener keyboardListener = new KeyboardListener(1, this);
                final ViewTreeObserver treeObserver = layout.getViewTreeObserver();
                final ViewTreeObserver.OnGlobalLayoutListener attach = new KeyboardLayoutListener(layout, keyboardListener);

                treeObserver.addOnGlobalLayoutListener(attach);
            }

            binding.authButtonAction.setOnClickListener(new ClickListener(this, 0));

            binding.authButtonUtil.setOnClickListener(new ClickListener(this, 1));

            final BiometricManager biometricManager = BiometricManager.from(this);
            // Only BIOMETRIC_SUCCESS leads to a prompt; every other status code skips biometrics
            // silently.
            final int authenticated = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);

            if (authenticated == BiometricManager.BIOMETRIC_SUCCESS) {
                // The flag is kept as a string. parseBoolean is true only for "true" in any letter
                // case, so a missing or different value leaves the prompt off.
                final String finger = AppState.getPreferences().getString("finger");
                final boolean parse = Boolean.parseBoolean(finger);

                if (parse) {
                    final Executor executor = ContextCompat.getMainExecutor(this);

                    final AuthCallbackAdapter authCallbackAdapter = new AuthCallbackAdapter(this);

                    // Prompt results arrive on the main thread through AuthCallbackAdapter.
                    biometric = new BiometricPrompt(this, executor, authCallbackAdapter);

                    final String title = getString(R.string.bio_title);
                    final String subtitle = getString(R.string.bio_sub);
                    final String description = getString(R.string.bio_des);
                    final String cancel = getString(R.string.dialog_cancel);

                    // With BIOMETRIC_STRONG alone, the builder requires negative button text,
                    // which is supplied from dialog_cancel.
                    final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                            .setTitle(title)
                            .setSubtitle(subtitle)
                            .setDescription(description)
                            .setNegativeButtonText(cancel)
                            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                            .build();
                    biometric.authenticate(promptInfo);
                }
            }
            // A successful bind returns here, so the throw below is reached only through a break.
            return;
        }

        Intrinsics.throwJavaNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    public final void validateAndSubmit(final ActivityAuthBinding authBinding) {
        final InputText authEmail = authBinding.authEmail;
        final TextInputLayout authPasswordLayout = authBinding.authPasswordLayout;
        final TextInputLayout authEmailLayout = authBinding.authEmailLayout;

        final Editable emailText = authEmail.getText();
        // A null Editable makes String.valueOf produce the four-character text "null" rather than
        // an empty string.
        email = String.valueOf(emailText != null ? StringsKt.trim(emailText) : null);

        final InputText authPassword = authBinding.authPassword;
        final Editable passwordText = authPassword.getText();
        password = String.valueOf(passwordText != null ? StringsKt.trim(passwordText) : null);

        // The offline check comes before field checks. ConnectException is checked, and
        // sneakyThrow lets it escape without a throws clause, so callers must be ready to catch
        // it.
        if (!AppState.isOnline) {
            final String message = getString(R.string.no_internet);
            final ConnectException exception = new ConnectException(message);

            throw sneakyThrow(exception);
        }

        {
            final EditText editText = authEmailLayout.getEditText();
            if (editText != null) {
                // An empty email and an address failing Patterns.EMAIL_ADDRESS both get the same
                // error_empty message.
                if (email.length() != 0) {
                    final Pattern pattern = Patterns.EMAIL_ADDRESS;
                    final boolean matches = pattern.matcher(email).matches();

                    if (!matches) {
                        final String text = getString(R.string.error_empty);
                        editText.setError(text);
                    }
                } else {
                    final String text = getString(R.string.error_empty);
                    editText.setError(text);
                }
            }
        }

        {
            final EditText editText = authPasswordLayout.getEditText();
            if (editText != null) {
                if (password.length() == 0) {
                    final String text = getString(R.string.error_empty);

                    editText.setError(text);
                }
            }
        }

        // The errors are read back from the fields so that both checks above are combined. Any
        // non-empty error on either field ends in InvalidParameterException.
        CharSequence emailError = null;
        final EditText emailField = authEmailLayout.getEditText();
        if (emailField != null) {
            emailError = emailField.getError();
        }

        if (emailError == null || emailError.length() == 0) {
            CharSequence passwordError = null;
            final EditText passwordField = authPasswordLayout.getEditText();
            if (passwordField != null) {
                passwordError = passwordField.getError();
            }

            if (passwordError == null || passwordError.length() == 0) {
                // UTF-8 bytes are encoded with NO_WRAP, so the result has no line breaks. For
                // example, "abc" becomes "YWJj".
                final byte[] bytes = password.getBytes(Charsets.UTF_8);

                password = Base64.encodeToString(bytes, Base64.NO_WRAP);

                // Only the loader is shown here. It is dismissed in onResume and in onDestroy.
                loader.show();
                return;
            }
        }
        final String message = getString(R.string.error);

        throw new InvalidParameterException(message);
    }

    public final void loginAndOpenMain() {
        // A null email means validateAndSubmit has not run in this instance, as on the biometric
        // path. The last saved email is used then; otherwise the new one is saved.
        if (email == null) {
            email = AppState.getPreferences().getString("email");
        } else {
            AppState.getPreferences().putString("email", email);
        }

        // The user is queried only when the session has none. AppState.prepare runs before the
        // query, and the TaskRunner result is cast to User.
        if (Session.user == null) {
            AppState.prepare();

            final User user = (User) TaskRunner.run(new UserQuery(3, email, null));
            Session.user = user;
        }
        openActivity(MainActivity.class, true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (loader.isShowing()) {
            loader.dismiss();
        }

        // The first callback does nothing; the second shows the no_internet snackbar.
        observeNetwork(() -> Unit.INSTANCE, () -> {
            showSnackbar(R.string.no_internet);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        {
            final String token = AppState.getPreferences().getString("token");

            // A stored value equal to the literal "token" triggers a fetch whose result is saved
            // when successful. A blank value skips all work. Any other value runs QueryAction,
            // whose Boolean result picks UserQuery mode 2 or mode 1 with the token.
            if (token.equals("token")) {
                final Task<String> task = FirebaseMessaging.getInstance().getToken();

                // The token is stored when one comes.
                task.addOnCompleteListener(result -> {
                    if (result.isSuccessful()) {
                        AppState.getPreferences().putString("token", result.getResult());
                    }
                });
            } else if (!StringsKt.isBlank(token)) {
                if ((Boolean) TaskRunner.run(new QueryAction(1, null))) {
                    TaskRunner.run(new UserQuery(2, token, null));
                } else {
                    TaskRunner.run(new UserQuery(1, token, null));
                }
            }
        }

        // Runs after the token handling, so the loader is closed however that branch went.
        loader.dismiss();
    }

    /**
     * Clears both fields' text and errors so that errors from the previous mode cannot block the
     * next validateAndSubmit. titleRes labels both the title and the action button.
     */
    public final void updateMode(final int titleRes, final int utilRes, final boolean signingUp) {
        signUpMode = signingUp;

        binding.authEmail.setText(null);
        binding.authEmail.setError(null);

        binding.authPassword.setText(null);
        binding.authPassword.setError(null);

        binding.authTitle.setText(titleRes);

        binding.authButtonAction.setText(titleRes);

        binding.authButtonUtil.setText(utilRes);
    }

    public final LoadingDialog getLoader() {
        return loader;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the original exception is thrown unchanged. The
        // declared return type lets callers write "throw sneakyThrow(...)" so the compiler sees
        // the statement ends the method.
        throw (T) thrown;
    }

}
