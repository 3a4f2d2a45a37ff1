/*
 * Supplies the outline of a ShapeableImageView from its shape drawable.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeableOutlineProvider extends ViewOutlineProvider {
  public final ShapeableImageView view;
  public final Rect outlineRect = new Rect();

  public ShapeableOutlineProvider(ShapeableImageView view) {
    this.view = view;
  }

  @Override
  public final void getOutline(View view, Outline outline) {
    // With q null the outline is left untouched; otherwise p is built from q once and reused, and
    // j is rounded into the reused outlineRect before setting p's bounds.
    if (this.view.q == null) {
      return;
    }

    if (this.view.p == null) {
      this.view.p = new ShapeOutlineDrawable(this.view.q);
    }

    this.view.j.round(outlineRect);

    this.view.p.setBounds(outlineRect);
    this.view.p.getOutline(outline);
  }
}
