/*
 * Frame state that never holds a frame and only records whether it is active.
 */
package unnamed;

/** {@link FrameState} that has no frame. */
public final class EmptyState implements FrameState {

  public final boolean active;

  public EmptyState(boolean active) {
    this.active = active;
  }

  @Override
  public final boolean isActive() {
    return active;
  }

  @Override
  public final Frame getFrame() {
    return null;
  }

  @Override
  public final String toString() {
    // Prints Empty{Active} or Empty{New}.
    StringBuilder sb = new StringBuilder();
    sb.append("Empty").append('{');
    sb.append(active ? "Active" : "New");
    sb.append('}');
    return sb.toString();
  }
}
