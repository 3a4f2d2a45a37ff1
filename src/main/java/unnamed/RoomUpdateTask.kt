/*
 * Sends the room id and the new default temperature, both as strings, and returns the answer's
 * data to whoever runs the task.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** Sets a room's default temperature on the server: /v1/room/update. */
class RoomUpdateTask(private val idRoom: String, private val temperature: String) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        AppState.prepare().updateRoom(idRoom, temperature).data
}
