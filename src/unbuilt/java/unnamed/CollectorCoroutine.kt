/*
 * Waits for the vault initializer's job to finish, then collects the storage's update stream into
 * a VaultCollector through a zero-capacity buffer that drops the oldest value.
 */
package unnamed

class CollectorCoroutine(private val _this: Vault) : suspend (TaskScope) -> Any? {

    override suspend fun invoke(scope: TaskScope): Any? {
        (_this.initializer.readyJob as DeferredJob).awaitCompletion()
        // Keep only the newest update while the collector is busy
        val updates = _this.storage().updates
        val policy = OverflowPolicy.DROP_OLDEST
        // A source that supports fusing applies the buffer settings itself; anything else is
        // wrapped in a channel-backed source.
        val source: BufferedSource =
            if (updates is FusibleSource) updates.fuse(0, policy)
            else ChannelSource(updates, EmptyTaskContext.INSTANCE, 0, policy)
        source.collect(VaultCollector(_this, 1))
        return Unit
    }
}
