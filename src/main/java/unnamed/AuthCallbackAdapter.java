/*
 * Bridges the biometric prompt to AuthActivity. Only success is handled, so errors and failed
 * attempts fall back to the callback's default methods, which do nothing.
 */
package unnamed;

import androidx.biometric.BiometricPrompt;

import it.bellevex.freddy.ui.AuthActivity;

/** A fingerprint that authenticates loads the user of the stored email and opens MainActivity. */
public final class AuthCallbackAdapter extends BiometricPrompt.AuthenticationCallback {
    public final AuthActivity activity;

    public AuthCallbackAdapter(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        activity.loginAndOpenMain();
    }
}
