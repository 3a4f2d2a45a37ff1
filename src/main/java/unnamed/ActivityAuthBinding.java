/*
 * Holds direct references to the Auth screen's views. The constructor fills them, and since every
 * field is final they are never reassigned. Each InputText and its TextInputLayout wrapper are
 * separate fields for separate views, so code that needs both must use both references.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import it.bellevex.freddy.design.InputText;

/** The binding of activity_auth. */
public final class ActivityAuthBinding {
    public final ConstraintLayout root;
    public final MaterialButton authButtonAction;
    public final MaterialButton authButtonUtil;
    public final InputText authEmail;
    public final TextInputLayout authEmailLayout;
    public final ConstraintLayout authLayout;
    /**
     * Hidden by KeyboardListener while the keyboard covers part of the window, and shown again
     * once it does not.
     */
    public final ShapeableImageView authLogo;
    public final InputText authPassword;
    public final TextInputLayout authPasswordLayout;
    public final MaterialTextView authTitle;

    public ActivityAuthBinding(ConstraintLayout root, MaterialButton authButtonAction, MaterialButton authButtonUtil,
            InputText authEmail, TextInputLayout authEmailLayout, ConstraintLayout authLayout, ShapeableImageView authLogo,
            InputText authPassword, TextInputLayout authPasswordLayout, MaterialTextView authTitle) {
        this.root = root;
        this.authButtonAction = authButtonAction;
        this.authButtonUtil = authButtonUtil;
        this.authEmail = authEmail;
        this.authEmailLayout = authEmailLayout;
        this.authLayout = authLayout;
        this.authLogo = authLogo;
        this.authPassword = authPassword;
        this.authPasswordLayout = authPasswordLayout;
        this.authTitle = authTitle;
    }
}
