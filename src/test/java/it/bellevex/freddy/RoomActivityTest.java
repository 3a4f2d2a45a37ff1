/*
 * Robolectric tests of the Rooms screen, reached from Main after a seed login. They cover the
 * list, the offline banner and the default-temperature sheet, whose fill and save run through
 * SheetBinder kind 3 and TemperatureSaveAction. The Stub restarts before each test, so the first
 * room starts at its seeded temperature.
 */
package it.bellevex.freddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import it.bellevex.freddy.ui.RoomActivity;

/** The rooms and their default temperature, and the offline text on the Rooms screen. */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    @Before
    public void serverUp() throws Exception {
        Stub.restart();
    }

    private static Activity rooms() throws Exception {
        final Activity main = StartProgram.login("mario.rossi@example.com", "casa2026");
        // Returns the result of the click, which callers follow to reach the Rooms screen.
        return StartProgram.act(main, new String[] {"click", "rooms"});
    }

    @Test
    public void roomsShowWithTheirHeatingAndTheOfflineText() throws Exception {
        final Activity rooms = StartProgram.follow(rooms());
        assertTrue(rooms instanceof RoomActivity);
        assertEquals(3, ((RecyclerView) rooms.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The living room is heating, so the boiler and pump stand out.
        assertTrue(((RoomActivity) rooms).highlighted);

        StartProgram.act(rooms, new String[] {"offline"});
        assertEquals(View.VISIBLE, rooms.findViewById(R.id.noInternet).getVisibility());
    }

    @Test
    public void sheetSavesTheDefaultTemperature() throws Exception {
        final Activity rooms = StartProgram.follow(rooms());
        StartProgram.act(rooms, new String[] {"click", "temperature_settings"});
        final Dialog sheet = ShadowDialog.getLatestDialog();
        final EditText field = ((TextInputLayout) sheet.findViewById(R.id.layout1)).getEditText();
        // The sheet opens filled with the room's stored value.
        assertEquals("21", field.getText().toString());

        field.setText("");
        // An empty field fails validation, so the sheet stays up with error_empty and no update is
        // sent.
        StartProgram.act(rooms, new String[] {"press", "save"});
        assertTrue(sheet.isShowing());
        assertEquals(rooms.getString(R.string.error_empty), field.getError());

        field.setText("23.5");
        StartProgram.act(rooms, new String[] {"press", "save"});
        assertFalse(sheet.isShowing());
        // The first room in the server list now holds 23.5, the same string that was typed.
        assertEquals("23.5", Stub.get("v1/room/all").getAsJsonArray().get(0).getAsJsonObject()
                .get("default_temperature").getAsString());
        // The row text is searched across the whole window and must equal room_default_temperature
        // formatted with 23.5, which proves the adapter row redrew.
        assertEquals(rooms.getString(R.string.room_default_temperature, "23.5"),
                ((TextView) StartProgram.withText(rooms.getWindow().getDecorView(), "Default 23.5 °C")).getText());
    }
}
