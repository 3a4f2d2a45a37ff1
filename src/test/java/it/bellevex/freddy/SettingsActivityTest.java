/*
 * Robolectric tests of the Settings and Account screens after a seed login. Rows and actions are
 * addressed by the position strings the click command takes, and sheets are read through the
 * latest dialog. Where it applies, each change is checked on three sides: the Stub server,
 * Session.user and freddyPrefs. The Stub restarts before each test, so every test starts from the
 * same seed user.
 */
package it.bellevex.freddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.biometrics.BiometricManager;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import it.bellevex.freddy.ui.AccountActivity;
import it.bellevex.freddy.ui.AuthActivity;
import it.bellevex.freddy.ui.SettingsActivity;
import unnamed.Session;

/** The Settings rows and the Account actions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void serverUp() throws Exception {
        Stub.restart();
    }

    /**
     * Extra key=value preferences are handed to login before Settings opens, e.g. a licence for
     * the QR row.
     */
    private static Activity settings(String... prefs) throws Exception {
        final Activity main = StartProgram.login("mario.rossi@example.com", "casa2026", prefs);
        return StartProgram.follow(StartProgram.act(main, new String[] {"click", "settings"}));
    }

    private static Activity account() throws Exception {
        // Row 0 of Settings opens Account.
        return StartProgram.follow(StartProgram.act(settings(), new String[] {"click", "0"}));
    }

    private static JsonObject serverUser(String email) throws Exception {
        // The stub answers a missing email with JSON null, which becomes null here so a deleted
        // user can be asserted.
        final JsonElement user = Stub.send("POST", "v1/user?email=" + email);
        return user.isJsonNull() ? null : user.getAsJsonObject();
    }

    private static EditText field(int layout) {
        // Reads from the latest dialog, so it must be called only after the sheet has opened.
        return ((TextInputLayout) ShadowDialog.getLatestDialog().findViewById(layout)).getEditText();
    }

    @Test
    public void settingsRowsOpenAccountQrCodeAndAppInfo() throws Exception {
        final Activity settings = settings("licence=PLC-0042");
        assertTrue(settings instanceof SettingsActivity);
        // Row 4 opens the QR sheet. With a non-empty licence, SheetBinder encodes it, so the image
        // has a drawable.
        StartProgram.act(settings, new String[] {"click", "4"});
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.plc_qrcode)).getDrawable());
        ShadowDialog.getLatestDialog().dismiss();

        StartProgram.act(settings, new String[] {"click", "8"});
        final Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Version 3.0.0", ((TextView) info.findViewById(R.id.app_version)).getText().toString());
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " Bellevex",
                ((TextView) info.findViewById(R.id.app_date)).getText().toString());
        info.dismiss();

        assertTrue(StartProgram.follow(StartProgram.act(settings, new String[] {"click", "0"})) instanceof AccountActivity);
    }

    @Test
    public void emailChangeReachesTheServer() throws Exception {
        final Activity account = account();
        StartProgram.act(account, new String[] {"click", "4"});
        // The email sheet opens filled with the current email.
        assertEquals("mario.rossi@example.com", field(R.id.layout1).getText().toString());
        StartProgram.act(account, new String[] {"type", "layout1", "mario@example.org"});
        StartProgram.act(account, new String[] {"press", "save"});
        // The server keeps id 1 under the new email, so the account was changed rather than
        // recreated.
        assertEquals(1, serverUser("mario@example.org").get("id_user").getAsInt());
        assertEquals("mario@example.org", Session.user.getEmail());
        // Session.user and the stored email both follow the change.
        assertEquals("mario@example.org", account.getSharedPreferences("freddyPrefs", 0).getString("email", ""));
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        final Activity account = account();
        StartProgram.act(account, new String[] {"click", "8"});
        // Both password fields mask their text.
        assertTrue(field(R.id.layout1).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(field(R.id.layout2).getTransformationMethod() instanceof PasswordTransformationMethod);
        StartProgram.act(account, new String[] {"type", "layout1", "wrong"});
        StartProgram.act(account, new String[] {"type", "layout2", "nuova2027"});
        StartProgram.act(account, new String[] {"press", "save"});
        // A wrong old password puts error_old_password on the first field, and the server still
        // does not hold the new password.
        assertEquals(account.getString(R.string.error_old_password), field(R.id.layout1).getError());
        // The server's value is compared with the UTF-8 bytes of the new password in Base64
        // without line breaks. NO_WRAP keeps a trailing newline out of the comparison.
        final String encoded = Base64.encodeToString("nuova2027".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertFalse(encoded.equals(serverUser("mario.rossi@example.com").get("password").getAsString()));

        // Retyping the correct old password in the same sheet lets the save go through.
        StartProgram.act(account, new String[] {"type", "layout1", "casa2026"});
        StartProgram.act(account, new String[] {"press", "save"});
        assertEquals(encoded, serverUser("mario.rossi@example.com").get("password").getAsString());
    }

    @Test
    public void deletedAccountLeavesForAuth() throws Exception {
        final Activity account = account();
        StartProgram.act(account, new String[] {"click", "12"});
        // Row 12 asks for confirmation, and the dialog_delete button confirms it.
        StartProgram.act(account, new String[] {"press", account.getString(R.string.dialog_delete)});
        assertEquals(null, serverUser("mario.rossi@example.com"));
        // Deleting resets the stored email to the literal "email", as sign-out does, and the
        // screen that follows is Auth.
        assertEquals("email", account.getSharedPreferences("freddyPrefs", 0).getString("email", ""));
        assertTrue(StartProgram.follow(account) instanceof AuthActivity);
    }

    @Test
    public void fingerprintSwitchStoresOnlyWithAStrongSensor() throws Exception {
        final Activity account = account();
        final MaterialSwitch fingerprint = account.findViewById(R.id.switch_fingerprint);
        // With Robolectric's default biometric manager, the switch is accepted and stored as
        // "true".
        fingerprint.setChecked(true);
        assertEquals("true", account.getSharedPreferences("freddyPrefs", 0).getString("finger", ""));
        fingerprint.setChecked(false);

        final ShadowBiometricManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        // With authentication refused and the authenticator type set to 0, turning the switch on
        // is undone, a toast shows error_fingerprint and the preference reads "false".
        sensor.setCanAuthenticate(false);
        sensor.setAuthenticatorType(0);
        fingerprint.setChecked(true);
        assertFalse(fingerprint.isChecked());
        assertEquals(account.getString(R.string.error_fingerprint), ShadowToast.getTextOfLatestToast());
        assertEquals("false", account.getSharedPreferences("freddyPrefs", 0).getString("finger", ""));
    }
}
