/*
 * Dispatches one of several unrelated suspendable tasks by kind, with the single target object
 * cast to whatever type that branch needs. Branch 0 notifies the auth activity, branches 1 and 2
 * pass a string to the shared handle, and branch 3 removes migrated keys from SharedPreferences
 * and deletes the file once it is empty. Branch 4 returns a loader's result, and any other kind
 * rebuilds a RoomActivity's room list.
 */
package unnamed

import android.content.SharedPreferences
import androidx.recyclerview.widget.RecyclerView
import it.bellevex.freddy.ui.AuthActivity
import it.bellevex.freddy.ui.RoomActivity

class AuthActivityCoroutine(
    private val _this: Any?,
    private val kind: Byte
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        // Read before the switch, even for branches that never use it.
        val handle = AuthClient.sharedHandle
        when (kind.toInt()) {
            0 -> (_this as AuthActivity).onAuthenticated()
            1 -> {
                val source = _this as ValueSource
                handle.submit(source.current() as String)
            }
            2 -> handle.submit(_this as String)
            3 -> {
                val migration = _this as PreferencesMigration
                val editor = (migration.lazyPreferences.get() as SharedPreferences).edit()
                val keys = migration.keysToMigrate
                // A null key set means the editor clears the whole file; otherwise only the listed
                // keys are removed.
                if (keys == null) {
                    editor.clear()
                } else {
                    for (key in keys) {
                        editor.remove(key as String)
                    }
                }
                // commit writes synchronously and reports success; on failure the error is raised
                // and null is returned, so the file and the key set are left as they were.
                if (!editor.commit()) {
                    IoErrors.raise("Unable to delete migrated keys from SharedPreferences.")
                    return null
                }
                // Drop the whole preferences file once nothing is left in it
                if ((migration.lazyPreferences.get() as SharedPreferences).all.isEmpty()) {
                    migration.context.deleteSharedPreferences("freddyPrefs")
                }
                // Cleared only after a successful commit, so a failed run leaves the keys in
                // place.
                keys?.clear()
            }
            // Only this branch returns a result of its own; all other branches yield Unit.
            4 -> return (_this as Loader).load()
            else -> {
                val activity = _this as RoomActivity
                val rooms = activity.loadRooms() as List<*>
                val recyclerView = activity.getBinding().recyclerView as RecyclerView
                // The rooms are copied into a new ArrayList, so the adapter does not hold the list
                // returned by loadRooms.
                val newData = ArrayList(rooms)
                recyclerView.adapter = RoomAdapter(activity, newData, activity.listener)
                activity.invalidateOptionsMenu()
            }
        }
        return Unit
    }
}
