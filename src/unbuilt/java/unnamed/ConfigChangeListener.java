/*
 * Receives a Configuration (kind 0) or an Intent (any other kind) for the host activity; both
 * paths only tell the host's fragments that state is no longer saved, and the received object
 * itself is never read.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;

public final class ConfigChangeListener implements ValueConsumer {
    public final int kind;
    public final HostActivity activity;

    public ConfigChangeListener(HostActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        int mode = this.kind;
        HostActivity host = this.activity;
        switch (mode) {
            case 0:

                Configuration configuration = (Configuration) obj;
                host.fragments.noteStateNotSaved();
                return;
            default:
                Intent intent = (Intent) obj;

                host.fragments.noteStateNotSaved();

        }
    }
}
