/*
 * Appends the fetched rooms to the caller's list, then sets activity.highlighted from the whole
 * list, including rooms already in it. A null answer leaves the list unchanged but still
 * recomputes the flag, and an empty list sets it false.
 */
package unnamed

import it.bellevex.freddy.entity.Room
import it.bellevex.freddy.ui.RoomActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the server's rooms into [rooms]; the screen's boiler and pump stand out while some room
 * is heating (its state is 1).
 */
class RoomsLoadTask(
    private val rooms: MutableList<Room>,
    private val activity: RoomActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val loaded = AppState.prepare().getRooms().data
        loaded?.let { rooms.addAll(it) }
        activity.highlighted = rooms.any { it.state == 1 }
        return Unit
    }
}
