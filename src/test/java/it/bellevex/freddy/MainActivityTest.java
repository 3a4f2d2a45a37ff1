/*
 * Robolectric tests of Main after a seed login. They cover the action cards in the DragDrop grid
 * (whose child view ids equal the action ids), the navigation drawer, the up arrow of each screen
 * and the offline banner. Server state is read back from the Stub, which restarts before each
 * test. The card order is read both from the grid and from freddyPrefs.
 */
package it.bellevex.freddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.bellevex.freddy.design.drag.DragDrop;
import it.bellevex.freddy.ui.AuthActivity;
import it.bellevex.freddy.ui.NotificationActivity;
import it.bellevex.freddy.ui.RoomActivity;
import it.bellevex.freddy.ui.SettingsActivity;
import unnamed.Session;

/** The action grid, a tap, a reorder, the drawer, the up arrow back to Main and the offline text on Main. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void serverUp() throws Exception {
        Stub.restart();
    }

    /**
     * Joins the grid's child ids in display order with commas, e.g. "11,12,13,14", the same form
     * the app stores under "actions".
     */
    private static String order(Activity main) {
        final DragDrop grid = main.findViewById(R.id.gridLayout);
        final StringBuilder ids = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ids.append(i > 0 ? "," : "").append(grid.getChildAt(i).getId());
        }
        return ids.toString();
    }

    @Test
    public void cardsShowTheActionsAndATapSwitchesOne() throws Exception {
        final Activity main = StartProgram.login("mario.rossi@example.com", "casa2026");
        assertEquals("11,12,13,14", order(main));
        // Card 11 starts at state 0 on the server and reads 1 after a tap, so the tap reaches the
        // server, not just the view.
        assertEquals(0, Stub.get("v1/action?id_action=11").getAsJsonObject().get("state").getAsInt());
        StartProgram.act(main, new String[] {"click", "11"});
        assertEquals(1, Stub.get("v1/action?id_action=11").getAsJsonObject().get("state").getAsInt());
        StartProgram.act(main, new String[] {"click", "12"});
        assertEquals(0, Stub.get("v1/action?id_action=12").getAsJsonObject().get("state").getAsInt());
    }

    @Test
    public void droppedCardSwapsAndTheOrderStays() throws Exception {
        final Activity main = StartProgram.login("mario.rossi@example.com", "casa2026");
        // Dropping 11 onto 13 swaps only those two: 11,12,13,14 becomes 13,12,11,14, while 12 and
        // 14 keep their places.
        StartProgram.act(main, new String[] {"drag", "11", "13"});
        assertEquals("13,12,11,14", order(main));
        // The dragged card is visible again once the drop ends.
        assertEquals(View.VISIBLE, main.findViewById(11).getVisibility());
        assertEquals("13,12,11,14", main.getSharedPreferences("freddyPrefs", 0).getString("actions", ""));

        // A restarted server and a fresh login still give the saved order, so the order comes from
        // the preference, not from the server.
        Stub.restart();
        assertEquals("13,12,11,14", order(StartProgram.login("mario.rossi@example.com", "casa2026")));
    }

    @Test
    public void drawerOpensTheScreensAndSignsOut() throws Exception {
        final Activity main = StartProgram.login("mario.rossi@example.com", "casa2026");
        final DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        final NavigationView navigation = main.findViewById(R.id.navigation_view);
        final int[] items = {R.id.rooms, R.id.notifications, R.id.settings};
        final Class<?>[] screens = {RoomActivity.class, NotificationActivity.class, SettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer is reopened without animation before each item, so every pass starts from
            // an open drawer.
            drawer.openDrawer(navigation, false);
            navigation.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        navigation.getMenu().performIdentifierAction(R.id.sign_out, 0);
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Sign-out clears Session.user and puts the literal "email" back under the email key.
        assertNull(Session.user);
        assertEquals("email", main.getSharedPreferences("freddyPrefs", 0).getString("email", ""));
    }

    @Test
    public void upArrowLeavesEachScreenForMain() throws Exception {
        final Activity main = StartProgram.login("mario.rossi@example.com", "casa2026");
        // Each pass opens a screen from Main and expects the up arrow to return that same Main
        // instance and destroy the screen, so Main is never recreated.
        for (String item : new String[] {"rooms", "notifications", "settings"}) {
            final Activity screen = StartProgram.follow(StartProgram.act(main, new String[] {"click", item}));
            assertNotSame(main, screen);
            assertSame(main, StartProgram.follow(StartProgram.act(screen, new String[] {"up"})));
            assertTrue(screen.isDestroyed());
        }
    }

    @Test
    public void offlineShowsTheNoInternetText() throws Exception {
        final Activity main = StartProgram.login("mario.rossi@example.com", "casa2026");
        final View noInternet = main.findViewById(R.id.noInternet);
        assertEquals(View.GONE, noInternet.getVisibility());
        // The offline and online commands flip the banner both ways: hidden, then shown, then
        // hidden again.
        StartProgram.act(main, new String[] {"offline"});
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        StartProgram.act(main, new String[] {"online"});
        assertEquals(View.GONE, noInternet.getVisibility());
    }
}
