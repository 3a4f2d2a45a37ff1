package it.bellevex.freddy.ui;

import androidx.biometric.BiometricManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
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
import java.text.SimpleDateFormat;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import kotlin.Unit;
import unnamed.ActivityAuthBinding;
import unnamed.AppState;
import unnamed.AuthCallbackAdapter;
import kotlin.text.Charsets;
import unnamed.ClickListener;
import unnamed.DimensionUtils;
import unnamed.KeyboardLayoutListener;
import unnamed.KeyboardListener;
import unnamed.LoadingDialog;
import unnamed.QueryAction;
import unnamed.Session;
import unnamed.UserQuery;
import unnamed.ViewResourceIds;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.os.ExecutorCompat;
import androidx.viewbinding.ViewBindings;
import it.bellevex.freddy.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import unnamed.TaskRunner;

public final class AuthActivity extends BaseActivity {
    public static final int STATE_IDLE = 0;

    public String email;
    public String password;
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

        bind:
        {
            final MaterialButton authButtonAction = (MaterialButton) ViewBindings.findChildViewById(view, viewId);
            if (authButtonAction == null) break bind;

            viewId = ViewResourceIds.auth_button_util;
            final MaterialButton authButtonUtil = (MaterialButton) ViewBindings.findChildViewById(view, viewId);
            if (authButtonUtil == null) break bind;

            viewId = ViewResourceIds.auth_email;
            final InputText authEmail = (InputText) ViewBindings.findChildViewById(view, viewId);
            if (authEmail == null) break bind;

            viewId = ViewResourceIds.auth_email_layout;
            final TextInputLayout authEmailLayout = (TextInputLayout) ViewBindings.findChildViewById(view, viewId);
            if (authEmailLayout == null) break bind;

            final ConstraintLayout root = (ConstraintLayout) view;

            viewId = ViewResourceIds.auth_logo;
            final ShapeableImageView authLogo = (ShapeableImageView) ViewBindings.findChildViewById(view, viewId);
            if (authLogo == null) break bind;

            viewId = ViewResourceIds.auth_password;
            final InputText authPassword = (InputText) ViewBindings.findChildViewById(view, viewId);
            if (authPassword == null) break bind;

            viewId = ViewResourceIds.auth_password_layout;
            final TextInputLayout authPasswordLayout = (TextInputLayout) ViewBindings.findChildViewById(view, viewId);
            if (authPasswordLayout == null) break bind;

            viewId = ViewResourceIds.auth_scrollview;
            if ((ScrollView) ViewBindings.findChildViewById(view, viewId) == null) break bind;

            viewId = ViewResourceIds.auth_title;
            final MaterialTextView authTitle = (MaterialTextView) ViewBindings.findChildViewById(view, viewId);
            if (authTitle == null) break bind;

            binding = new ActivityAuthBinding(root, authButtonAction, authButtonUtil, authEmail, authEmailLayout,
                    root, authLogo, authPassword, authPasswordLayout, authTitle);
            setContentView(root);
            setRequestedOrientation(14);

            {
                final ConstraintLayout layout = (ConstraintLayout) binding.authLayout;

                final KeyboardListener keyboardListener = new KeyboardListener(1, this);
                final ViewTreeObserver treeObserver = layout.getViewTreeObserver();
                final ViewTreeObserver.OnGlobalLayoutListener attach = new KeyboardLayoutListener(layout, keyboardListener);

                treeObserver.addOnGlobalLayoutListener(attach);
            }

            final ActivityAuthBinding actionBinding = binding;
            final MaterialButton actionButton = (MaterialButton) actionBinding.authButtonAction;
            actionButton.setOnClickListener(new ClickListener(this, 0));

            final ActivityAuthBinding utilBinding = binding;
            final MaterialButton utilButton = (MaterialButton) utilBinding.authButtonUtil;
            utilButton.setOnClickListener(new ClickListener(this, 1));

            final BiometricManager biometricManager = BiometricManager.from(this);
            final int authenticated = biometricManager.canAuthenticate(15);

            if (authenticated == 0) {
                final String finger = AppState.getPreferences().getString("finger");
                final boolean parse = Boolean.parseBoolean(finger);

                if (parse) {
                    final int sdk = Build.VERSION.SDK_INT;
                    Executor executor;

                    if (sdk >= 28) {
                        executor = ContextCompat.getMainExecutor(this);
                    } else {
                        final Looper mainLooper = getMainLooper();
                        final Handler handler = new Handler(mainLooper);

                        executor = ExecutorCompat.create(handler);
                    }

                    final AuthCallbackAdapter authCallbackAdapter = new AuthCallbackAdapter(this);

                    biometric = new BiometricPrompt(this, executor, authCallbackAdapter);

                    final SimpleDateFormat dateFormat = DimensionUtils.dateFormat;
                    final String title = DimensionUtils.getString(this, R.string.bio_title);
                    final String subtitle = DimensionUtils.getString(this, R.string.bio_sub);
                    final String description = DimensionUtils.getString(this, R.string.bio_des);
                    final String cancel = DimensionUtils.getString(this, R.string.dialog_cancel);

                    if (!TextUtils.isEmpty(title)) {
                        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                                .setTitle(title)
                                .setSubtitle(subtitle)
                                .setDescription(description)
                                .setNegativeButtonText(cancel)
                                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                                .build();
                        biometric.authenticate(promptInfo);
                        return;
                    }

                    throw new IllegalArgumentException("Title must be set and non-empty.");
                }
            }
            return;
        }

        Intrinsics.throwJavaNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    public final void validateAndSubmit(final ActivityAuthBinding authBinding) {
        final InputText authEmail = (InputText) authBinding.authEmail;
        final TextInputLayout authPasswordLayout = (TextInputLayout) authBinding.authPasswordLayout;
        final TextInputLayout authEmailLayout = (TextInputLayout) authBinding.authEmailLayout;

        final Editable emailText = authEmail.getText();
        email = String.valueOf(emailText != null ? StringsKt.trim(emailText) : null);

        final InputText authPassword = (InputText) authBinding.authPassword;
        final Editable passwordText = authPassword.getText();
        password = String.valueOf(passwordText != null ? StringsKt.trim(passwordText) : null);

        if (!AppState.isOnline) {
            final SimpleDateFormat dateFormat = DimensionUtils.dateFormat;
            final String message = DimensionUtils.getString(this, R.string.no_internet);
            final ConnectException exception = new ConnectException(message);

            throw sneakyThrow(exception);
        }

        {
            final TextInputLayout view = authEmailLayout;
            final EditText editText = view.getEditText();
            if (editText != null) {
                if (email.length() != 0) {
                    final Pattern pattern = Patterns.EMAIL_ADDRESS;
                    final boolean matches = pattern.matcher(email).matches();

                    if (!matches) {
                        final SimpleDateFormat dateFormat = DimensionUtils.dateFormat;
                        final String text = DimensionUtils.getString(this, R.string.error_empty);
                        editText.setError(text);
                    }
                } else {
                    final SimpleDateFormat dateFormat = DimensionUtils.dateFormat;
                    final String text = DimensionUtils.getString(this, R.string.error_empty);
                    editText.setError(text);
                }
            }
        }

        {
            final TextInputLayout view = authPasswordLayout;
            final EditText editText = view.getEditText();
            if (editText != null) {
                if (password.length() == 0) {
                    final SimpleDateFormat dateFormat = DimensionUtils.dateFormat;
                    final String text = DimensionUtils.getString(this, R.string.error_empty);

                    editText.setError(text);
                }
            }
        }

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
                final byte[] bytes = password.getBytes(Charsets.UTF_8);

                password = Base64.encodeToString(bytes, 2);

                final LoadingDialog loadingDialog = getLoader();
                loadingDialog.show();
                return;
            }
        }
        final SimpleDateFormat dateFormat = DimensionUtils.dateFormat;
        final String message = DimensionUtils.getString(this, R.string.error);

        final InvalidParameterException invalidParameterException = new InvalidParameterException(message);
        throw invalidParameterException;
    }

    public final void loginAndOpenMain() {
        if (email == null) {
            email = AppState.getPreferences().getString("email");
        } else {
            AppState.getPreferences().putString("email", email);
        }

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
        if (getLoader().isShowing()) {
            final LoadingDialog loadingDialog = getLoader();
            loadingDialog.dismiss();
        }

        requestAction(() -> Unit.INSTANCE, () -> {
            showSnackbar(R.string.no_internet);
            return Unit.INSTANCE;
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        {
            final String token = AppState.getPreferences().getString("token");

            final boolean equals = token.equals("token");
            if (equals) {
                FirebaseMessaging instance;
                synchronized (FirebaseMessaging.class) {
                    instance = FirebaseMessaging.getInstance();
                }

                final Task<String> task = instance.getToken();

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

        {
            final LoadingDialog loadingDialog = getLoader();
            loadingDialog.dismiss();
        }
    }

    public final void updateMode(final int titleRes, final int utilRes, final boolean signingUp) {
        signUpMode = signingUp;

        final InputText authEmail = (InputText) binding.authEmail;
        authEmail.setText(null);

        final InputText authEmail1 = (InputText) binding.authEmail;
        authEmail1.setError(null);

        final InputText authPassword = (InputText) binding.authPassword;
        authPassword.setText(null);

        final InputText authPassword1 = (InputText) binding.authPassword;
        authPassword1.setError(null);

        final MaterialTextView authTitle = (MaterialTextView) binding.authTitle;
        authTitle.setText(titleRes);

        final MaterialButton authButtonAction = (MaterialButton) binding.authButtonAction;
        authButtonAction.setText(titleRes);

        final MaterialButton authButtonUtil = (MaterialButton) binding.authButtonUtil;
        authButtonUtil.setText(utilRes);
    }

    public final LoadingDialog getLoader() {
        return loader;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
