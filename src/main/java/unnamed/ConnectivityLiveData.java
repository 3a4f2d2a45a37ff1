/*
 * Tracks the default network while the LiveData has an active observer. onActive seeds the value
 * from the current network and then registers a callback that reports gains and losses; onInactive
 * unregisters it. Each change is written to AppState.isOnline before it is posted, so code reading
 * the flag sees what observers see.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;

/**
 * The connectivity observer: true while the device is online. It keeps {@link AppState#isOnline}.
 */
public final class ConnectivityLiveData extends LiveData<Boolean> {
    public final ConnectivityManager manager;

    public final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            update(true);
        }

        @Override
        public void onLost(Network network) {
            update(false);
        }
    };

    public ConnectivityLiveData(Context context) {
        manager = context.getSystemService(ConnectivityManager.class);
    }

    private void update(boolean online) {
        AppState.isOnline = online;
        // postValue rather than setValue, because network callbacks do not arrive on the main
        // thread.
        postValue(online);
    }

    @Override
    protected void onActive() {
        final NetworkInfo info = manager.getActiveNetworkInfo();
        AppState.isOnline = info != null && info.isConnected();
        setValue(AppState.isOnline);
        manager.registerDefaultNetworkCallback(callback);
    }

    @Override
    protected void onInactive() {
        manager.unregisterNetworkCallback(callback);
    }
}
