/*
 * Carries a font fetch result back to a text style. On success the typeface is recreated in the
 * state's text style, stored, and forwarded. The other callback forwards its code as a failure.
 * Both paths mark the state resolved first.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontRequestCallback extends Errors {
    public final TextStyleState state;
    public final TextStyleListener callback;

    public FontRequestCallback(TextStyleState state, TextStyleListener callback) {
        super(0);
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final void onWeightChanged(int weight) {
        state.fontResolved = true;
        callback.onFontRetrievalFailed(weight);
    }

    @Override
    public final void onTypefaceRetrieved(Typeface typeface) {
        TextStyleState state = this.state;
        Typeface create = Typeface.create(typeface, state.textStyle);
        state.font = create;
        state.fontResolved = true;
        callback.onFontRetrieved(create, false);
    }
}
