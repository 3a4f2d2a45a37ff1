/*
 * Kind 0 returns the vault storage's counter; any other kind runs a PendingOperation with code 3
 * through the coordinator taken from the vault's lazy reference.
 */
package unnamed

class VaultCoroutine(
    private val _this: Vault,
    private val kind: Byte
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        when (kind.toInt()) {
            0 -> return _this.storage().readCounter()
            else -> return (_this.lazyCoordinator.get() as Coordinator).runLocked(PendingOperation(3, null))
        }
    }
}
