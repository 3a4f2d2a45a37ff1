/*
 * Picks between a plain load and a migration run for a data store, runs actions inside a
 * dispatcher context element, and logs out from settings. Either migrate result goes through the
 * store's handler before it returns.
 */
package unnamed

import it.bellevex.freddy.ui.AuthActivity
import it.bellevex.freddy.ui.SettingsActivity
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

class SettingsCoroutine{

    suspend fun migrate(container:ComponentContainer, dataStore : DataStoreScope): ReadResult {
        val collector = MigrationCollector(dataStore)
        val migrations = container.migrations
        val result = if (migrations == null || migrations.isEmpty()) {
            dataStore.loadData(false, collector)
        } else {
            dataStore.dispatcher().execute(
                RunDataMigrations(dataStore, collector, container)
            )
        }
        return dataStore.handler.handle(result)
    }


    suspend fun DataStoreScope.runWithDispatcherInternal(
        action: SuspendAction<Any?>,
    ): Any? {
        // An existing element is checked against this store and chained as the new element's
        // parent.
        val current = coroutineContext[ProfileInstallerTask.TYPE_9] as? DispatcherElement
        current?.check(this)
        val element = DispatcherElement(current, this)
        return withContext(element) { action(null) }
    }

    suspend fun logout(activity: SettingsActivity, dialog:LoadingDialog) {
        val loggedIn = userSession().isLoggedIn()
        // The dialog is dismissed only on failure; a successful logout navigates away instead.
        if (!loggedIn) {
            dialog.dismiss()
            activity.showError(MessageStrings.error)
        } else {
            dataHolder().resetLogin()
            activity.navigateTo(AuthActivity::class.java, true)
        }
    }

}
