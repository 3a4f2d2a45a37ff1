/*
 * Runs on every global layout of the root's tree and estimates the keyboard from how much of the
 * root view lies below the visible frame.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells its listener, on each layout, whether the keyboard covers part of the window. */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View root;
    public final KeyboardListener listener;

    public KeyboardLayoutListener(View root, KeyboardListener listener) {
        this.root = root;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        final Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        final int covered = root.getRootView().getHeight() - visible.bottom;
        // Example at density 2: a 2400 px root whose visible frame ends at 1500 px is 900 px
        // covered, above the 300 px threshold, so true is passed.
        listener.onKeyboard(covered > DimensionUtils.dp(150));
    }
}
