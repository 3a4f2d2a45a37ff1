/*
 * Callback that takes a view and an x81 value and returns an x81 value.
 */
package unnamed;

import android.view.View;

public interface WindowInsetsListener {
	x81 onApplyWindowInsets(View v, x81 insets);
}
