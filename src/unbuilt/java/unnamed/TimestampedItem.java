/*
 * Adds one mutable long timestamp to ItemBase.
 */
package unnamed;

public final class TimestampedItem extends ItemBase {
  public long timestamp;
}
