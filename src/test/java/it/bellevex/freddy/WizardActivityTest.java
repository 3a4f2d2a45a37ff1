/*
 * Tests the Wizard's activation flow: the button starts the QR scanner with the beep turned off,
 * and a scanned code comes back as the scanner's result. The check with the server, whether
 * refused or impossible offline, ends in the same connection error alert, with nothing stored.
 * Each test first restarts the server and clears the app state.
 */
package it.bellevex.freddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import it.bellevex.freddy.manager.QrcodeManger;
import it.bellevex.freddy.ui.WizardActivity;
import unnamed.AppState;

/** The Wizard's button opens the scanner; a scanned licence is checked with the server. */
@RunWith(RobolectricTestRunner.class)
public class WizardActivityTest {

    @Before
    public void freshInstall() throws Exception {
        // A new server from the seed file and empty app state for each test, so nothing stored by
        // one test reaches the next.
        Stub.restart();
    }

    /** Presses the button and delivers the scanner's result; returns the alert's message. */
    private static String scan(Activity wizard) throws Exception {
        wizard.findViewById(R.id.wizard_button_activate).performClick();
        final ShadowActivity.IntentForResult scanner = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(QrcodeManger.class.getName(), scanner.intent.getComponent().getClassName());
        // The default of true makes this fail when the extra is missing, so it checks that the
        // extra is present and false.
        assertFalse(scanner.intent.getBooleanExtra("BEEP_ENABLED", true));
        // The code reaches the wizard as a RESULT_OK result carrying the SCAN_RESULT extra.
        shadowOf(wizard).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "PLC-0042"));
        // A wait step drains the main looper for up to about three seconds, letting the server's
        // answer arrive and the alert show.
        StartProgram.act(wizard, new String[] {"wait"});
        final Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void refusedLicenceShowsTheErrorAndStoresNothing() throws Exception {
        final Activity wizard = StartProgram.startApp();
        assertTrue(wizard instanceof WizardActivity);
        assertEquals(wizard.getString(R.string.error_connection_plc), scan(wizard));
        // An unset key reads as an empty string here, so both checks mean nothing was stored.
        assertEquals("", AppState.getPreferences().getString("wizard"));
        assertEquals("", AppState.getPreferences().getString("licence"));
    }

    @Test
    public void offlineShowsTheSameErrorWithoutTheServer() throws Exception {
        // With the server stopped and no active network, the error must come without any server
        // answer.
        Stub.stop();
        // Set before the app starts, so the wizard sees no network from its first screen on.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        final Activity wizard = StartProgram.startApp();
        assertEquals(wizard.getString(R.string.error_connection_plc), scan(wizard));
    }
}
