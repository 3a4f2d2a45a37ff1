/*
 * On a broadcast, calls initializeApis on every registered AppInstance while holding
 * AppInstance.LOCK, then unregisters itself from the context it was built with, so each
 * registration acts at most once.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class ShutdownReceiver extends BroadcastReceiver {
    public static final AtomicReference instance = new AtomicReference();
    public final Context context;

    public ShutdownReceiver(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        synchronized (AppInstance.LOCK) {
            Iterator it = ((ValueCollection) AppInstance.INSTANCES.values()).iterator();
            while (it.hasNext()) {
                ((AppInstance) it.next()).initializeApis();
            }
        }
        this.context.unregisterReceiver(this);
    }
}
