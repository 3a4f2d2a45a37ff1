/*
 * A bare spinner dialog that Back and outside taps cannot dismiss, so whoever shows it must also
 * dismiss it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** The loading dialog shown while the server answers. */
public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
