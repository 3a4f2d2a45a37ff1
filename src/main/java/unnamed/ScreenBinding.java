/*
 * Stores four views as Object. Readers cast by position, as ScreenClickListener casts third to
 * RecyclerView, so the order must match.
 */
package unnamed;

/** The binding of a screen's four views, in the order its screen gives them. */
public final class ScreenBinding {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ScreenBinding(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
