/*
 * Links a state registry to lazily created saved-state handles. restoreState merges the registry's
 * restored bundle into savedState once, and saveState returns that bundle plus each handle's
 * current state, then lets the next restoreState merge again.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

/**
 * {@link SavedStateProvider} that saves the state of the saved-state handles and merges the
 * registry's restored state for them.
 */
public final class SavedStateController implements SavedStateProvider {
    public final StateRegistry registry;
    public final LazyValue handles;
    public boolean restored;
    public Bundle savedState;

    public SavedStateController(StateRegistry registry,
            StoreOwner owner) {
        registry.getClass();
        this.registry = registry;
        // The handles view model is built from owner only on the first getValue, not in this
        // constructor.
        handles = new LazyValue(new DeferredFactory(2, owner));
    }

    @Override
    public final Bundle saveState() {
        Bundle result = new Bundle();
        if (savedState != null) {
            result.putAll(savedState);
        }
        for (Map.Entry
                entry : (Set<Map.Entry>) ((HandlesViewModel) handles.getValue()).handles.entrySet()) {
            String key = (String) entry.getKey();
            Bundle savedState = ((StateHandle) entry.getValue()).provider.saveState();
            // Handles whose state equals Bundle.EMPTY are left out; a fresh state replaces any
            // stored entry with the same key.
            if (!Errors.equal(savedState, Bundle.EMPTY)) {
                result.putBundle(key, savedState);
            }
        }
        restored = false;
        return result;
    }

    public final void restoreState() {
        if (restored) {
            return;
        }
        Bundle registrySavedState =
                registry.consumeRestoredState("androidx.lifecycle.internal.SavedStateHandlesProvider");
        Bundle merged = new Bundle();
        if (savedState != null) {
            merged.putAll(savedState);
        }
        if (registrySavedState != null) {
            // Registry values are put last, so for a shared key they win over what savedState
            // already held.
            merged.putAll(registrySavedState);
        }
        savedState = merged;
        restored = true;
        // Creates the handles view model if it does not exist yet.
        HandlesViewModel viewModel = (HandlesViewModel) handles.getValue();
    }
}
