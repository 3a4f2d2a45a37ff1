package it.bellevex.freddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.bellevex.freddy.base.StartActivity;
import it.bellevex.freddy.ui.AuthActivity;
import it.bellevex.freddy.ui.NotificationActivity;
import it.bellevex.freddy.ui.WizardActivity;
import unnamed.AppState;

/** J1: StartActivity routes by the stored wizard flag and the notification extra, then finishes. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void freshProcess() {
        AppState.screen = null;
        AppState.session = null;
    }

    private static String routeOf(Intent intent) {
        final StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesToWizardAuthOrNotifications() {
        final Context context = RuntimeEnvironment.getApplication();
        assertEquals(WizardActivity.class.getName(), routeOf(new Intent(context, StartActivity.class)));

        context.getSharedPreferences("freddyPrefs", 0).edit().putString("wizard", "true").commit();
        assertEquals(AuthActivity.class.getName(), routeOf(new Intent(context, StartActivity.class)));

        final Intent notification = new Intent(context, StartActivity.class).putExtra("notification", "true");
        assertEquals(NotificationActivity.class.getName(), routeOf(notification));
    }
}
