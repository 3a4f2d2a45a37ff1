/*
 * Robolectric tests of push handling, driven by StartProgram's message and token commands. A
 * notification message must post a system notification whose tap reaches Notifications. A data
 * message must refresh the matching card, but only while Main is alive. The push token must be
 * stored and then sent to the server. The Stub restarts before each test.
 */
package it.bellevex.freddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.bellevex.freddy.ui.AuthActivity;
import it.bellevex.freddy.ui.NotificationActivity;

/** A notification message, a data message and the push token. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Before
    public void serverUp() throws Exception {
        Stub.restart();
    }

    @Test
    public void notificationMessageIsShownAndOpensNotifications() throws Exception {
        // The message is given as comma-separated key=value pairs of its payload.
        StartProgram.act(StartProgram.startApp("wizard=true"), new String[] {"message",
                "gcm.n.e=1,gcm.notification.title=Freddy,gcm.notification.body=Garage left open"});
        final NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        final Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Freddy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Garage left open", shown.extras.getString(Notification.EXTRA_TEXT));
        // It is posted on the app's default channel and carries FLAG_AUTO_CANCEL, so a tap removes
        // it.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_notification_channel_id),
                shown.getChannelId());
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // A tap opens the screen, even as the first of a new process.
        Stub.restart();
        // The saved intent of the content PendingIntent is launched directly, as a tap would start
        // it.
        final Activity opened = StartProgram.launch(shadowOf(shown.contentIntent).getSavedIntent());
        StartProgram.act(opened, new String[] {"wait"});
        assertTrue(opened instanceof NotificationActivity);
    }

    @Test
    public void dataMessageRefreshesTheActionsCard() throws Exception {
        final Activity main = StartProgram.login("mario.rossi@example.com", "casa2026");
        final TextView gateState = (TextView) StartProgram.withText(main.findViewById(11), "OFF");
        // The server changes the gate's state first, and the data message only names action 11, so
        // the card's ON comes from the server.
        Stub.send("PATCH", "v1/sensor/trigger?message=gate_open");
        StartProgram.act(main, new String[] {"message", "id_action=11"});
        assertEquals("ON", gateState.getText().toString());
        // A closed Main no longer hears messages: its card keeps what it showed.
        StartProgram.destroy(main);
        Stub.send("PATCH", "v1/sensor/trigger?message=gate_close");
        StartProgram.act(main, new String[] {"message", "id_action=11"});
        assertEquals("ON", gateState.getText().toString());
    }

    @Test
    public void tokenIsStoredAndSentWhenAuthCloses() throws Exception {
        final Activity auth = StartProgram.startApp("wizard=true");
        // The token arrives before anyone logs in: it is stored at once, and the server reports it
        // for user 1 only after the login closes Auth.
        StartProgram.act(auth, new String[] {"token", "token-42"});
        assertEquals("token-42", auth.getSharedPreferences("freddyPrefs", 0).getString("token", ""));
        StartProgram.login(auth, "mario.rossi@example.com", "casa2026");
        assertTrue(auth.isDestroyed());
        assertTrue(Stub.send("POST", "v1/token/have?user=1").getAsBoolean());
    }

    @Test
    public void defaultTokenAsksFirebaseWithoutCrashing() throws Exception {
        // A stored token of "token" still lets Auth open, and closing Auth leaves the stored value
        // as it was.
        final Activity auth = StartProgram.startApp("wizard=true", "token=token");
        assertTrue(auth instanceof AuthActivity);
        StartProgram.destroy(auth);
        assertEquals("token", auth.getSharedPreferences("freddyPrefs", 0).getString("token", ""));
    }
}
