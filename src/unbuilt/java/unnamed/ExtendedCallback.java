/*
 * Marker interface that adds only a distinct type to Identifiable.
 */
package unnamed;

public interface ExtendedCallback extends Identifiable {
}
