/*
 * Grid of action cards that the user reorders by drag and drop, with the order saved to
 * preferences. setup must run before any drag, because it fills dragViews. It walks the view tree
 * breadth-first, registers this listener on each ActionCardView found, keeps those cards in
 * dragViews, sets three columns and saves the order. Each drop swaps the dragged card with the
 * target in dragViews, rebuilds the children from that list and saves again.
 */
package it.bellevex.freddy.design.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

import it.bellevex.freddy.R;
import unnamed.ActionCardView;
import unnamed.AppState;

public final class DragDrop extends GridLayout implements android.view.View.OnDragListener {

	public ArrayList<View> dragViews;
	public Window window;

	public DragDrop(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	/**
	 * Breadth-first walk that returns this grid first, then every descendant, level by level.
	 */
	private List<View> getAllChild() {
		List<View> list = new ArrayList<>();
		ArrayList<View> arrayList =new ArrayList<>();
		arrayList.add(this);
		while (!arrayList.isEmpty()) {
			View view = arrayList.remove(0);
			list.add(view);
			if (view instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) view;
				int countChild = viewGroup.getChildCount();
				for (int i = 0; i < countChild; i++) {
					View childView = viewGroup.getChildAt(i);
					arrayList.add(childView);
				}
			}
		}
		return list;
	}

	public final void setup(Window window) {
		this.window = window;
		this.dragViews = new ArrayList<View>();
		for (View view : this.getAllChild()) {
			if (view instanceof ActionCardView) {
				view.setOnDragListener(this);
				this.dragViews.add(view);
			}
		}
		this.setColumnCount(3);
		this.saveActions();
	}

	// Stores the child ids in their current order as a comma-separated list
	public final void saveActions() {
		// Child ids 4, 7 and 9 give "4,7,9", and a grid with no children gives an empty string.
		String actions = "";
		int countChild = this.getChildCount();
		for (int i = 0; i < countChild; i++) {
			int id = this.getChildAt(i).getId();
			actions = actions + ((i != this.getChildCount() - 1 ? id + "," : String.valueOf(id)));
		}
		AppState.getPreferences().putString("actions", actions);
	}

	public final boolean onDrag(View view, DragEvent dragEvent) {
		// The drag's local state is cast to the dragged card, which is hidden while the drag runs
		// and shown again when it ends.
		View currentView = (View) dragEvent.getLocalState();
		switch (dragEvent.getAction()) {
		// Returning true here is what lets this view keep getting the later events of the drag.
		case DragEvent.ACTION_DRAG_STARTED: {
			currentView.post(() -> currentView.setVisibility(View.INVISIBLE));
			return true;
		}
		case DragEvent.ACTION_DRAG_ENTERED: {
			view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
			return true;
		}
		case DragEvent.ACTION_DRAG_ENDED: {
			currentView.post(() -> currentView.setVisibility(View.VISIBLE));
			return true;
		}
		case DragEvent.ACTION_DRAG_LOCATION: {
			return true;
		}
		case DragEvent.ACTION_DRAG_EXITED: {
			view.clearAnimation();
			return true;
		}
		// Layout params are swapped, then the list entries. Worked swap: dragViews [A,B,C] with A
		// dropped on C gives indices 0 and 2, and the two replace steps leave [C,B,A]. Dropping a
		// card on itself leaves the list unchanged.
		case DragEvent.ACTION_DROP: {
			view.clearAnimation();
			GridLayout.LayoutParams currentViewLayoutParams = (GridLayout.LayoutParams) currentView.getLayoutParams();
			GridLayout.LayoutParams targetViewLayoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
			int currentIndex = this.indexOfChild(currentView);
			int targetIndex = this.indexOfChild(view);
			currentView.setLayoutParams(targetViewLayoutParams);
			view.setLayoutParams(currentViewLayoutParams);
			this.dragViews.remove(currentIndex);
			this.dragViews.add(currentIndex, view);
			this.dragViews.remove(targetIndex);
			this.dragViews.add(targetIndex, currentView);
			// Children are removed and re-added in list order, so the grid's child order, which
			// saveActions reads, matches dragViews.
			this.removeAllViews();
			for (View v2 : new ArrayList<>(this.dragViews)) {
				this.addView(v2);
			}

			this.saveActions();

			return true;
		}
		}
		return false;
	}
}
