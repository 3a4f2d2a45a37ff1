/*
 * Wraps SharedPreferences with string-only access. putString uses apply, so a write reaches memory
 * at once and disk later, and a failed write is not reported. resetLogin overwrites four keys
 * rather than removing them.
 */
package unnamed;

import android.content.SharedPreferences;

/** The store "freddyPrefs": wizard, licence, email, token, finger and actions. */
public final class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** An absent key reads as the empty string. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Resets the stored login. */
    public void resetLogin() {
        putString("email", "email");
        putString("token", "token");
        putString("finger", "false");
        putString("actions", "");
    }
}
