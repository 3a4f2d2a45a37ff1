/*
 * Runnable that does one toolbar action chosen by its int. Action 0 collapses the expanded action
 * view when both the holder and its expanded item exist. Any other value calls the toolbar's m.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarTask implements Runnable {

    public final int action;

    public final Toolbar toolbar;

    public ToolbarTask(Toolbar toolbar, int i) {
        this.action = i;
        this.toolbar = toolbar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ActionView actionView = null;
                ActionMenuItemHolder actionMenuItemHolder = this.toolbar.R;
                if (actionMenuItemHolder != null && (actionView = actionMenuItemHolder.expandedItem) != null) {
                    actionView.collapseActionView();
                }
                break;
            default:
                this.toolbar.m();
                break;
        }
    }
}
