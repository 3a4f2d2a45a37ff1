/*
 * Routes back-gesture cancellation to a host chosen at construction and keeps a list of callback
 * entries whose enabled state follows this dispatcher's own flag. The int mode records which kind
 * of host was given: 0 for a fragment coordinator, 1 for the main activity. setEnabled pushes the
 * new flag down to every entry and notifies an entry's listener only when that entry's state
 * really flips.
 */
package unnamed;

import android.util.Log;

import it.bellevex.freddy.ui.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackCallbackDispatcher {

    /**
     * Holds CallbackEntry objects; setEnabled casts each element to that type.
     */
    public final ArrayList callbacks;

    public Object host;

    public final CopyOnWriteArrayList listeners;

    public boolean enabled;

    /**
     * Selects how host is cast; only mode 0 has cancel handling here.
     */
    public int mode;

    public BackCallbackDispatcher(boolean z) {
        this.callbacks = new ArrayList();
        this.enabled = z;
        this.listeners = new CopyOnWriteArrayList();
    }

    /**
     * For mode 0, unwinds the coordinator's in-flight back transition and clears it, so a later
     * gesture starts with no transition pending.
     */
    public void cancelPredictiveBack() {
        switch (this.mode) {
            case 0: {
                FragmentCoordinator manager = (FragmentCoordinator) this.host;
                if (FragmentCoordinator.isLoggable(3)) {
                    Log.d("FragmentManager", "handleOnBackCancelled. PREDICTIVE_BACK = true fragment manager " + manager);
                }
                if (FragmentCoordinator.isLoggable(3)) {
                    Log.d("FragmentManager", "cancelBackStackTransition for transition " + manager.transitioningOp);
                }
                BackStackTransaction transaction = manager.transitioningOp;
                if (transaction != null) {
                    // Marks the transaction uncommitted before it is prepared for cancel and
                    // re-committed in the cancelling direction.
                    transaction.committed = false;
                    transaction.prepareForCancel();
                    BackStackTransaction current = manager.transitioningOp;
                    ActionRunnable onCancelled = new ActionRunnable(11, manager);
                    if (current.commitRunnables == null) {
                        current.commitRunnables = new ArrayList<>();
                    }
                    // The queued action runs when the transaction commits, so it is attached
                    // before commit is called.
                    current.commitRunnables.add(onCancelled);
                    manager.transitioningOp.commit(false, true);
                    // The executingActions flag brackets the pending-action run and the postpone
                    // flush, and is reset afterwards.
                    manager.executingActions = true;
                    manager.executePendingActions(true);
                    manager.forcePostponed();
                    manager.executingActions = false;
                    manager.transitioningOp = null;
                }
                return;
            }
            default:
                return;
        }
    }

    public final void onBackPressed() {
    }

    public final void onBackProgressed(BackGesture event) {
    }

    public final void onBackStarted(BackGesture event) {
    }

    /**
     * An entry ends up enabled only if it is allowed and z is true. For example, z = true enables
     * allowed entries and leaves the others disabled, while z = false disables them all.
     */
    public final void setEnabled(boolean z) {
        this.enabled = z;
        ArrayList arrayList = this.callbacks;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Object obj = arrayList.get(i);
            CallbackEntry entry = (CallbackEntry) obj;
            boolean z2 = false;
            if (entry.allowed && z) {
                z2 = true;
            }
            // Skips entries already in the target state, so listeners never hear a change that did
            // not happen.
            if (entry.enabled != z2) {
                entry.enabled = z2;
                ListenerHolder holder = entry.holder;
                if (holder != null) {
                    ChangeListener listener = (ChangeListener) holder.listener;
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            }
        }
    }

    /**
     * Activity hosts start enabled; coordinator hosts (below) start disabled.
     */
    public BackCallbackDispatcher(MainActivity mainActivity) {
        this(true);
        this.mode = 1;
        this.host = mainActivity;
    }

    public BackCallbackDispatcher(FragmentCoordinator manager) {
        this(false);
        this.mode = 0;
        this.host = manager;
    }
}
