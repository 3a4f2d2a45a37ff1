/*
 * Shows a notification list under a toolbar and offers a month filter for it. onCreate looks up
 * the four views it needs by id and throws a NullPointerException naming the first missing one.
 * After the binding is set, it makes the toolbar the action bar with up navigation, starts
 * NotificationLoader in lifecycleScope and registers two NoInternetHandler callbacks with
 * observeNetwork. The filter item exists only once firstYear is non-null. Choosing it while online
 * opens a bottom sheet built from the month and year held in calendar, which onCreate sets to the
 * current time.
 */
package it.bellevex.freddy.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView
import it.bellevex.freddy.R
import it.bellevex.freddy.base.BaseActivity
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import unnamed.ActionBottomSheetDialog
import unnamed.NoInternetHandler
import unnamed.AppState
import unnamed.MonthFilterCallback
import unnamed.NotificationBinding
import unnamed.NotificationLoader
import unnamed.NotificationsAdapter
import unnamed.ScreenAction

class NotificationActivity : BaseActivity() {
    lateinit var binding: NotificationBinding
    var years: Array<Int?>? = null
    val calendar: Calendar = Calendar.getInstance()
    var firstYear: Int? = null
    var notificationsAdapter: NotificationsAdapter? = null

    /**
     * Returns an empty list rather than null when the response carries no data, so callers can
     * iterate the result without a null check.
     */
    suspend fun fetchNotificationsForMonth(month: Int, year: Int): List<*> {
        return AppState.prepare().getNotifications(month, year).data ?: emptyList<Any>()
    }

    /**
     * Unlike fetchNotificationsForMonth, a missing data value is passed through as null, and
     * callers must handle that case.
     */
    suspend fun fetchFirstNotification(): Any? {
        return AppState.prepare().getFirstNotification().data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stamps calendar with the creation time; onOptionsItemSelected reads month and year from
        // it when building the filter sheet.
        calendar.time = Date()
        val rootView = layoutInflater.inflate(R.layout.activity_notification, null, false)
        // missingId always holds the id being looked up, so any failed lookup falls through to the
        // throw at the end, which names that id.
        var missingId = R.id.noInternet
        val noInternet = ViewBindings.findChildViewById<MaterialTextView>(rootView, missingId)
        if (noInternet != null) {
            missingId = R.id.noNotifications
            val noNotifications = ViewBindings.findChildViewById<MaterialTextView>(rootView, missingId)
            if (noNotifications != null) {
                missingId = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, missingId)
                if (recyclerView != null) {
                    missingId = R.id.toolbar_notification
                    val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(rootView, missingId)
                    if (toolbar != null) {
                        // Built only once all four lookups succeed; the root must be a
                        // ConstraintLayout or the cast throws ClassCastException.
                        binding = NotificationBinding(
                            rootView as ConstraintLayout,
                            noInternet,
                            noNotifications,
                            recyclerView,
                            toolbar
                        )
                        setContentView(binding.root)
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                        val toolbarNotification: Toolbar = binding.toolbarNotification
                        toolbarNotification.setTitleTextAppearance(this, R.style.Theme_Freddy_Font)
                        toolbarNotification.setTitle(R.string.notifications)
                        // The toolbar has to be installed first, because supportActionBar stays
                        // null until a bar is set when the theme supplies none, and the two !!
                        // calls below would throw.
                        setSupportActionBar(toolbarNotification)
                        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                        supportActionBar!!.setDisplayShowHomeEnabled(true)
                        // Tied to lifecycleScope, so the loading coroutine is cancelled when the
                        // activity is destroyed.
                        lifecycleScope.launch { NotificationLoader().load(this@NotificationActivity, true) }
                        observeNetwork(
                            NoInternetHandler(this, 0),
                            NoInternetHandler(this, 1)
                        )
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The filter menu is inflated only once firstYear has a value. Until then the toolbar
        // shows no filter item.
        if (firstYear != null) {
            menuInflater.inflate(R.menu.notification, menu)
        }
        // Returning true shows the menu even when it is empty; the filter item only appears after
        // firstYear is set and this method runs again.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The online check wraps every item, so while offline any selection, not just the filter,
        // shows the no_internet toast; super is called in both cases.
        if (AppState.isOnline) {
            if (item.itemId == R.id.filter) {
                // Calendar.MONTH is zero-based, so a calendar set in March passes 2 here, while
                // YEAR is the full year.
                val month = calendar.get(Calendar.MONTH)
                val year = calendar.get(Calendar.YEAR)
                // Both MonthFilterCallback instances get the same month, activity and year and
                // differ only in their last argument, 0 or 1.
                ActionBottomSheetDialog(
                    this,
                    R.layout.sheet_datepicker,
                    R.string.sheet_filter_notifications,
                    R.drawable.ic_filter,
                    R.string.notifications_filter,
                    R.string.sheet_close,
                    false,
                    true,
                    MonthFilterCallback(month, this, year, 0),
                    ScreenAction(10),
                    MonthFilterCallback(month, this, year, 1)
                ).show()
            }
        } else showToast(R.string.no_internet)
        return super.onOptionsItemSelected(item)
    }
}
