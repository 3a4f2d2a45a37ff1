package it.bellevex.freddy.ui;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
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
import com.google.firebase.messaging.FirebaseMessaging;

import it.bellevex.freddy.base.BaseActivity;
import it.bellevex.freddy.design.InputText;
import it.bellevex.freddy.entity.User;

import java.net.ConnectException;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import unnamed.ActionFactory;
import unnamed.ActivityAuthBinding;
import unnamed.AppComponents;
import unnamed.AppContainer;
import unnamed.AppContextHolder;
import unnamed.AppState;
import unnamed.AuthCallback;
import unnamed.AuthCallbackAdapter;
import unnamed.BiometricFragment;
import unnamed.BiometricManagerApi;
import unnamed.BiometricManagerApi29;
import unnamed.BiometricPromptCompat;
import unnamed.BiometricViewModel;
import unnamed.CallbackHolder;
import unnamed.Charsets;
import unnamed.ClickListener;
import unnamed.CompatUtils;
import unnamed.Defaults;
import unnamed.DialogStrings;
import unnamed.DimensionUtils;
import unnamed.Errors;
import unnamed.Fail;
import unnamed.FragmentManagerImpl;
import unnamed.FragmentTransition;
import unnamed.GlobalLayoutAttach;
import unnamed.HandlerExecutor;
import unnamed.HostCallbacks;
import unnamed.LayoutListener;
import unnamed.LayoutResIds;
import unnamed.LoadingDialog;
import unnamed.MainThreadExecutor;
import unnamed.OnCompleteListener;
import unnamed.Preconditions;
import unnamed.QueryAction;
import unnamed.ReflectionRef;
import unnamed.ResumeAction;
import unnamed.ScreenComponent;
import unnamed.Session;
import unnamed.ShowRunnable;
import unnamed.StringRes;
import unnamed.StringUtils;
import unnamed.Task;
import unnamed.TaskCompletionSource;
import unnamed.TokenRunnable;
import unnamed.UserQuery;
import unnamed.ViewResourceIds;

public final class AuthActivity extends BaseActivity {
    public static final int STATE_IDLE = 0;

    public String email;
    public String password;
    public boolean fingerprintEnabled;

    public ActivityAuthBinding binding;
    public BiometricPromptCompat biometric;
    public LoadingDialog loader;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        loader = new LoadingDialog(this);

        final View view = getLayoutInflater().inflate(LayoutResIds.activity_auth, null, false);
        int viewId = ViewResourceIds.auth_button_action;

        bind:
        {
            final MaterialButton authButtonAction = (MaterialButton) CompatUtils.findChildViewById(view, viewId);
            if (authButtonAction == null) break bind;

            viewId = ViewResourceIds.auth_button_util;
            final MaterialButton authButtonUtil = (MaterialButton) CompatUtils.findChildViewById(view, viewId);
            if (authButtonUtil == null) break bind;

            viewId = ViewResourceIds.auth_email;
            final InputText authEmail = (InputText) CompatUtils.findChildViewById(view, viewId);
            if (authEmail == null) break bind;

            viewId = ViewResourceIds.auth_email_layout;
            final TextInputLayout authEmailLayout = (TextInputLayout) CompatUtils.findChildViewById(view, viewId);
            if (authEmailLayout == null) break bind;

            final ConstraintLayout root = (ConstraintLayout) view;

            viewId = ViewResourceIds.auth_logo;
            final ShapeableImageView authLogo = (ShapeableImageView) CompatUtils.findChildViewById(view, viewId);
            if (authLogo == null) break bind;

            viewId = ViewResourceIds.auth_password;
            final InputText authPassword = (InputText) CompatUtils.findChildViewById(view, viewId);
            if (authPassword == null) break bind;

            viewId = ViewResourceIds.auth_password_layout;
            final TextInputLayout authPasswordLayout = (TextInputLayout) CompatUtils.findChildViewById(view, viewId);
            if (authPasswordLayout == null) break bind;

            viewId = ViewResourceIds.auth_scrollview;
            if ((ScrollView) CompatUtils.findChildViewById(view, viewId) == null) break bind;

            viewId = ViewResourceIds.auth_title;
            final MaterialTextView authTitle = (MaterialTextView) CompatUtils.findChildViewById(view, viewId);
            if (authTitle == null) break bind;

            binding = new ActivityAuthBinding(root, authButtonAction, authButtonUtil, authEmail, authEmailLayout,
                    root, authLogo, authPassword, authPasswordLayout, authTitle);
            setContentView(root);
            setRequestedOrientation(14);

            {
                final ConstraintLayout layout = (ConstraintLayout) binding.authLayout;

                final LayoutListener layoutListener = new LayoutListener(1, this);
                final ViewTreeObserver treeObserver = layout.getViewTreeObserver();
                final ViewTreeObserver.OnGlobalLayoutListener attach = new GlobalLayoutAttach(layout, layoutListener);

                treeObserver.addOnGlobalLayoutListener(attach);
            }

            final ActivityAuthBinding actionBinding = binding;
            final MaterialButton actionButton = (MaterialButton) actionBinding.authButtonAction;
            actionButton.setOnClickListener(new ClickListener(this, 0));

            final ActivityAuthBinding utilBinding = binding;
            final MaterialButton utilButton = (MaterialButton) utilBinding.authButtonUtil;
            utilButton.setOnClickListener(new ClickListener(this, 1));

            final CallbackHolder biometricManager = new CallbackHolder(new AuthCallback(this, 0));
            final int authenticated = biometricManager.canAuthenticate(15);

            if (authenticated == 0) {
                final String finger = AppState.getPreferences().getString("finger");
                final boolean parse = Boolean.parseBoolean(finger);

                if (parse) {
                    final int sdk = Build.VERSION.SDK_INT;
                    Executor executor;

                    if (sdk >= 28) {
                        executor = AppComponents.getMainExecutor(this);
                    } else {
                        final Looper mainLooper = getMainLooper();
                        final Handler handler = new Handler(mainLooper);

                        executor = new HandlerExecutor(handler, 3);
                    }

                    final AuthCallbackAdapter authCallbackAdapter = new AuthCallbackAdapter(this);

                    final BiometricPromptCompat prompt = new BiometricPromptCompat();

                    final FragmentManagerImpl fragmentManager = ((HostCallbacks) fragments.host).fragmentManager;

                    final ScreenComponent provider = new ScreenComponent(this);
                    final BiometricViewModel viewModel =
                            (BiometricViewModel) provider.getViewModel(ReflectionRef.getKClass(BiometricViewModel.class));

                    prompt.hostActivity = true;
                    prompt.fragmentManager = fragmentManager;
                    viewModel.executor = executor;
                    viewModel.callback = authCallbackAdapter;

                    biometric = prompt;

                    final SimpleDateFormat dateFormat = DimensionUtils.dateFormat;
                    final String title = DimensionUtils.getString(this, StringRes.bio_title);
                    final String subtitle = DimensionUtils.getString(this, StringRes.bio_sub);
                    final String description = DimensionUtils.getString(this, StringRes.bio_des);
                    final String cancel = DimensionUtils.getString(this, StringRes.dialog_cancel);

                    if (!TextUtils.isEmpty(title)) {
                        if (Errors.isSupportedCombination(15)) {
                            final CallbackHolder promptInfo = new CallbackHolder(title, subtitle, description, cancel);

                            final BiometricPromptCompat bio = biometric;
                            final FragmentManagerImpl clientManager = (FragmentManagerImpl) bio.fragmentManager;

                            if (clientManager == null) {
                                Log.e("BiometricPromptCompat",
                                        "Unable to start authentication. Client fragment manager was null.");
                                return;
                            }
                            if (clientManager.isStateSaved()) {
                                Log.e("BiometricPromptCompat",
                                        "Unable to start authentication. Called after onSaveInstanceState().");
                                return;
                            }

                            BiometricFragment fragment = (BiometricFragment) ((FragmentManagerImpl) bio.fragmentManager)
                                    .findFragmentByTag("androidx.biometric.internal.BiometricFragment");

                            if (fragment == null) {
                                final boolean hostActivity = bio.hostActivity;
                                fragment = new BiometricFragment();

                                final Bundle arguments = new Bundle();

                                arguments.putBoolean("host_activity", hostActivity);
                                fragment.setArguments(arguments);

                                final FragmentManagerImpl transactionManager = (FragmentManagerImpl) bio.fragmentManager;
                                final FragmentTransition transaction = new FragmentTransition(transactionManager);

                                transaction.addOperation(0, fragment, "androidx.biometric.internal.BiometricFragment", 1);
                                transaction.commitInternal(true, true);

                                final FragmentManagerImpl pendingManager = (FragmentManagerImpl) bio.fragmentManager;
                                pendingManager.executePendingActions(true);
                                pendingManager.forcePostponedTransactions();
                            }

                            final BiometricViewModel infoModel = fragment.viewModel;
                            infoModel.promptInfo = promptInfo;
                            infoModel.notifyChanged();
                            final BiometricViewModel managerModel = fragment.viewModel;
                            final Context applicationContext = fragment.requireContext().getApplicationContext();

                            BiometricManager systemManager;

                            if (Build.VERSION.SDK_INT >= 29) {
                                systemManager = BiometricManagerApi29.getManager(applicationContext);
                            } else {
                                systemManager = null;
                            }
                            if (Build.VERSION.SDK_INT >= 35 && systemManager != null) {
                                try {
                                    BiometricManagerApi.canAuthenticate(systemManager, 65536);
                                } catch (SecurityException ignored) {
                                }
                            }

                            managerModel.notifyChanged();

                            final BiometricViewModel cryptoModel = fragment.viewModel;
                            cryptoModel.cryptoObject = null;
                            if (sdk < 30) {
                                for (int authenticators = 1; authenticators <= 15; authenticators = authenticators << 1 | 1) {
                                    if (authenticators == 15) {
                                        cryptoModel.cryptoObject = CompatUtils.createCryptoObject();
                                        break;
                                    }
                                }
                            }
                            cryptoModel.notifyChanged();

                            final boolean deviceCredential = fragment.isDeviceCredentialAllowed();
                            final BiometricViewModel textModel = fragment.viewModel;
                            if (deviceCredential) {
                                textModel.credentialText = fragment.getString(DialogStrings.confirm_device_credential_password);
                            } else {
                                textModel.credentialText = null;
                            }

                            final Context context = fragment.getContext();
                            final int sdkVersion = Build.VERSION.SDK_INT;
                            if (sdkVersion == 29) {
                                final BaseBundle fingerprintArguments = fragment.arguments;
                                final Context fingerprintContext = fragment.getContext();

                                final boolean hasFingerprint = fingerprintArguments.getBoolean("has_fingerprint",
                                        fingerprintContext != null
                                        && fingerprintContext.getPackageManager() != null
                                        && fingerprintContext.getPackageManager()
                                        .hasSystemFeature("android.hardware.fingerprint"));
                                if (!hasFingerprint) {
                                    final BaseBundle faceArguments = fragment.arguments;
                                    final Context faceContext = fragment.getContext();

                                    final boolean hasFace = faceArguments.getBoolean("has_face",
                                            sdkVersion >= 29 && faceContext != null
                                            && faceContext.getPackageManager() != null
                                            && faceContext.getPackageManager()
                                            .hasSystemFeature("android.hardware.biometrics.face"));
                                    if (!hasFace) {
                                        final BaseBundle irisArguments = fragment.arguments;
                                        final Context irisContext = fragment.getContext();

                                        final boolean hasIris = irisArguments.getBoolean("has_iris",
                                                sdkVersion >= 29 && irisContext != null
                                                && irisContext.getPackageManager() != null
                                                && irisContext.getPackageManager()
                                                .hasSystemFeature("android.hardware.biometrics.iris"));
                                        if (!hasIris) {
                                            fragment.viewModel.finished = true;
                                            fragment.abort();
                                            return;
                                        }
                                    }
                                }
                            }
                            if (fragment.isDeviceCredentialAllowed()) {
                                final CallbackHolder credentialManager = new CallbackHolder(new AuthCallback(context, 0));
                                if (credentialManager.canAuthenticate(255) != 0) {
                                    fragment.viewModel.finished = true;
                                    fragment.abort();
                                    return;
                                }
                            }

                            if (fragment.viewModel.delayPrompt) {
                                fragment.handler.postDelayed(new ShowRunnable(fragment), 600L);
                                return;
                            }

                            fragment.showPrompt();
                            return;
                        }

                        Fail.unsupported(sdk, ": BIOMETRIC_STRONG",
                                "Authenticator combination is unsupported on API ");
                        return;
                    }

                    Fail.illegalArgument("Title must be set and non-empty.");
                }
            }
            return;
        }

        Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    public final void validateAndSubmit(final ActivityAuthBinding authBinding) {
        final InputText authEmail = (InputText) authBinding.authEmail;
        final TextInputLayout authPasswordLayout = (TextInputLayout) authBinding.authPasswordLayout;
        final TextInputLayout authEmailLayout = (TextInputLayout) authBinding.authEmailLayout;

        final Editable emailText = authEmail.getText();
        email = String.valueOf(emailText != null ? StringUtils.trim(emailText) : null);

        final InputText authPassword = (InputText) authBinding.authPassword;
        final Editable passwordText = authPassword.getText();
        password = String.valueOf(passwordText != null ? StringUtils.trim(passwordText) : null);

        if (!AppState.isOnline) {
            final SimpleDateFormat dateFormat = DimensionUtils.dateFormat;
            final String message = DimensionUtils.getString(this, StringRes.no_internet);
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
                        final String text = DimensionUtils.getString(this, StringRes.error_empty);
                        editText.setError(text);
                    }
                } else {
                    final SimpleDateFormat dateFormat = DimensionUtils.dateFormat;
                    final String text = DimensionUtils.getString(this, StringRes.error_empty);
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
                    final String text = DimensionUtils.getString(this, StringRes.error_empty);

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
        final String message = DimensionUtils.getString(this, StringRes.error);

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

            final User user = (User) AppContainer.fetch(new UserQuery(3, email, null));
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

        requestAction(new ActionFactory(1), new ResumeAction(this, 0));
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
                    instance = FirebaseMessaging.getInstance(AppContextHolder.getDefaultApp());
                }

                final TaskCompletionSource completionSource = new TaskCompletionSource();

                instance.initExecutor.execute(new TokenRunnable(instance, completionSource, 1));

                final Task task = completionSource.task;
                final Fail tokenListener = new Fail(0);

                final MainThreadExecutor mainExecutor = Defaults.executor;
                final OnCompleteListener completeListener = new OnCompleteListener(mainExecutor, tokenListener);
                task.listeners.add(completeListener);
                task.notifyListeners();
            } else if (!StringUtils.isBlank(token)) {
                if ((Boolean) AppContainer.fetch(new QueryAction(1, null))) {
                    AppContainer.fetch(new UserQuery(2, token, null));
                } else {
                    AppContainer.fetch(new UserQuery(1, token, null));
                }
            }
        }

        {
            final LoadingDialog loadingDialog = getLoader();
            loadingDialog.dismiss();
        }
    }

    public final void resetForm(final int titleRes, final int utilRes, final boolean biometric) {
        fingerprintEnabled = biometric;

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
