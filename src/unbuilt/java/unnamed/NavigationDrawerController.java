/*
 * Handles menu-item selection in a NavigationView and applies window insets to it. e casts the
 * view's listener to MainActivity. Once AppHolder.initialized is true, it opens the settings,
 * notifications or rooms activity and closes the drawer. For sign-out it either signs out, clears
 * the session's user and opens AuthActivity, or shows an error toast. It returns true for those
 * four items and false otherwise, and l does nothing. onApplyWindowInsets copies the inset values
 * into a Rect on the view, adjusts a header child's top and bottom padding and updates
 * willNotDraw.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import it.bellevex.freddy.base.BaseActivity;
import it.bellevex.freddy.ui.AuthActivity;
import it.bellevex.freddy.ui.MainActivity;
import it.bellevex.freddy.ui.NotificationActivity;
import it.bellevex.freddy.ui.RoomActivity;
import it.bellevex.freddy.ui.SettingsActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

public final class NavigationDrawerController
	implements hc0, WindowInsetsListener {

	public final NavigationView navigationView;

	public NavigationDrawerController(NavigationView navigationView) {
		this.navigationView = navigationView;
	}

	@Override
	public boolean e(jc0 menu, MenuItem item) {
		// Reflective field access throws checked exceptions that e cannot declare, so any
		// Throwable is rethrown unchanged through sneakyThrow.
		try {
			cf0 navigationListener = navigationView.o;

			if (navigationListener != null) {
				// The listener must be a MainActivity, and any other type throws
				// ClassCastException.
				MainActivity activity = (MainActivity) navigationListener;
				// Until AppHolder.initialized is true, every item falls through and false is
				// returned.
				if (AppHolder.initialized) {
					int itemId = item.getItemId();
					if (
						itemId == ViewResourceIds.settings
					) {
						int defaultValue = BaseActivity.DEFAULT_VALUE;
						activity.openActivity(SettingsActivity.class, false);
						ScreenBinding binding = activity.binding;
						// A null binding reaches q50.q0 and then throw null, which raises
						// NullPointerException if control gets that far.
						if (binding == null) {
							q50.q0("binding");
							throw null;
						}
						((DrawerLayout) binding.drawerLayout).d();
						return true;
					}
					if (
						itemId == ViewResourceIds.notifications
					) {
						int defaultValue = BaseActivity.DEFAULT_VALUE;
						activity.openActivity(
							NotificationActivity.class,
							false
						);
						ScreenBinding binding = activity.binding;
						if (binding == null) {
							q50.q0("binding");
							throw null;
						}
						((DrawerLayout) binding.drawerLayout).d();
						return true;
					}
					if (
						itemId == ViewResourceIds.rooms
					) {
						int defaultValue = BaseActivity.DEFAULT_VALUE;
						activity.openActivity(RoomActivity.class, false);
						ScreenBinding binding = activity.binding;
						if (binding == null) {
							q50.q0("binding");
							throw null;
						}
						((DrawerLayout) binding.drawerLayout).d();
						return true;
					}
					if (
						itemId == ViewResourceIds.sign_out
					) {
						Session session = AppHolder.getSession();
						// Sign-out runs only when Preconditions.isMet is true. Otherwise an error
						// toast is shown, and the item counts as handled either way.
						if (Preconditions.isMet()) {
							AppHolder.getAuth().signOut();
							SimpleDateFormat dateFormat = DimensionUtils.dateFormat;
							// Clears the session's user through reflection
							Class<Session> sessionClass = Session.class;
							String fieldName = "user";
							Field fieldUser =
							sessionClass.getDeclaredField(fieldName);
							fieldUser.setAccessible(true);
							fieldUser.set(
								session,
								null
							);
							// Unlike the other items, this passes true to openActivity and does
							// not close the drawer.
							activity.openActivity(AuthActivity.class, true);
							return true;
						}
						int messageRes = StringIds.error;
						activity.showToast(messageRes);
						return true;
					}
				}
			}
			return false;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public void l(jc0 menu) {}

	@Override
	public x81 onApplyWindowInsets(
		View view,
		x81 insets
	) {
		NavigationView navView = navigationView;
		// The Rect is created once and reused on later inset passes.
		if (navView.g == null) {
			navView.g = new Rect();
		}
			Rect tempRect = navView.g;
			int left = insets.b();
			u81 windowInsets = insets.a;
			tempRect.set(
				left,
				insets.d(),
				insets.c(),
				insets.a()
			);
			xe0 headerPresenter = navView.n;
			int top = insets.d();
			// Header top padding changes only when the top inset changes. It equals the inset only
			// when headerPresenter.g has no children and C is true, and is 0 otherwise. Example: a
			// top inset of 48, no children and C true give 48.
			if (headerPresenter.E != top) {
				headerPresenter.E = top;
				int padTop =
					headerPresenter.g.getChildCount() > 0 ||
					!headerPresenter.C
						? 0
						: headerPresenter.E;
				View header = headerPresenter.f;
				header.setPadding(
					0,
					padTop,
					0,
					header.getPaddingBottom()
				);
			}
			// Bottom padding is refreshed on every pass with the same value used as the rect's
			// bottom.
			headerPresenter.f.setPadding(
				0,
				headerPresenter.f.getPaddingTop(),
				0,
				insets.a()
			);
			d61.b(headerPresenter.g, insets);
			boolean willNotDraw =
				windowInsets.m().equals(i50.e) || navView.f == null;
		navView.setWillNotDraw(willNotDraw);
			navView.postInvalidateOnAnimation();
			return windowInsets.c();
	}

	// Rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so it never fails. The RuntimeException return
		// type lets callers write throw sneakyThrow(x), which ends their control flow.
		throw (T) thrown;
	}
}
