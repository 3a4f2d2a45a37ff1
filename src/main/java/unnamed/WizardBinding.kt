package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/** The binding of activity_wizard: its root and its button. */
class WizardBinding(val root: ConstraintLayout, val wizardButtonActivate: MaterialButton)
