/*
 * Runs registered migrations over freshly loaded data. The result is seeded from the initial load,
 * each migration gets a scope sharing the lock, flag and result, and the final value returns with
 * its hash and the dispatcher's version.
 */
package unnamed

class RunDataMigrations(
    private val dataStore: DataStoreScope,
    private val collector: MigrationCollector,
    private val container: ComponentContainer,
) {
    suspend fun run(): ReadResult {
        val lock = MigrationLock()
        val completed = CompletedFlag()
        val result = ResultHolder()

        val initial = dataStore.loadData(true, collector)
        result.value = initial.value

        val scope = MigrationScope(lock, completed, result, dataStore)
        val migrations = container.migrations
        migrations?.forEach { migration -> migration(scope) }
        // Clearing the list means a container's migrations are not run again through this path.
        container.migrations = null

        lock.lock()
        try {
            completed.value = true
        } finally {
            lock.unlock(null)
        }

        val value = result.value
        // A null value hashes to 0.
        val hash = value?.hashCode() ?: 0
        val version = dataStore.dispatcher().version()
        return ReadResult(hash, version, value)
    }
}
