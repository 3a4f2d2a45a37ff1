/*
 * Runs one lookup on the shared ApiService and returns its data. Any kind other than 1 is a
 * getAction call, and kind 1 needs Session.user to be set.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** Kind 1 asks whether the session user has a push token; kind 2 loads the action [value]. */
class QueryAction(private val kind: Int, private val value: String?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val api = AppState.prepare()
        return when (kind) {
            1 -> api.hasToken(Session.user.idUser).data
            else -> api.getAction(value).data
        }
    }
}
