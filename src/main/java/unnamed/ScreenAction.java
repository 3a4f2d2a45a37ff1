package unnamed;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import it.bellevex.freddy.R;
import it.bellevex.freddy.entity.User;
import it.bellevex.freddy.ui.AccountActivity;
import it.bellevex.freddy.ui.NotificationActivity;
import it.bellevex.freddy.ui.SettingsActivity;

import java.util.Arrays;
import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenAction implements Function1<Object, Object> {
    public final int kind;

    /**
     * Selects which branch map runs; values 12 and above and negatives all fall to the default
     * branch.
     */
    public ScreenAction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // Every branch except 6 casts obj to ActionBottomSheetDialog, so any other argument type
        // fails with ClassCastException.
        switch (this.kind) {
            case 0:
                ActionBottomSheetDialog action = (ActionBottomSheetDialog) obj;
                int i = AccountActivity.DEFAULT_ID;
                return unit;
            case 1:
                ActionBottomSheetDialog action2 = (ActionBottomSheetDialog) obj;
                int i2 = AccountActivity.DEFAULT_ID;
                action2.dismiss();
                return unit;
            case 2:
                ActionBottomSheetDialog action3 = (ActionBottomSheetDialog) obj;
                int i3 = AccountActivity.DEFAULT_ID;
                View findViewById = action3.layout.findViewById(R.id.layout1);
                TextInputLayout textInputLayout = (TextInputLayout) findViewById;
                EditText textInputEditText = textInputLayout.getEditText();
                if (textInputEditText != null) {
                    // Filters are cleared first because setText runs the text through the
                    // EditText's InputFilters, which could cut or change the email.
                    textInputEditText.setFilters(new InputFilter[0]);
                }
                EditText editText = textInputLayout.getEditText();
                if (editText != null) {
                    User user = Session.user;
                    if (user == null) {
                        // The helper is expected to throw; throw null still ends this branch with
                        // a NullPointerException if it returns.
                        Intrinsics.throwUninitializedPropertyAccessException("user");
                        throw null;
                    }
                    editText.setText(user.getEmail());
                }
                return unit;
            case 3:
                ActionBottomSheetDialog action4 = (ActionBottomSheetDialog) obj;
                int i4 = AccountActivity.DEFAULT_ID;
                return unit;
            case 4:
                ActionBottomSheetDialog action5 = (ActionBottomSheetDialog) obj;
                int i5 = AccountActivity.DEFAULT_ID;
                return unit;
            case 5:
                ActionBottomSheetDialog action6 = (ActionBottomSheetDialog) obj;
                int i6 = AccountActivity.DEFAULT_ID;
                action6.dismiss();
                return unit;
            case 7:
                ActionBottomSheetDialog action7 = (ActionBottomSheetDialog) obj;
                int i8 = NotificationActivity.DEFAULT_VALUE2;
                return unit;
            case 8:
                ActionBottomSheetDialog action8 = (ActionBottomSheetDialog) obj;
                action8.dismiss();
                return unit;
            case 9:
                ActionBottomSheetDialog action9 = (ActionBottomSheetDialog) obj;
                int i9 = SettingsActivity.DEFAULT_ID;
                return unit;
            case 10:
                ActionBottomSheetDialog action10 = (ActionBottomSheetDialog) obj;
                int i10 = SettingsActivity.DEFAULT_ID;
                return unit;
            case 11:
                ActionBottomSheetDialog action11 = (ActionBottomSheetDialog) obj;
                int i11 = SettingsActivity.DEFAULT_ID;
                View layout = action11.layout;
                View findViewById2 = layout.findViewById(R.id.app_version);
                MaterialTextView materialTextView = (MaterialTextView) findViewById2;
                // The view's current text is used as the format string, so it must hold exactly
                // one placeholder for the version.
                String format = String.format(materialTextView.getText().toString(), Arrays.copyOf(new Object[]{"3.0.0"}, 1));
                // setTextKeepState replaces the text but keeps the view's selection and cursor
                // state.
                materialTextView.setTextKeepState(format);
                View findViewById3 = layout.findViewById(R.id.app_date);
                MaterialTextView materialTextView2 = (MaterialTextView) findViewById3;
                // Calendar field 1 is Calendar.YEAR, so the label's placeholder receives the
                // current year, for example 2024.
                String format2 = String.format(materialTextView2.getText().toString(), Arrays.copyOf(new Object[]{Integer.valueOf(Calendar.getInstance().get(1))}, 1));
                materialTextView2.setTextKeepState(format2);
                return unit;
            case 12:
                ActionBottomSheetDialog action12 = (ActionBottomSheetDialog) obj;
                int i12 = SettingsActivity.DEFAULT_ID;
                return unit;
            default:
                ActionBottomSheetDialog action13 = (ActionBottomSheetDialog) obj;
                int i13 = SettingsActivity.DEFAULT_ID;
                return unit;
        }
    }
}
