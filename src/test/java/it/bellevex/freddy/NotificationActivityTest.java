/*
 * Robolectric tests of the Notifications screen against a Stub server started from a rewritten
 * seed. The seed's dates are set relative to the day the tests run, so the month filter always has
 * a current month with entries and an older year to pick. One test opens the screen from a launch
 * extra. The other opens it through Main and then goes offline.
 */
package it.bellevex.freddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import it.bellevex.freddy.ui.NotificationActivity;

/** A month's notifications and the month/year filter, and the offline text on the Notifications screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private int year;
    private int month;

    /** The seed's notifications, moved to today: two this month, one in March two years ago. */
    @Before
    public void serverUp() throws Exception {
        final Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1, which %02d below prints as
        // "01".
        month = now.get(Calendar.MONTH) + 1;
        // The path is resolved against the test run's working directory. The rest of the seed is
        // kept, and only its notifications are replaced.
        final JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs/seed.json"))).getAsJsonObject();
        final JsonArray notifications = new JsonArray();
        final String[][] dated = {{"Gate opened", String.format("%d-%02d-01", year, month)},
            {"Garage left open", String.format("%d-%02d-02", year, month)},
            {"Boiler error E02", String.format("%d-03-14", year - 2)}};
        for (String[] item : dated) {
            final JsonObject notification = new JsonObject();
            notification.addProperty("body", item[0]);
            // Each day gets the same fixed 08:00 UTC time, so the entry stays inside its month
            // whatever the test's time zone.
            notification.addProperty("date", item[1] + "T08:00:00.000Z");
            notification.addProperty("icon", "ic_freddy_notification");
            notifications.add(notification);
        }
        seed.add("notifications", notifications);
        // The seed is written to a temp file so the shared seed stays unchanged, and
        // Stub.restart(file) then serves this copy.
        final Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        Stub.restart(file);
    }

    private static int rows(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void monthsAreFilteredFromTheFirstYearOn() throws Exception {
        // The notification extra makes the launch end on Notifications, and wait lets its load
        // finish before the rows are counted.
        final Activity notifications = StartProgram.follow(StartProgram.launch(
                StartProgram.launcher().putExtra("notification", "true")));
        assertTrue(notifications instanceof NotificationActivity);
        StartProgram.act(notifications, new String[] {"wait"});
        assertEquals(2, rows(notifications));
        // The year list starts at the oldest entry's year, two years back.
        assertEquals(Integer.valueOf(year - 2), ((NotificationActivity) notifications).getYears()[0]);

        StartProgram.act(notifications, new String[] {"click", "filter"});
        // Month index 2 with year index 0 picks March two years back, which holds only the older
        // entry, so one row remains.
        StartProgram.act(notifications, new String[] {"select", "month_picker", "2"});
        StartProgram.act(notifications, new String[] {"select", "year_picker", "0"});
        StartProgram.act(notifications, new String[] {"press", notifications.getString(R.string.notifications_filter)});
        assertEquals(1, rows(notifications));

        StartProgram.act(notifications, new String[] {"click", "filter"});
        // Only the month changes, so the year stays two years back. January of that year has no
        // entry, so the empty text replaces the list.
        StartProgram.act(notifications, new String[] {"select", "month_picker", "0"});
        StartProgram.act(notifications, new String[] {"press", notifications.getString(R.string.notifications_filter)});
        assertEquals(View.VISIBLE, notifications.findViewById(R.id.noNotifications).getVisibility());
        assertEquals(View.GONE, notifications.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void offlineTheFilterShowsNoInternet() throws Exception {
        final Activity main = StartProgram.login("mario.rossi@example.com", "casa2026");
        final Activity notifications = StartProgram.follow(StartProgram.act(main, new String[] {"click", "notifications"}));
        StartProgram.act(notifications, new String[] {"offline"});
        assertEquals(View.VISIBLE, notifications.findViewById(R.id.noInternet).getVisibility());
        final int sheets = ShadowDialog.getShownDialogs().size();
        // Offline, the filter shows the no_internet toast instead of a sheet, so the dialog count
        // is unchanged.
        StartProgram.act(notifications, new String[] {"click", "filter"});
        assertEquals(notifications.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(sheets, ShadowDialog.getShownDialogs().size());
        assertNotNull(notifications.findViewById(R.id.filter));
    }
}
