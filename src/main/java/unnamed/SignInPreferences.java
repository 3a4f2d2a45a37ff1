/*
 * Reads string values from a sign-in preferences file opened in private mode (mode 0). Each read
 * holds this object's own lock, while a separate static lock sits beside a static instance slot.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPreferences {

    public static SignInPreferences instance;
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences preferences;

    public SignInPreferences(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public final String readValue(String str) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            // Returns null when the key has never been stored, so callers must handle a missing
            // value.
            return this.preferences.getString(str, null);
        } finally {
            reentrantLock.unlock();
        }
    }
}
