/*
 * Stores two views as Object, so every reader must cast them to their real types.
 */
package unnamed;

/** The binding of an included layout: its two views. */
public final class ContentBinding {
    public final Object first;
    public final Object second;

    public ContentBinding(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
