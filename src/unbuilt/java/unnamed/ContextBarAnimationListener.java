/*
 * Listens to a context bar's animation and finishes the bar's update at the end, unless a cancel
 * arrived first. A start clears the cancel flag, so one listener can be reused across runs.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarContextView;

public final class ContextBarAnimationListener implements AnimatorCallback {

    public final ActionBarContextView actionBar;
    public boolean canceled;
    /**
     * The visibility value passed to the bar when an uncancelled animation ends.
     */
    public int visibility;

    public ContextBarAnimationListener(ActionBarContextView actionBarContextView) {
        this.actionBar = actionBarContextView;
    }

    @Override
    public final void onAnimationEnd() {
        if (this.canceled) {
            return;
        }
        ActionBarContextView actionBarContextView = this.actionBar;
        actionBarContextView.k = null;
        ActionBarContextView.b(actionBarContextView, this.visibility);
    }

    @Override
    public final void onAnimationCancel() {
        this.canceled = true;
    }

    @Override
    public final void onAnimationStart() {
        ActionBarContextView.a(this.actionBar);
        this.canceled = false;
    }
}
