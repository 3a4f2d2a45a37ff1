/*
 * Reads stored data into a ReadResult. In direct mode it pairs the data's hash (0 for null) with
 * the version the corruption handler returns; otherwise the dispatcher runs a ReadFromFileAction.
 */
package unnamed

class DataFileReader (
    private val fromFile: Boolean,
    private val dataStore: DataStoreScope,
    private val corruptionHandler: SuspendAction<Any?>,
) {
    suspend fun read(): ReadResult =
        if (fromFile) {
            val data = HexUtil.trace("DataStore.readDataFromFileOrDefault", null) {
                dataStore.readFromFileOrDefault()
            }
            val hash = data?.hashCode() ?: 0
            // The handler's result must be a Number, or the cast throws.
            val version = (corruptionHandler(fromFile) as Number).toInt()
            ReadResult(hash, version, data)
        } else {
            dataStore.dispatcher()
                .tryExecute(ReadFromFileAction(dataStore, corruptionHandler))
        }

}
