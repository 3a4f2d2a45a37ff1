/*
 * Pairs one sheet field with its expected text for AccountActivity.validateFields: the email sheet
 * passes the current email, the password sheet null for both fields.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

/** A field of a sheet and the text it must hold (null when any text will do). */
public final class FieldValidation {
    public final TextInputLayout layout;
    public final String expected;

    public FieldValidation(TextInputLayout layout, String expected) {
        this.layout = layout;
        this.expected = expected;
    }
}
