/*
 * A slot whose guard reference is null while free; a claim stores PENDING until createItems sets
 * it back to null, and createItems always returns the shared empty item array.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleUseGuard extends AbstractSlot {

  public final AtomicReference guard = new AtomicReference<>(null);


  /** Claims the guard; returns false if it is already claimed. */
  @Override
  public final boolean matches(SlotOwner stateMachine) {
    GuardedFlow flow = (GuardedFlow) stateMachine;

    if (guard.get() != null) {
      return false;
    }

    guard.set(Symbols.PENDING);
    return true;
  }

  /** Releases the single-use guard. */
  @Override
  public final MenuItem2[] createItems(
      SlotOwner stateMachine) {
    GuardedFlow flow = (GuardedFlow) stateMachine;
    guard.set(null);
    return Preconditions.EMPTY_ITEMS;
  }
}
