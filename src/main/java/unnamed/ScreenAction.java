/*
 * Runs one of several small callbacks on an ActionBottomSheetDialog, chosen by the kind fixed when
 * the instance is built. Each call casts its argument to the dialog, acts on it and returns
 * Kotlin's Unit. Some kinds only close the sheet. One kind fills an email field from the session
 * user, and another fills the version and year labels; the remaining kinds do nothing.
 */
package unnamed;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import it.bellevex.freddy.R;
import it.bellevex.freddy.entity.User;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenAction implements Function1<Object, Object> {
    /**
     * Chooses the branch in invoke and never changes after construction. Values without a case
     * label, such as 6, take the default branch.
     */
    public final int kind;

    public ScreenAction(int kind) {
        this.kind = kind;
    }

    /**
     * Every branch casts obj to ActionBottomSheetDialog, so passing any other type throws
     * ClassCastException. Returning Unit.INSTANCE meets the Kotlin contract for a function that
     * returns Unit.
     */
    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // Kinds 0, 3, 4, 7, 9, 10, 12 and the default only perform the cast and return, so
                // they act as no-op handlers.
                ActionBottomSheetDialog action = (ActionBottomSheetDialog) obj;
                return unit;
            case 1:
                ActionBottomSheetDialog action2 = (ActionBottomSheetDialog) obj;
                // Kinds 1, 5 and 8 just close the sheet.
                action2.dismiss();
                return unit;
            case 2:
                ActionBottomSheetDialog action3 = (ActionBottomSheetDialog) obj;
                TextInputLayout textInputLayout = action3.layout.findViewById(R.id.layout1);
                EditText textInputEditText = textInputLayout.getEditText();
                if (textInputEditText != null) {
                    // An empty filter array removes any length or character limits the field had,
                    // so the whole email address can be shown.
                    textInputEditText.setFilters(new InputFilter[0]);
                }
                // getEditText can return null when the layout holds no EditText child, so each
                // access is checked on its own.
                EditText editText = textInputLayout.getEditText();
                if (editText != null) {
                    User user = Session.user;
                    // Reading the user before any code has set Session.user throws
                    // UninitializedPropertyAccessException naming "user", not a
                    // NullPointerException.
                    if (user == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("user");
                        throw null;
                    }
                    editText.setText(user.getEmail());
                }
                return unit;
            case 3:
                ActionBottomSheetDialog action4 = (ActionBottomSheetDialog) obj;
                return unit;
            case 4:
                ActionBottomSheetDialog action5 = (ActionBottomSheetDialog) obj;
                return unit;
            case 5:
                ActionBottomSheetDialog action6 = (ActionBottomSheetDialog) obj;
                action6.dismiss();
                return unit;
            case 7:
                ActionBottomSheetDialog action7 = (ActionBottomSheetDialog) obj;
                return unit;
            case 8:
                ActionBottomSheetDialog action8 = (ActionBottomSheetDialog) obj;
                action8.dismiss();
                return unit;
            case 9:
                ActionBottomSheetDialog action9 = (ActionBottomSheetDialog) obj;
                return unit;
            case 10:
                ActionBottomSheetDialog action10 = (ActionBottomSheetDialog) obj;
                return unit;
            case 11:
                ActionBottomSheetDialog action11 = (ActionBottomSheetDialog) obj;
                View layout = action11.layout;
                MaterialTextView materialTextView = layout.findViewById(R.id.app_version);
                // The label's current text serves as the format template, so a placeholder such as
                // "%s" in the layout text becomes "3.0.0". setTextKeepState keeps the cursor state
                // while replacing the text.
                String format = String.format(materialTextView.getText().toString(), "3.0.0");
                materialTextView.setTextKeepState(format);
                MaterialTextView materialTextView2 = layout.findViewById(R.id.app_date);
                // The label's placeholder receives the current year, for example 2024.
                String format2 = String.format(materialTextView2.getText().toString(), Calendar.getInstance().get(Calendar.YEAR));
                materialTextView2.setTextKeepState(format2);
                return unit;
            case 12:
                ActionBottomSheetDialog action12 = (ActionBottomSheetDialog) obj;
                return unit;
            default:
                ActionBottomSheetDialog action13 = (ActionBottomSheetDialog) obj;
                return unit;
        }
    }
}
