/*
 * Serves as one click listener for several screens: kind picks a branch and target is cast to the
 * object that branch needs. The branches open bottom sheets for account, room and settings
 * actions, clear or mask text fields, trigger a room sensor task, or launch a QR scan from the
 * wizard. The view's id or tag decides the action inside a branch, so each listener instance must
 * be built with a kind that matches the type of its target.
 */
package unnamed;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.bellevex.freddy.base.BaseActivity;
import it.bellevex.freddy.entity.Room;
import it.bellevex.freddy.manager.QrcodeManger;
import it.bellevex.freddy.ui.AccountActivity;
import it.bellevex.freddy.ui.MainActivity;
import it.bellevex.freddy.ui.RoomActivity;
import it.bellevex.freddy.ui.SettingsActivity;
import it.bellevex.freddy.ui.WizardActivity;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public final class ClickRouter implements View.OnClickListener {
    /**
     * Must match the type of target, because each branch casts target without checking and a
     * mismatch throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ClickRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int idx = this.kind;
        Object obj = this.target;
        switch (idx) {
            case 0:
                AccountActivity ctx = (AccountActivity) obj;
                int accountStability = AccountActivity.STABILITY;
                // Account view ids: 0 opens the privacy sheet, 4 the change-email sheet, 8 the
                // change-password sheet and 12 a delete confirmation. Any other id does nothing.
                int itemId = v.getId();
                if (itemId != 0) {
                    if (itemId != 4) {
                        if (itemId != 8) {
                            if (itemId == 12) {
                                ctx.showConfirmDialog(AppStrings.delete_account, AppStrings.alert_confirm_delete,
                                        AppStrings.dialog_delete, AppStrings.sheet_close, new AccountConfirmAction(0, ctx));
                            }
                        } else {
                            Integer layout = Integer.valueOf(AppStrings.change_password);
                            // The AccountSheetAction code (2 here, 0 for email, 1 for privacy)
                            // tells that action which sheet it serves.
                            new ActionSheetDialog(ctx, AppLayouts.sheet_layout, layout, Integer.valueOf(AppDrawables.ic_password), Integer.valueOf(AppStrings.sheet_save), AppStrings.dialog_cancel, true, false, new AccountSheetAction(ctx, 2), new SheetHandler(5), new SheetHandler(0)).show();
                        }
                    } else {
                        Integer layout2 = Integer.valueOf(AppStrings.change_email);
                        new ActionSheetDialog(ctx, AppLayouts.sheet_layout, layout2, Integer.valueOf(AppDrawables.ic_email), Integer.valueOf(AppStrings.sheet_save), AppStrings.dialog_cancel, true, false, new AccountSheetAction(ctx, 0), new SheetHandler(1), new SheetHandler(2)).show();
                    }
                } else {
                    // Privacy is read-only, so it has no save label and its flags differ from the
                    // editable sheets.
                    new ActionSheetDialog(ctx, AppLayouts.sheet_privacy, Integer.valueOf(AppStrings.privacy), Integer.valueOf(AppDrawables.ic_privacy), null, AppStrings.sheet_close, false, true, new SheetHandler(3), new SheetHandler(4), new AccountSheetAction(ctx, 1)).show();
                }
                return;
            case 1:
                ClearTextIconDelegate holder = (ClearTextIconDelegate) obj;
                EditText text = holder.editText;
                // Does nothing when the delegate has no field attached.
                if (text != null) {
                    Editable textEditable = text.getText();
                    // Focus moves back to the field only when the clicked icon held focus, so
                    // typing can go on after clearing.
                    if (v.hasFocus()) {
                        holder.editText.requestFocus();
                    }
                    if (textEditable != null) {
                        textEditable.clear();
                    }
                    // Clearing changes the text, so the icon is refreshed to match the now-empty
                    // field.
                    holder.refreshIconState();
                }
                return;
            case 2:
                ((DropdownIconDelegate) obj).toggleDropdown();
                return;
            case 3:
                MainActivity mainActivity = (MainActivity) obj;
                ResultCache cacheManager = mainActivity.resultCache;
                // The clicked view's tag carries the room name, which is passed to the sensor
                // task; a null tag throws here.
                String roomName = v.getTag().toString();
                cacheManager.getClass();
                TaskRunner.run(new SensorTriggerTask(0, roomName, null));
                return;
            case 4:
                ((ClickDelegate) obj).handleClick();
                throw null;
            case 5:
                PasswordToggleDelegate holder2 = (PasswordToggleDelegate) obj;
                TextView password = holder2.editText;
                if (password != null) {
                    // getSelectionEnd gives -1 when the field has no selection, which the check
                    // below skips.
                    int cursorPos = password.getSelectionEnd();
                    boolean inPasswordType;
                    TextView passwordText = holder2.editText;
                    if (passwordText != null && (passwordText.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        inPasswordType = true;
                    } else {
                        inPasswordType = false;
                    }
                    TextView targetText = holder2.editText;
                    // Toggles the masking: masked text becomes plain and plain text becomes
                    // masked.
                    if (inPasswordType) {
                        targetText.setTransformationMethod(null);
                    } else {
                        targetText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (cursorPos >= 0) {
                        // Puts the caret back where it was before the transformation was swapped.
                        holder2.editText.setSelection(cursorPos);
                    }
                    holder2.refreshIconState();
                }
                return;
            case 6:
                RoomActivityBase parentActivity = (RoomActivity) obj;
                int roomStability = RoomActivity.STABILITY;
                Object tagAnnotation = v.getTag();
                // The tag must be an Integer adapter position, which indexes the adapter's room
                // list for the room being edited.
                int adapterPosition = ((Integer) tagAnnotation).intValue();
                RecyclerView recyclerView = (RecyclerView) parentActivity.getBinding().roomList;
                RecyclerAdapter adapterBase = recyclerView.getAdapter();
                adapterBase.getClass();
                RoomAdapter roomAdapterLocal = (RoomAdapter) adapterBase;
                Room currentRoom = (Room) roomAdapterLocal.rooms.get(adapterPosition);
                // The save action gets the room, the adapter and the position, so it can update
                // the chosen row after a new temperature is set.
                ActionSheetDialog bottomSheetBuilder = new ActionSheetDialog(
                        parentActivity,
                        AppLayouts.sheet_layout,
                        Integer.valueOf(AppStrings.sheet_set_temperature),
                        Integer.valueOf(AppDrawables.ic_default_temperature),
                        Integer.valueOf(AppStrings.sheet_save),
                        AppStrings.dialog_cancel,
                        true,
                        false,
                        new TemperatureSaveAction(parentActivity, currentRoom, roomAdapterLocal, adapterPosition),
                        new SheetHandler(8),
                        new SheetBinder(3, currentRoom));
                bottomSheetBuilder.show();
                return;
            case 7:
                BaseActivity settingsActivity = (SettingsActivity) obj;
                int settingsStability = SettingsActivity.STABILITY;
                // Settings view ids: 0 opens the account screen, 4 the PLC QR code sheet and 8 the
                // app info sheet.
                int itemId2 = v.getId();
                if (itemId2 != 0) {
                    if (itemId2 != 4) {
                        if (itemId2 == 8) {
                            new ActionSheetDialog(settingsActivity, AppLayouts.sheet_app_info, null, null, null, AppStrings.sheet_close, false, true, new SheetHandler(9), new SheetHandler(10), new SheetHandler(11)).show();
                        }
                    } else {
                        new ActionSheetDialog(settingsActivity, AppLayouts.sheet_plc_qrcode, Integer.valueOf(AppStrings.plc_qrcode), Integer.valueOf(AppDrawables.ic_qrcode), null, AppStrings.sheet_close, false, true, new SheetHandler(12), new SheetHandler(13), new SheetBinder(5, settingsActivity)).show();
                    }
                } else {
                    settingsActivity.openActivity(AccountActivity.class, false);
                }
                return;
            default:
                WizardActivity wizardActivity = (WizardActivity) obj;
                int wizardStability = WizardActivity.STABILITY;
                // Builds a scan request with the beep off, orientation unlocked, a localized
                // prompt and QrcodeManger as the capture activity.
                QrScanRequest options = new QrScanRequest();
                HashMap iOpts = options.extras;
                iOpts.put("BEEP_ENABLED", Boolean.FALSE);
                iOpts.put("SCAN_ORIENTATION_LOCKED", Boolean.FALSE);
                SimpleDateFormat dateFormat = DimensionUtils.dateFormat;
                String nativeAppId = DimensionUtils.getString(wizardActivity, AppStrings.qrcode_prompt);
                iOpts.put("PROMPT_MESSAGE", nativeAppId);
                options.captureActivity = (Class) QrcodeManger.class;
                ScanLauncher launcher = wizardActivity.qrcodeLauncher;
                // The launcher must already be registered on the wizard; if it is missing, an
                // uninitialized-property error is raised instead of a scan.
                if (launcher != null) {
                    launcher.launch(options);
                    return;
                } else {
                    Errors.throwUninitializedProperty("qrcodeLauncher");
                    throw null;
                }
        }
    }
}
