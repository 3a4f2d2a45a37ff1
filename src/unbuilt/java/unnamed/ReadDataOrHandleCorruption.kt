/*
 * Adapts a traced DataFileReader read into a SuspendAction, so it can be passed wherever an action
 * is expected; the argument is ignored.
 */
package unnamed

class ReadDataOrHandleCorruption(
    private val dataStore: DataStoreScope,
    private val fromFile: Boolean,
    private val corruptionHandler: SuspendAction<Any?>,
) : SuspendAction<Any?> {
    override suspend fun invoke(arg: Any?): Any? {
        return HexUtil.trace("DataStore.readDataOrHandleCorruption", null) {
            DataFileReader(fromFile, dataStore, corruptionHandler).read()
        }
    }
}
