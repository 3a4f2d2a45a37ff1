/*
 * Serves the month filter sheet in two steps on the same picker views. Kind 1 fills the pickers
 * from the months array and from activity.years, falling back to [year] alone. It then selects the
 * current values without animation. Kind 0 writes the picks into activity.calendar and reloads the
 * notifications in the activity's lifecycle scope.
 */
package unnamed

import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import it.bellevex.freddy.R
import it.bellevex.freddy.design.spinner.Spinner
import it.bellevex.freddy.ui.NotificationActivity
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * The month filter sheet: kind 1 fills the month and year pickers and selects [month] and [year];
 * kind 0 applies the picked month and year and reloads the list in place.
 */
class MonthFilterCallback(
    private val month: Int,
    private val activity: NotificationActivity,
    private val year: Int,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(sheet: Any?): Any? {
        val layout = (sheet as ActionBottomSheetDialog).layout
        val monthPicker = layout.findViewById<Spinner>(R.id.month_picker)
        val yearPicker = layout.findViewById<Spinner>(R.id.year_picker)
        val years = activity.years ?: arrayOf(year)
        if (kind == 1) {
            monthPicker.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item,
                activity.resources.getStringArray(R.array.months))
            yearPicker.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, years)
            // The month position is used as Calendar.MONTH, which starts at 0, so the months array
            // must list January first.
            monthPicker.setSelection(month, false)
            // A year not in the list gives indexOf -1, which is coerced to 0, so the first year is
            // selected.
            yearPicker.setSelection(years.indexOf(year).coerceAtLeast(0), false)
        } else {
            activity.calendar.set(Calendar.MONTH, monthPicker.selectedItemPosition)
            activity.calendar.set(Calendar.YEAR, years[yearPicker.selectedItemPosition] ?: year)
            activity.lifecycleScope.launch { NotificationLoader().load(activity, false) }
        }
        return Unit
    }
}
