/*
 * Groups several unrelated callbacks in one class, with some behaviour branching on a kind byte.
 * It builds executor wrappers from a service container, logs profile-install results and
 * diagnostics, unwraps typed values, and offers helpers for paths, hex and string bytes,
 * repository fetches, list growth and component wrapping. Shared instances for kinds 1 through 9
 * live in the companion object, and the View constructor fixes kind at 22. Only
 * createExecutorComponent and unwrap read kind; the other members behave the same for every
 * instance.
 */
package unnamed

import android.graphics.Path
import android.util.Log
import android.view.View
import com.google.firebase.components.ComponentRegistrar
import java.io.Serializable
import java.util.concurrent.Executor

class ProfileInstallerTask(@JvmField val kind: Byte) : ExecutorComponentFactory, InstallResultListener, ValueMapper, ProfileDiagnostics {
    constructor(view: View) : this(22)

    /**
     * Kind 3 resolves the executor registered under the primary key, and every other kind uses the
     * default key; both results are wrapped the same way.
     */
    override fun createExecutorComponent(q: ServiceContainer): Any {
        var value0: Any = Unit
        when (kind.toInt()) {
            3 -> {
                val executor = q.get(QualifiedKey(PrimaryExecutorKey::class.java, Executor::class.java)) as Executor
                value0 = ExecutorWrapper(executor)
            }

            else -> {
                val executor = q.get(QualifiedKey(DefaultExecutorKey::class.java, Executor::class.java)) as Executor
                value0 = ExecutorWrapper(executor)
            }
        }

        return value0
    }

    /**
     * Maps a result code to its name and logs it under the ProfileInstaller tag.
     */
    override fun logResult(code: Int, extra: Serializable?) {
        var message = ""
        // Codes with no case here, such as 9, are still logged at debug level without a name.
        when (code) {
            1 -> message = "RESULT_INSTALL_SUCCESS";
            2 -> message = "RESULT_ALREADY_INSTALLED";
            3 -> message = "RESULT_UNSUPPORTED_ART_VERSION";
            4 -> message = "RESULT_NOT_WRITABLE";
            5 -> message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            6 -> message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
            7 -> message = "RESULT_IO_EXCEPTION";
            8 -> message = "RESULT_PARSE_EXCEPTION";
            10 -> message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            11 -> message = "RESULT_DELETE_SKIP_FILE_SUCCESS"
        }

        when (code) {
            // Missing-profile, I/O and parse failures are logged as errors with extra cast to
            // Throwable, so extra must be null or a Throwable for these codes; all other codes go
            // to debug.
            6, 7, 8 -> {
                Log.e("ProfileInstaller", message, extra as Throwable?)
            }

            else -> Log.d("ProfileInstaller", message)
        }
    }

    companion object {
        @JvmField
        val TYPE_1: ProfileInstallerTask = ProfileInstallerTask(1)
        @JvmField
        val TYPE_2: ProfileInstallerTask = ProfileInstallerTask(2)
        @JvmField
        val TYPE_3: ProfileInstallerTask = ProfileInstallerTask(3)
        @JvmField
        val TYPE_4: ProfileInstallerTask = ProfileInstallerTask(4)
        @JvmField
        val TYPE_5: ProfileInstallerTask = ProfileInstallerTask(5)
        @JvmField
        val TYPE_6: ProfileInstallerTask = ProfileInstallerTask(6)
        @JvmField
        val TYPE_7: ProfileInstallerTask = ProfileInstallerTask(7)
        @JvmField
        val TYPE_8: ProfileInstallerTask = ProfileInstallerTask(8)
        @JvmField
        val TYPE_9: ProfileInstallerTask = ProfileInstallerTask(9)

        @JvmField
        var sharedInstance: ProfileInstallerTask? = null

        @JvmStatic
        fun createLinePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path0 = Path()
            path0.moveTo(startX, startY)
            path0.lineTo(endX, endY)
            return path0
        }

        // Decodes a hex string into bytes; odd-length input is reported and yields null
        @JvmStatic
        fun fromHex(hex: String): ByteSequence? {
            // Each byte needs two hex digits, so an odd length is rejected before any decoding.
            if (hex.length % 2 != 0) {
                ErrorReporter.reportInvalidArgument("Unexpected hex string: $hex")
                return null
            }
            val result = ByteArray(hex.length / 2)
            for (index in result.indices) {
                val offset = index * 2
                // The first digit of each pair supplies the high four bits and the second the low
                // four; for example, digit values 10 and 3 give 160 + 3 = 163, which toByte stores
                // as -93.
                val high = HexUtil.digitValue(hex[offset]) shl 4
                result[index] = (high + HexUtil.digitValue(hex[offset + 1])).toByte()
            }
            return ByteSequence(result)
        }

        // Wraps the encoded bytes of the string and keeps the string itself
        @JvmStatic
        fun fromString(s: String): ByteSequence {
            // Encodes the string with CharsetHolder.defaultCharset and keeps the source string in
            // the text field next to its bytes.
            val bytes = ByteSequence(s.toByteArray(CharsetHolder.defaultCharset))
            bytes.text = s
            return bytes
        }
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Kind 1 returns the TypedValue itself, 6 and 7 convert it to a boolean or a float, and every
     * other kind returns its object form.
     */
    override fun unwrap(value: Any?): Any? {
        val typed = value as TypedValue
        when (kind.toInt()) {
            1 -> return typed
            6 -> return typed.asBoolean()
            7 -> return typed.asFloat()
        }
        return typed.asObject()
    }

    suspend fun fetchValue(key: String): Any {
        val result = AppServices.repository().fetch(key) as ResultHolder
        // The !! throws if the repository's result holds no value.
        return result.value!!
    }

    /**
     * A null result value becomes an empty list instead of an error.
     */
    suspend fun loadListSuspend(): List<*> =
        (AppServices.repository().fetchAll() as ResultHolder).value as List<*>? ?: emptyList<Any>()

    fun growArray(offset: Long, holder: Any?): GrowableList {
        // Reads the list stored at the given field offset of holder.
        var list = UnsafeAccess.getObject(offset, holder) as GrowableList
        if (!(list as ArrayBackedList).isMutable) {
            with(list as ArrayBackedList) {
                // An immutable list is replaced by a copy with capacity 10 when empty, or double
                // its size otherwise (6 grows to 12). The copy is written back to the same offset,
                // so later calls find the mutable one.
                list = copyWithCapacity(if (size == 0) 10 else size.shl(1))
                UnsafeAccess.putObject(offset, holder, list)
            }
        }
        return list
    }

    /**
     * Returns a new list in registrar order: named components are rebuilt around a
     * NamedComponentFactory, and unnamed ones are added unchanged.
     */
    fun wrapComponents(registrar: ComponentRegistrar): List<RegisteredComponent> {
        val components = ArrayList<RegisteredComponent>()
        for (component in registrar.components as List<RegisteredComponent>) {
            var wrapped = component
            val name = component.name
            if (name != null) {
                val factory = NamedComponentFactory(name, component, 0)
                // The rebuilt component keeps the name, types, dependencies, flags and events of
                // the original, with its boolean flags passed as 1 or 0.
                wrapped = RegisteredComponent(
                    name,
                    component.providedTypes,
                    component.dependencies,
                    if (component.eager) 1 else 0,
                    if (component.isValue) 1 else 0,
                    factory,
                    component.events
                )
            }
            components.add(wrapped)
        }
        return components
    }
}
