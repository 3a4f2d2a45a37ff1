/*
 * Routes one click to a screen action chosen by kind, casting target to that kind's screen.
 * Account and settings rows are told apart by view id, which SettingsActivity.setupItems takes
 * from the ids arrays. Room rows are identified by the position tag that RoomAdapter sets, and
 * action cards by their tag message. Each sheet is an ActionBottomSheetDialog built from a layout,
 * three nullable resource ids, a string id, two booleans and three callbacks, then shown at once.
 */
package unnamed;

import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import com.journeyapps.barcodescanner.ScanOptions;

import it.bellevex.freddy.base.BaseActivity;
import it.bellevex.freddy.entity.Room;
import it.bellevex.freddy.manager.QrcodeManger;
import it.bellevex.freddy.ui.AccountActivity;
import it.bellevex.freddy.ui.RoomActivity;
import it.bellevex.freddy.ui.SettingsActivity;
import it.bellevex.freddy.ui.WizardActivity;

import java.util.Map;

import it.bellevex.freddy.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * The app's click listener: the app's branches of unnamed/ClickRouter (kept out of the build, where
 * they stand merged with material's text field icon listeners). kind selects the branch, and
 * target must be the object that branch expects, or the cast fails with ClassCastException.
 */
public final class ScreenClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * kind arrives as a byte and is stored as an int; each caller must pair it with the matching
     * screen, as SettingsActivity passes itself with 7.
     */
    public ScreenClickListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Any kind other than 0, 3, 6 and 7 falls to the default branch, so target must then be a
        // WizardActivity.
        switch (kind) {
            case 0:
                AccountActivity ctx = (AccountActivity) target;
                int itemId = v.getId();
                // View id 0 opens the privacy sheet, 4 the change-email sheet, 8 the
                // change-password sheet and 12 the delete confirmation; other ids do nothing.
                if (itemId != 0) {
                    if (itemId != 4) {
                        if (itemId != 8) {
                            if (itemId == 12) {
                                // The delete confirmation is a dialog, not a sheet;
                                // AccountConfirmAction holds ctx so it can show its loader and
                                // open AuthActivity.
                                ctx.showConfirmDialog(R.string.delete_account, R.string.alert_confirm_delete,
                                        R.string.dialog_delete, R.string.sheet_close, new AccountConfirmAction(0, ctx));
                            }
                        } else {
                            // The change-password sheet uses the same layout and flags as the
                            // email sheet, with AccountSheetAction kind 2 in the first callback
                            // slot.
                            new ActionBottomSheetDialog(ctx, R.layout.sheet_layout, Integer.valueOf(R.string.change_password), Integer.valueOf(R.drawable.ic_password), Integer.valueOf(R.string.sheet_save), R.string.dialog_cancel, true, false, new AccountSheetAction(ctx, 2), new ScreenAction(5), new ScreenAction(0)).show();
                        }
                    } else {
                        new ActionBottomSheetDialog(ctx, R.layout.sheet_layout, Integer.valueOf(R.string.change_email), Integer.valueOf(R.drawable.ic_email), Integer.valueOf(R.string.sheet_save), R.string.dialog_cancel, true, false, new AccountSheetAction(ctx, 0), new ScreenAction(1), new ScreenAction(2)).show();
                    }
                } else {
                    // The privacy sheet passes no positive text and the flags reversed, and its
                    // AccountSheetAction kind 1 sits last among the callbacks, where it returns
                    // without saving.
                    new ActionBottomSheetDialog(ctx, R.layout.sheet_privacy, Integer.valueOf(R.string.privacy), Integer.valueOf(R.drawable.ic_privacy), null, R.string.sheet_close, false, true, new ScreenAction(3), new ScreenAction(4), new AccountSheetAction(ctx, 1)).show();
                }
                return;
            case 3:
                // The message comes from the card's tag; a view without a tag throws
                // NullPointerException here.
                String message = v.getTag().toString();
                // The tag text goes to a kind 0 SensorTriggerTask; target is not read in this
                // branch, so any object will do.
                TaskRunner.run(new SensorTriggerTask(0, message, null));
                return;
            case 6:
                ScreenBaseActivity roomActivity = (RoomActivity) target;
                // The tag must hold the Integer adapter position; any other type fails the cast,
                // and a stale position throws on the list lookup.
                int position = (Integer) v.getTag();
                // The third binding view must be the RecyclerView and its adapter a RoomAdapter,
                // or these casts throw ClassCastException.
                RecyclerView recyclerView = (RecyclerView) roomActivity.getBinding().third;
                RoomAdapter adapter = (RoomAdapter) recyclerView.getAdapter();
                // The room, adapter and position go to TemperatureSaveAction, and the room also
                // goes to SheetBinder kind 3, so both callbacks see this row's room.
                Room room = (Room) adapter.rooms.get(position);
                new ActionBottomSheetDialog(
                        roomActivity,
                        R.layout.sheet_layout,
                        Integer.valueOf(R.string.sheet_set_temperature),
                        Integer.valueOf(R.drawable.ic_default_temperature),
                        Integer.valueOf(R.string.sheet_save),
                        R.string.dialog_cancel,
                        true,
                        false,
                        new TemperatureSaveAction(roomActivity, room, adapter, position),
                        new ScreenAction(8),
                        new SheetBinder(3, room)).show();
                return;
            case 7:
                BaseActivity settingsActivity = (SettingsActivity) target;
                int itemId2 = v.getId();
                // Id 0 opens the account screen, 4 the PLC QR code sheet and 8 the app info sheet;
                // other ids do nothing.
                if (itemId2 != 0) {
                    if (itemId2 != 4) {
                        if (itemId2 == 8) {
                            // The app-info sheet passes no title, icon or positive text, only the
                            // close label.
                            new ActionBottomSheetDialog(settingsActivity, R.layout.sheet_app_info, null, null, null, R.string.sheet_close, false, true, new ScreenAction(9), new ScreenAction(10), new ScreenAction(11)).show();
                        }
                    } else {
                        // This SheetBinder, kind 5, is given the settings activity instead of a
                        // room.
                        new ActionBottomSheetDialog(settingsActivity, R.layout.sheet_plc_qrcode, Integer.valueOf(R.string.plc_qrcode), Integer.valueOf(R.drawable.ic_qrcode), null, R.string.sheet_close, false, true, new ScreenAction(12), new ScreenAction(13), new SheetBinder(5, settingsActivity)).show();
                    }
                } else {
                    settingsActivity.openActivity(AccountActivity.class, false);
                }
                return;
            default:
                WizardActivity wizardActivity = (WizardActivity) target;
                ScanOptions options = new ScanOptions();
                // getMoreExtras returns the options' own extras map, so the puts below change what
                // launch sends.
                Map extras = options.getMoreExtras();
                // The scanner runs without the beep and with the orientation left unlocked; the
                // prompt text is a localized string.
                extras.put("BEEP_ENABLED", Boolean.FALSE);
                extras.put("SCAN_ORIENTATION_LOCKED", Boolean.FALSE);
                extras.put("PROMPT_MESSAGE", wizardActivity.getString(R.string.qrcode_prompt));
                // QrcodeManger replaces the scanner library's default capture screen.
                options.setCaptureActivity(QrcodeManger.class);
                ActivityResultLauncher<ScanOptions> launcher = wizardActivity.getResultLauncher();
                // Using the launcher before it is assigned throws instead of launching.
                if (launcher != null) {
                    launcher.launch(options);
                    return;
                } else {
                    // This call always throws UninitializedPropertyAccessException naming
                    // qrcodeLauncher, as Kotlin does for an unset lateinit property, so the throw
                    // null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("qrcodeLauncher");
                    throw null;
                }
        }
    }
}
