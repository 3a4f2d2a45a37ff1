/*
 * Loads one month of notifications into the notification screen and stores the biometric-login
 * choice. load hands off to loadData, which reads month and year from the activity's calendar,
 * builds the year list once from the first notification, and shows either the empty text or the
 * recycler. A refresh installs a new adapter; any other load replaces the existing adapter's items
 * in place, so a refresh must come first or the !! read throws. setBiometric saves "true" only
 * after a strong-biometric check passes.
 */
package unnamed

import android.view.View
import androidx.biometric.BiometricManager
import com.google.android.material.materialswitch.MaterialSwitch
import it.bellevex.freddy.R
import it.bellevex.freddy.entity.Notification
import it.bellevex.freddy.ui.AccountActivity
import it.bellevex.freddy.ui.NotificationActivity
import java.util.Calendar
import java.util.Date

class NotificationLoader {

    private suspend fun loadData(activity:NotificationActivity,refresh: Boolean) {
        val calendar = activity.calendar
        // The year list is built only once, while firstYear is still null. Later loads reuse
        // it.
        if (activity.firstYear == null) {
            val notification = activity.fetchFirstNotification()
            // The timestamp is parsed and then formatted back as a year number, so firstYear holds
            // only the year of the first notification.
            activity.firstYear = (notification as Notification?)?.date?.let { date ->
                val format = DimensionUtils.dateFormat
                // The shared formatter is switched to the timestamp pattern to parse, then to the
                // year pattern to format, and it stays on the year pattern afterwards.
                format.applyPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                val parsed: Date = format.parse(date)
                format.applyPattern("yyyy")
                format.format(parsed).toInt()
            }
            val currentYear = calendar.get(Calendar.YEAR)
            // With no notification, firstYear and years both stay null.
            activity.years = activity.firstYear?.let { it..currentYear }?.toList()?.toTypedArray()
        }
        // Calendar.MONTH counts from zero, so January (0) becomes 1 here.
        val month = calendar.get(Calendar.MONTH) + 1
        val year = calendar.get(Calendar.YEAR)
        val list = activity.fetchNotificationsForMonth(month, year)
        val items = ArrayList(list)
        val binding = activity.binding
        binding.emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        // The recycler is always the opposite of the empty text, so exactly one of them is
        // visible.
        binding.recycler.visibility = if (binding.emptyText.visibility == View.GONE) View.VISIBLE else View.GONE
        if (refresh) {
            // The adapter gets its own copy, so later in-place updates never touch items.
            val data = ArrayList(items)
            val adapter = NotificationsAdapter(activity,data)
            activity.notificationsAdapter = adapter
            binding.recycler.adapter = adapter
            // Rebuilding the options menu lets it reflect the new adapter.
            activity.invalidateOptionsMenu()
        } else {
            val adapter = activity.notificationsAdapter!!
            val data = adapter.items
            // The lists are compared by content, and the adapter is only cleared, refilled and
            // notified when they differ.
            if (items != data) {
                data.clear()
                data.addAll(items)
                adapter.notifyDataSetChanged()
            }
        }
    }


    suspend fun setBiometric(activity: AccountActivity, toggle: MaterialSwitch, enable:Boolean) {
        if (enable) {
            val biometricStatus = BiometricManager.from(activity)
            val canAuthenticate = biometricStatus.canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_STRONG
            )
            // Any result other than BIOMETRIC_SUCCESS (0) rejects the switch and leaves the saved
            // preference unchanged.
            if (canAuthenticate != 0) {
                activity.showToast(R.string.error_fingerprint)
                toggle.isChecked = false
                return
            }
            AppState.getPreferences().putString("finger","true")
        } else {
            AppState.getPreferences().putString("finger","false")
        }
    }


    suspend fun load(activity:NotificationActivity,refresh: Boolean) {
        loadData(activity,refresh)
    }

}
