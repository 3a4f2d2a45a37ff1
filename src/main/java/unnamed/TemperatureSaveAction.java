/*
 * Handles the save press on the temperature sheet that SheetBinder kind 3 filled. The field is
 * validated first, then the server is updated with a blocking call, and only then do the local
 * room and its adapter row catch up.
 */
package unnamed;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;

import it.bellevex.freddy.R;
import it.bellevex.freddy.entity.Room;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Saves the room's default temperature from the sheet: /v1/room/update, then the row shows it and
 * the sheet closes. An empty field keeps the sheet open with the field error.
 */
public final class TemperatureSaveAction implements Function1<Object, Object> {
    public final ScreenBaseActivity activity;
    public final Room room;
    public final RoomAdapter adapter;
    public final int position;

    public TemperatureSaveAction(ScreenBaseActivity activity, Room room, RoomAdapter adapter, int position) {
        this.activity = activity;
        this.room = room;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public Object invoke(Object obj) {
        final ActionBottomSheetDialog sheet = (ActionBottomSheetDialog) obj;
        final TextInputLayout layout = sheet.layout.findViewById(R.id.layout1);
        // validateFields returns true when a field fails. Returning here sends nothing and leaves
        // the sheet open with the field error showing.
        if (activity.validateFields(sheet, Collections.singletonList(new FieldValidation(layout, room.getDefaultTemperature())))) {
            return Unit.INSTANCE;
        }
        final EditText field = layout.getEditText();
        final String value = field.getText().toString().trim();
        // TaskRunner blocks until the update returns, so the room and its row change only after
        // the call ends. If the call throws, those steps are skipped and the sheet stays open.
        TaskRunner.run(new RoomUpdateTask(room.getIdRoom(), value));
        room.setDefaultTemperature(value);
        // Only the row at position redraws. For example, it shows "23.5" when the field held "
        // 23.5 " before trimming.
        adapter.notifyItemChanged(position);
        sheet.dismiss();
        return Unit.INSTANCE;
    }
}
