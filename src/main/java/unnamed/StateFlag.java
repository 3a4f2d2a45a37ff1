/*
 * Holds a single mutable boolean flag, which starts false until set.
 */
package unnamed;

public final class StateFlag {

	public boolean enabled;
}
