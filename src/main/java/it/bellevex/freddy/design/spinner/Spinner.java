/*
 * Spinner that reports selections set from code to an item-click listener, which it stores itself
 * instead of passing it to the base class.
 */
package it.bellevex.freddy.design.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public final class Spinner extends AppCompatSpinner {

	public AdapterView.OnItemClickListener onItemClickListener;

	public Spinner(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public final void setSelection(int selection, boolean animate) {
		super.setSelection(selection, animate);
		// The two-argument form notifies only when animate is true. The one-argument form below
		// always notifies, even when the position is unchanged.
		if (animate) {
			if (this.onItemClickListener != null) {
				this.onItemClickListener.onItemClick(this, this.getSelectedView(), this.getSelectedItemPosition(), this.getSelectedItemId());
			}
		}
	}

	@Override
	public void setSelection(int selection) {
		super.setSelection(selection);
		if (this.onItemClickListener != null) {
			this.onItemClickListener.onItemClick(this, this.getSelectedView(), this.getSelectedItemPosition(), this.getSelectedItemId());
		}
	}
}
