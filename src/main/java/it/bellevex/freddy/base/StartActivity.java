package it.bellevex.freddy.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import it.bellevex.freddy.ui.AuthActivity;
import it.bellevex.freddy.ui.NotificationActivity;
import it.bellevex.freddy.ui.WizardActivity;

import unnamed.AppState;
import unnamed.Session;
import unnamed.gw0;
import unnamed.rx;
import unnamed.tw;
import unnamed.v8;
import unnamed.y10;

public final class StartActivity extends BaseActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Both branches run before super.onCreate.
        if (Build.VERSION.SDK_INT >= 31) {
            new gw0(this).v();
        } else {
            new rx(20, this).v();
        }
        super.onCreate(savedInstanceState);
        // 14 locks the current orientation.
        this.setRequestedOrientation(14);
        // AppState fields are static, so each is created only on the first start.
        if (AppState.session == null) {
            AppState.session = new Session();
        }
        if (AppState.screen == null) {
            final Context context = this.getApplicationContext();
            final rx screen = new rx(14, false);
            if (screen.g == null) {
                final SharedPreferences prefs = context.getSharedPreferences("freddyPrefs", 0);
                if (prefs != null) {
                    screen.g = (new y10(prefs));
                } else {
                    v8.m("context.getSharedPreferences(String, Int) returned null!");
                    // Navigation is skipped and AppState.screen stays unset.
                    return;
                }
            }
            AppState.screen = screen;
        }
        if (AppState.dataBinderMapper == null) {
            AppState.dataBinderMapper = tw.E();
        }
        final Bundle extras = getIntent().getExtras();
        // parseBoolean is true only for "true" in any case; a missing extra gives false.
        final String notification = extras != null ? extras.getString("notification") : null;
        if (Boolean.parseBoolean(notification)) {
            this.openActivity(NotificationActivity.class, true);
        } else if (Boolean.parseBoolean(AppState.getPreferences().z("wizard"))) {
            this.openActivity(AuthActivity.class, true);
        } else {
            this.openActivity(WizardActivity.class, true);
        }
    }
}
