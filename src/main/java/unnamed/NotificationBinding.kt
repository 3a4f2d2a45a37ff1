package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView

/** The binding of activity_notification; emptyText is noNotifications and recycler recyclerView. */
class NotificationBinding(
    val root: ConstraintLayout,
    val noInternet: MaterialTextView,
    val emptyText: MaterialTextView,
    val recycler: RecyclerView,
    val toolbarNotification: MaterialToolbar
)
