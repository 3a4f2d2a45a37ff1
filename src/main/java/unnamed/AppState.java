/*
 * Static state shared by every screen and task. prepare builds the ApiService once and then reuses
 * it, so serverUrl must be set before the first call. A later change to serverUrl does not reach a
 * client that is already built.
 */
package unnamed;

/**
 * The app-wide holder: the session, the preference store, the online flag kept by the
 * connectivity observer, and the client of the REST server. StartActivity fills it on the first
 * start.
 */
public final class AppState {
    public static Session session;

    public static PreferenceStore preferences;

    /** Kept by {@link ConnectivityLiveData}. */
    public static volatile boolean isOnline;

    /** The server address, the string resource server_url, set by every screen as it starts. */
    public static String serverUrl;

    public static ApiService client;

    public static PreferenceStore getPreferences() {
        return preferences;
    }

    /** Creates the client on first use. */
    public static ApiService prepare() {
        if (client == null) {
            client = ClientFactory.create();
        }
        return client;
    }
}
