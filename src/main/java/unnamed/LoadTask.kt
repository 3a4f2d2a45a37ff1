/*
 * Fetches all actions through the shared ApiService and appends them to the caller's list. A null
 * data field leaves the list unchanged. Existing items are kept, so a repeated load adds
 * duplicates unless the caller clears the list first.
 */
package unnamed

import it.bellevex.freddy.entity.Action
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Loads the server's actions into [actions]; kind 0 is the main grid's load. */
class LoadTask(
    private val actions: MutableList<Action>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val loaded = AppState.prepare().getActions().data
        loaded?.let { actions.addAll(it) }
        return Unit
    }
}
