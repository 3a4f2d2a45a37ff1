/*
 * Binds NotificationActivity's list: each row is inflated from item_notification and filled from
 * one Notification. items holds Any?, so every element must be a Notification or binding throws
 * ClassCastException. The list is read directly, so changes to it show only after the adapter is
 * notified.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.bellevex.freddy.R
import it.bellevex.freddy.entity.Notification
import it.bellevex.freddy.ui.NotificationActivity

/** One row a notification: its icon, body and date. */
class NotificationsAdapter(private val activity: NotificationActivity, val items: ArrayList<Any?>) :
    RecyclerView.Adapter<NotificationsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.notification_icon)
        val body: TextView = view.findViewById(R.id.notification_body)
        val date: TextView = view.findViewById(R.id.notification_date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val notification = items[position] as Notification
        // getIdentifier looks the icon name up among drawables and returns 0 when none matches,
        // which falls back to ic_freddy_notification.
        val iconRes = activity.resources.getIdentifier(notification.icon, "drawable", activity.packageName)
        holder.icon.setImageResource(if (iconRes != 0) iconRes else R.drawable.ic_freddy_notification)
        holder.body.text = notification.body
        holder.date.text = notification.date
    }

    override fun getItemCount() = items.size
}
