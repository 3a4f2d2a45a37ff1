/*
 * Checks under Robolectric that the launcher screen StartActivity finishes itself and opens the
 * wizard, the Auth screen or the notification screen, depending on the stored preferences and the
 * launch extra. It also checks that the view ids fixed in public.xml match both the
 * ViewResourceIds constants and the generated R.id values. The before hook clears the cached
 * AppState, so each test reads preferences afresh.
 */
package it.bellevex.freddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import unnamed.ViewResourceIds;

/** StartActivity routes by the stored wizard flag and the notification extra, then finishes. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void freshProcess() {
        // Nulling these static caches makes the next screen reload them, so values cached by an
        // earlier test in the same class loader are not reused.
        AppState.preferences = null;
        AppState.session = null;
    }

    /** The view ids that unnamed/ViewResourceIds gives, pinned in public.xml, are the ones aapt made. */
    @Test
    public void viewIdsKeepTheirValues() throws Exception {
        final String pins = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), StandardCharsets.UTF_8);
        // Each match captures a name and its hex id; name="x" id="0x1a" gives group 1 "x" and
        // group 2 "1a", which parses to 26.
        final Matcher pin = Pattern.compile("name=\"(\\w+)\" id=\"0x([0-9a-f]+)\"").matcher(pins);
        int count = 0;
        while (pin.find()) {
            final int value = ViewResourceIds.class.getField(pin.group(1)).getInt(null);
            // parseUnsignedInt accepts ids with the top bit set, which parseInt would reject. The
            // name is the assertion message, so a failure says which id differs.
            assertEquals(pin.group(1), value, Integer.parseUnsignedInt(pin.group(2), 16));
            assertEquals(pin.group(1), value, R.id.class.getField(pin.group(1)).getInt(null));
            count++;
        }
        // Guards against the pattern matching nothing, for instance if id came before name in
        // public.xml, which would let the loop pass with no checks at all.
        assertTrue(count > 40);
    }

    private static String routeOf(Intent intent) {
        // setup runs create through resume, so whatever routing the activity does at start has
        // happened by the time it is returned.
        final StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        assertTrue(start.isFinishing());
        // Takes the first intent the activity started; a route that starts nothing makes this line
        // throw.
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesToWizardAuthOrNotifications() {
        final Context context = RuntimeEnvironment.getApplication();
        // With nothing stored, the first start goes to the wizard.
        assertEquals(WizardActivity.class.getName(), routeOf(new Intent(context, StartActivity.class)));

        // commit writes at once, so the next StartActivity sees the flag stored as the string
        // "true".
        context.getSharedPreferences("freddyPrefs", 0).edit().putString("wizard", "true").commit();
        assertEquals(AuthActivity.class.getName(), routeOf(new Intent(context, StartActivity.class)));

        // The wizard flag is still set from the step above, so this shows the notification extra
        // is chosen over the Auth route.
        final Intent notification = new Intent(context, StartActivity.class).putExtra("notification", "true");
        assertEquals(NotificationActivity.class.getName(), routeOf(notification));
    }
}
