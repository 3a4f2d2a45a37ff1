/*
 * Robolectric tests that drive the Auth screen through StartProgram commands against the Stub
 * server. The Stub restarts before each test, so every case starts from the seed. The tests check
 * which screen is reached, what Session.user holds and which email is kept in the freddyPrefs
 * preferences.
 */
package it.bellevex.freddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import it.bellevex.freddy.ui.AuthActivity;
import it.bellevex.freddy.ui.MainActivity;
import unnamed.Session;

/** Login, sign-up and fingerprint login, from the Auth screen. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Before
    public void serverUp() throws Exception {
        Stub.restart();
    }

    /**
     * Types into both fields and presses the action button. It returns the screen that follows the
     * press, which is either Main or Auth itself.
     */
    private static Activity submit(Activity auth, String email, String password) throws Exception {
        StartProgram.act(auth, new String[] {"type", "auth_email", email});
        StartProgram.act(auth, new String[] {"type", "auth_password", password});
        return StartProgram.follow(StartProgram.act(auth, new String[] {"click", "auth_button_action"}));
    }

    @Test
    public void seedUserLogsIn() throws Exception {
        final Activity main = StartProgram.login("mario.rossi@example.com", "casa2026");
        assertTrue(main instanceof MainActivity);
        assertEquals(1, Session.user.getIdUser());
        assertEquals("mario.rossi@example.com", main.getSharedPreferences("freddyPrefs", 0).getString("email", ""));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        // startApp stores wizard=true among the preferences, and the activity it returns is used
        // as the Auth screen.
        final Activity auth = StartProgram.startApp("wizard=true");
        assertTrue(submit(auth, "mario.rossi@example.com", "wrong") instanceof AuthActivity);
        final Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(auth.getString(R.string.alert_error_login),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.dismiss();

        // Text that is not an email and an empty password both get error_empty, not a separate
        // format message.
        submit(auth, "not an email", "");
        assertEquals(auth.getString(R.string.error_empty), ((EditText) auth.findViewById(R.id.auth_email)).getError());
        assertEquals(auth.getString(R.string.error_empty), ((EditText) auth.findViewById(R.id.auth_password)).getError());
    }

    @Test
    public void signUpCreatesTheUser() throws Exception {
        final Activity auth = StartProgram.startApp("wizard=true");
        // The util button switches the screen to sign-up, which the title shows.
        StartProgram.act(auth, new String[] {"click", "auth_button_util"});
        assertEquals(auth.getString(R.string.auth_util_action), ((TextView) auth.findViewById(R.id.auth_title)).getText());
        assertTrue(submit(auth, "luca.verdi@example.com", "nuova") instanceof MainActivity);
        // The stub gives the new account id 3, and Session.user holds it as soon as Main opens.
        assertEquals(3, Session.user.getIdUser());
        assertEquals("luca.verdi@example.com", Session.user.getEmail());
    }

    @Test
    public void fingerprintLogsInTheStoredUser() throws Exception {
        // With finger=true and a stored email, the biometric prompt is already up when Auth opens.
        // The finger command answers it, and the login uses that stored email.
        final Activity auth = StartProgram.startApp("wizard=true", "finger=true", "email=anna.bianchi@example.com");
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        final Activity main = StartProgram.follow(StartProgram.act(auth, new String[] {"finger"}));
        assertTrue(main instanceof MainActivity);
        assertEquals("anna.bianchi@example.com", Session.user.getEmail());
    }
}
