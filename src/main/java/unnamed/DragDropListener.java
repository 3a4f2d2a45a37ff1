/*
 * Starts a drag from a long-pressed card. The card itself travels as local state, readable only in
 * this app's drag events. The boolean from startDragAndDrop is returned as the long click's
 * consumed flag.
 */
package unnamed;

import android.content.ClipData;
import android.view.View;

import it.bellevex.freddy.ui.MainActivity;

/** A long press starts dragging the card, with the card as the drag's local state. */
public final class DragDropListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public DragDropListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        return view.startDragAndDrop(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), view, 0);
    }
}
