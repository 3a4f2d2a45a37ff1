/*
 * Handles the save button of the Account screen's sheets, chosen by kind. For email and password,
 * activity.validateFields checks the sheet's fields first, and a true result stops here with the
 * sheet still open. Otherwise the new value goes to the server through a UserQuery run by
 * TaskRunner, is copied into Session.user, and the sheet is dismissed. Passwords are compared and
 * stored only in the Base64 form that encode produces.
 */
package unnamed;

import android.util.Base64;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import it.bellevex.freddy.R;
import it.bellevex.freddy.entity.User;
import it.bellevex.freddy.ui.AccountActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The Account sheets' save buttons: kind 0 changes the email, kind 2 the password (the old one
 * must match); kind 1, the privacy sheet, only shows it. Empty fields keep the sheet open.
 */
public final class AccountSheetAction implements Function1<Object, Object> {
    public final AccountActivity activity;
    public final int kind;

    public AccountSheetAction(AccountActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        final ActionBottomSheetDialog sheet = (ActionBottomSheetDialog) obj;
        final User user = Session.user;
        // The privacy sheet has nothing to save, so kind 1 returns before any field is looked up.
        if (kind == 1) {
            return Unit.INSTANCE;
        }
        final TextInputLayout first = sheet.layout.findViewById(R.id.layout1);
        if (kind == 0) {
            // The field's expected text is the user's current email, in the sense FieldValidation
            // defines.
            if (activity.validateFields(sheet, Collections.singletonList(new FieldValidation(first, user.getEmail())))) {
                return Unit.INSTANCE;
            }
            final String email = first.getEditText().getText().toString().trim();
            TaskRunner.run(new UserQuery(4, email, null));
            user.setEmail(email);
            // Kept under the same key that PreferenceStore.resetLogin overwrites.
            AppState.getPreferences().putString("email", email);
            sheet.dismiss();
            return Unit.INSTANCE;
        }
        final TextInputLayout second = sheet.layout.findViewById(R.id.layout2);
        if (activity.validateFields(sheet, Arrays.asList(new FieldValidation(first, null), new FieldValidation(second, null)))) {
            return Unit.INSTANCE;
        }
        final EditText oldField = first.getEditText();
        // Example: an old password typed as "abc" becomes "YWJj" and must equal the stored value
        // exactly; a mismatch marks only the old field and keeps the sheet open.
        if (!encode(oldField.getText().toString().trim()).equals(user.getPassword())) {
            oldField.setError(activity.getString(R.string.error_old_password));
            return Unit.INSTANCE;
        }
        // The new password is trimmed and encoded the same way before it is sent and stored, so
        // the next change compares like with like.
        final String password = encode(second.getEditText().getText().toString().trim());
        TaskRunner.run(new UserQuery(5, password, null));
        user.setPassword(password);
        sheet.dismiss();
        return Unit.INSTANCE;
    }

    /** The password as the app sends it. */
    private static String encode(String password) {
        // NO_WRAP keeps the result on one line with no newline appended, so equals against the
        // stored value is not upset by line breaks.
        return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
