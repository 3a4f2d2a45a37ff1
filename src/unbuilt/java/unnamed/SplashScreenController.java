/*
 * At startup, switches the start activity from its splash theme to the theme named by the
 * post-splash attribute. Below API 33 it also watches the decor view's child changes through a
 * listener built in the constructor.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import it.bellevex.freddy.base.StartActivity;

public final class SplashScreenController extends ScreenComponent {

    public final SplashHierarchyListener hierarchyChangeListener;

    public SplashScreenController(StartActivity startActivity) {
        super(20, startActivity);
        this.hierarchyChangeListener = new SplashHierarchyListener(this, startActivity);
    }

    @Override
    public final void applySplashTheme() {
        StartActivity startActivity = (StartActivity) this.owner;
        Resources.Theme theme = startActivity.getTheme();
        TypedValue typedValue = new TypedValue();
        // Applies the theme only when the attribute resolves to a real resource. An id of 0 means
        // no theme is set, so the current theme stays.
        if (theme.resolveAttribute(ThemeAttr.postSplashScreenTheme, typedValue, true) && typedValue.resourceId != 0) {
            startActivity.setTheme(typedValue.resourceId);
        }
        // On API 33 and later the hierarchy listener is not installed.
        if (Build.VERSION.SDK_INT < 33) {
            View decorView = startActivity.getWindow().getDecorView();
            ((ViewGroup) decorView).setOnHierarchyChangeListener(this.hierarchyChangeListener);
        }
    }
}
