/*
 * Asks AppState for the prepared API, sends the message as a sensor trigger and returns Unit, so a
 * runBlocking caller always gets Unit back.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Kind 0 sends a card's message to the PLC: /v1/sensor/trigger. */
class SensorTriggerTask(
    private val kind: Int,
    private val message: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        AppState.prepare().triggerSensor(message)
        return Unit
    }
}
