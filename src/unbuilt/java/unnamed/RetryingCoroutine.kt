/*
 * Reads the vault's counter and then runs its initializers; if they throw, the failure state is
 * updated with the error and that count before the exception is rethrown.
 */
package unnamed

class RetryingCoroutine(private val _this: Vault) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        // Once the state holder has left UNINITIALIZED, the counter is read from storage directly;
        // before that, it is read by running a CounterReader in the vault scope's context.
        val retryCount: Int =
            if (_this.stateHolder.current != StateHandle.UNINITIALIZED) (_this.storage().readCounter() as Number).toInt()
            else (TaskRunner.runIn(_this.scope.context, CounterReader(_this, null, null)) as Number).toInt()
        try {
            _this.initializer.runInitializers()
        } catch (t: Throwable) {
            // Record the failure with the count read before rethrowing
            _this.failureState.update(ReadFailure(t, retryCount))
            throw t
        }
        return Unit
    }
}
