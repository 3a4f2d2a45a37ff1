/*
 * Every branch except kind 3 reads the user from Session, so those kinds need Session.user to be
 * set. The result is the data field of the server's reply.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The server calls for the session user: kind 1 adds the push token [value], kind 2 updates it,
 * kind 3 loads the user whose email is [value], kind 4 changes the email to [value], kind 5 the
 * password to [value], kind 6 deletes the user. Started from Java through TaskRunner.run, which
 * passes no [completion].
 */
class UserQuery(
    private val kind: Int,
    private val value: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val api = AppState.prepare()
        return when (kind) {
            1 -> api.addToken(Session.user.idUser, value).data
            2 -> api.updateToken(Session.user.idUser, value).data
            3 -> api.getUser(value).data
            // updateUser takes both email and password, so changing one resends the current value
            // of the other.
            4 -> api.updateUser(Session.user.idUser, value, Session.user.password).data
            5 -> api.updateUser(Session.user.idUser, Session.user.email, value).data
            else -> api.deleteUser(Session.user.idUser).data
        }
    }
}
