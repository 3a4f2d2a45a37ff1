/*
 * Launch screen: it installs the splash screen and creates the shared Session and preference store
 * if the process has none yet. It then opens exactly one next screen and finishes itself so back
 * cannot return to it. A "notification" extra of "true" leads to NotificationActivity; otherwise a
 * stored "wizard" value of "true" leads to AuthActivity, and anything else leads to
 * WizardActivity.
 */
package it.bellevex.freddy.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.core.splashscreen.SplashScreen;

import it.bellevex.freddy.ui.AuthActivity;
import it.bellevex.freddy.ui.NotificationActivity;
import it.bellevex.freddy.ui.WizardActivity;

import unnamed.AppState;
import unnamed.PreferenceStore;
import unnamed.Session;

public final class StartActivity extends BaseActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Runs before super.onCreate.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        // Locks the screen in whatever orientation it currently has.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // The null checks keep state already created earlier in this process.
        if (AppState.session == null) {
            AppState.session = new Session();
        }
        if (AppState.preferences == null) {
            final Context context = this.getApplicationContext();
            final SharedPreferences prefs = context.getSharedPreferences("freddyPrefs", Context.MODE_PRIVATE);
            AppState.preferences = new PreferenceStore(prefs);
        }
        final Bundle extras = getIntent().getExtras();
        final String notification = extras != null ? extras.getString("notification") : null;
        // parseBoolean is true only for "true" in any letter case, so a missing extra or a value
        // such as "yes" gives false.
        if (Boolean.parseBoolean(notification)) {
            this.openActivity(NotificationActivity.class, true);
        } else if (Boolean.parseBoolean(AppState.getPreferences().getString("wizard"))) {
            this.openActivity(AuthActivity.class, true);
        } else {
            this.openActivity(WizardActivity.class, true);
        }
    }
}
