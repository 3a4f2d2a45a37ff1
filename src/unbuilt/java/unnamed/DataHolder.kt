/*
 * Hosts many unrelated behaviours in one class: each instance keeps a kind byte and a target
 * object, and each method casts target to the type it needs, so a method only works on an instance
 * built by the matching constructor. Service binding and unbinding share the ConcurrentHashMap
 * held by the getTracker singleton. Key-value saves and reads go through one lazily built data
 * store, which every instance made from a Context shares. Menu, insets and pager callbacks forward
 * to the view or presenter held in target, decode turns an Aztec detection into bytes and text,
 * and updateState swaps store states in an atomic compare-and-set loop.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays
import java.util.HashSet
import java.util.NoSuchElementException
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements several callback interfaces at once. The constructor that was used fixes kind and
 * target, and every overridden method assumes that target has its own type, so a call on an
 * instance of another kind fails with a ClassCastException.
 */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
open class DataHolder : MenuPresenterCallback, MenuCallback, InsetsListener, PageStateListener,
    ConnectionReportCallback, MenuHoverListener, DataFlow {
    /**
     * Holds the object that a given kind works on, such as a map, an atomic holder, a store, a
     * writer or a view. It is reassigned by decode, which stores the detection it is given.
     */
    var target: Any? = null
    /**
     * Selects the branch in sizeChanged: 11 and 19 have their own branches, and any other value
     * takes the CoordinatorLayout path.
     */
    var kind: Byte = 0

    companion object {
        /**
         * Volatile so that a value written under a lock is seen by threads that read it without
         * taking the lock.
         */
        @Volatile
        var instance: DataHolder? = null

        @Volatile
        var trackerInstance: DataHolder? = null

        /**
         * Created once, under dataStoreLock, by the Context constructor. All later Context-built
         * instances reuse it, so every one of them reads and writes the same store.
         */
        @Volatile
        var dataStore: ObjectHolder? = null

        /**
         * Guards the lazy creation of trackerInstance in getTracker.
         */
        @JvmField
        val lock = Any()

        /**
         * Indexed by a 5-bit code, so it holds 32 entries. Entries that start with CTRL_ are not
         * text: the character at index 5 names the target table, and the character at index 6 says
         * whether the switch lasts for one code or stays in force.
         */
        @JvmField
        val upperTable = arrayOf(
            "CTRL_PS", " ", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "CTRL_LL", "CTRL_ML", "CTRL_DL", "CTRL_BS"
        )

        @JvmField
        val lowerTable = arrayOf(
            "CTRL_PS", " ", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
            "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "CTRL_US", "CTRL_ML", "CTRL_DL", "CTRL_BS"
        )

        /**
         * Also 32 entries, read with 5-bit codes. The printable entries are mixed with control
         * characters, which are appended to the text as they are.
         */
        @JvmField
        val mixedTable = arrayOf(
            "CTRL_PS", " ", "\u0001", "\u0002", "\u0003", "\u0004", "\u0005", "\u0006",
            "\u0007", "\b", "\t", "\n", "\u000b", "\u000c", "\r", "\u001b", "\u001c", "\u001d", "\u001e", "\u001f", "@",
            "\\", "^", "_", "`", "|", "~", "\u007f", "CTRL_LL", "CTRL_UL", "CTRL_PL", "CTRL_BS"
        )

        /**
         * Multi-character entries such as the carriage-return and line-feed pair are appended as
         * whole strings. The only control entry here is the final latch back to the upper table.
         */
        @JvmField
        val punctTable = arrayOf(
            "", "\r", "\r\n", ". ", ", ", ": ", "!", "\"", "#", "\$", "%", "&", "'", "(", ")",
            "*", "+", ",", "-", ".", "/", ":", ";", "<", "=", ">", "?", "[", "]", "{", "}", "CTRL_UL"
        )

        /**
         * Has just 16 entries, because decode reads 4-bit codes while this table is active.
         */
        @JvmField
        val digitTable = arrayOf(
            "CTRL_PS", " ", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ",", ".",
            "CTRL_UL", "CTRL_US"
        )

        /**
         * Guards the creation of dataStore in the Context constructor.
         */
        @JvmField
        val dataStoreLock = TaggedObject(19.toByte())

        @JvmField
        val defaultStoreBuilder = StoreBuilder(26.toByte())

        @JvmStatic
        fun createCalendarItemStyle(context: Context, styleResId: Int): DataHolder {
            // A zero style id is rejected before any attributes are read.
            Checks.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            val array = context.obtainStyledAttributes(styleResId, Styleables.MaterialCalendarItem)
            val insetLeft = array.getDimensionPixelOffset(Styleables.MaterialCalendarItem_android_insetLeft, 0)
            val insetTop = array.getDimensionPixelOffset(Styleables.MaterialCalendarItem_android_insetTop, 0)
            val insetRight = array.getDimensionPixelOffset(Styleables.MaterialCalendarItem_android_insetRight, 0)
            val insetBottom = array.getDimensionPixelOffset(Styleables.MaterialCalendarItem_android_insetBottom, 0)
            // The Rect carries the four insets as its sides rather than as coordinates. The
            // constructor requires each of them to be non-negative.
            val rect = Rect(insetLeft, insetTop, insetRight, insetBottom)
            val fillColor = Utils.getColorStateList(context, array, Styleables.MaterialCalendarItem_itemFillColor)
            val textColor = Utils.getColorStateList(context, array, Styleables.MaterialCalendarItem_itemTextColor)
            val strokeColor = Utils.getColorStateList(context, array, Styleables.MaterialCalendarItem_itemStrokeColor)
            val strokeWidth = array.getDimensionPixelSize(Styleables.MaterialCalendarItem_itemStrokeWidth, 0)
            val shapeAppearance = array.getResourceId(Styleables.MaterialCalendarItem_itemShapeAppearance, 0)
            val shapeAppearanceOverlay = array.getResourceId(Styleables.MaterialCalendarItem_itemShapeAppearanceOverlay, 0)
            val defaultCornerSize = FixedCornerSize(0.0f)
            // The shape attributes are resolved against a theme wrapped with the shape appearance
            // style. When the overlay is non-zero it is applied on top of that style with force,
            // so its values win over the base ones.
            val themedContext: Context = ContextThemeWrapper(context, shapeAppearance)
            if (shapeAppearanceOverlay != 0) {
                themedContext.theme.applyStyle(shapeAppearanceOverlay, true)
            }
            val shape = ShapeModel.builder(themedContext.obtainStyledAttributes(Styleables.ShapeAppearance), defaultCornerSize).build()
            // Every read from array happens before this point, because the typed array must not be
            // used once it has been recycled.
            array.recycle()
            return DataHolder(fillColor, textColor, strokeColor, strokeWidth, shape, rect)
        }

        @JvmStatic
        fun getTracker(): DataHolder {
            // Double-checked locking: the unsynchronized check avoids the lock once the tracker
            // exists, and the second check under the lock stops two threads that both saw null
            // from each creating a tracker.
            if (trackerInstance == null) {
                synchronized(lock) {
                    if (trackerInstance == null) {
                        // Kind 1 gives the tracker a ConcurrentHashMap target, which bindService
                        // and unbindService cast and use as their registry of connections.
                        trackerInstance = DataHolder(1.toByte())
                    }
                }
            }
            val tracker = trackerInstance
            Utils.checkNotNull(tracker)
            return tracker!!
        }

        // Reads `length` bits starting at `start` as a big-endian number.
        @JvmStatic
        fun readCode(bits: BooleanArray, start: Int, length: Int): Int {
            var result = 0
            for (index in start until start + length) {
                // Each bit shifts the earlier bits left by one. For example, the bits true, false,
                // true read as 1, then 2, then 5.
                result = result shl 1
                if (bits[index]) {
                    result = result or 1
                }
            }
            return result
        }
    }

    fun unbindService(context: Context, connection: ServiceConnection) {
        // Requires the tracker's map; calling this on an instance of another kind fails at this
        // cast.
        val map = target as ConcurrentHashMap<ServiceConnection, ServiceConnection>
        // A tracked connection is unbound through the value stored for it in the map. The finally
        // block drops its entry even when the unbind throws, so a failed unbind cannot leave a
        // stale entry behind.
        if (connection !is UntrackedConnection && map.containsKey(connection)) {
            try {
                context.unbindService(map[connection]!!)
            } catch (e: IllegalArgumentException) {
            } catch (e: IllegalStateException) {
            } catch (e: NoSuchElementException) {
            } finally {
                map.remove(connection)
            }
        } else {
            // Untracked connections, and connections that were never recorded, are unbound
            // directly. The same three exceptions are swallowed, so unbinding an unknown
            // connection returns quietly.
            try {
                context.unbindService(connection)
            } catch (e: IllegalArgumentException) {
            } catch (e: IllegalStateException) {
            } catch (e: NoSuchElementException) {
            }
        }
    }

    fun writeMessage(fieldNumber: Int, value: Any, schema: MessageSchema) {
        val message = value as MessageBase
        val output = target as ProtoWriter
        // Length-delimited wire type.
        output.writeTag(fieldNumber, 2)
        // The length must be written before the body, because a length-delimited field is read by
        // taking this many bytes. The schema then writes the body back through this instance,
        // which the ProtoWriter constructor registered as the output's writer.
        output.writeVarint(message.serializedSize(schema))
        schema.writeTo(message, this)
    }

    suspend fun requestToken(key: String, value: String) {
        val store = target as ObjectHolder
        // Wraps the key and value in a save block, and the edit is applied through the store's
        // updateData. This suspends until the store has handled the update.
        store.updateData(EditAction(SaveValueBlock(this, key, value, null), null))
    }

    fun bindService(context: Context, caller: String, intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
        val map = target as ConcurrentHashMap<ServiceConnection, ServiceConnection>
        val resolveInfo = intent.component
        // The package lookup runs only when the intent names an explicit component. If the package
        // is not installed, the NameNotFoundException is ignored and the bind still goes ahead.
        if (resolveInfo != null) {
            val str = resolveInfo.packageName
            "com.google.android.gms" == str
            try {
                val applicationInfo = PackageWrappers.of(context)
                val applicationInfo1 = applicationInfo.context.packageManager.getApplicationInfo(str, 0)
                // A package flagged as stopped makes the call return false without binding, and
                // nothing is added to the map.
                if ((applicationInfo1.flags and ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.")
                    return false
                }
            } catch (e1: PackageManager.NameNotFoundException) {
            }
        }
        if (connection is UntrackedConnection) {
            return context.bindService(intent, connection, flags)
        } else {
            // The map's key and value are the same connection. A warning is logged only when an
            // equal but not identical connection is already present; that earlier entry is kept,
            // and the bind still goes ahead.
            val existing = map.putIfAbsent(connection, connection)
            if (existing != null && connection !== existing) {
                val actionTemp = intent.action
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, caller, actionTemp))
            }
            val bound: Boolean
            try {
                bound = context.bindService(intent, connection, flags)
            } catch (e: Throwable) {
                // remove with a value removes the entry only while it still maps to this very
                // connection, so a failed bind never drops an entry that was recorded earlier by
                // another equal instance.
                map.remove(connection, connection)
                throw e
            }
            if (!bound) {
                map.remove(connection, connection)
                return false
            }
            return bound
        }
    }

    override fun onCloseMenu(menu: MenuContainer, closeAll: Boolean) {
        // Closing a submenu closes its whole root menu without closing every menu, and then the
        // presenter's own callback is told about the original menu.
        if (menu is SubMenuContainer) {
            menu.parentMenu.rootMenu().close(false)
        }
        val presenter = target as MenuPresenterBase
        val callback = presenter.callback
        callback?.onCloseMenu(menu, closeAll)
    }

    override fun onPanelOpened(state: Int) {
    }

    override fun onMenuItemSelected(menu: MenuContainer, item: MenuItem): Boolean {
        // Returns false when G is null. Otherwise the Toolbar is reached through the listener.
        val listener = (target as ActionMenuView).G
        if (listener != null) {
            val toolbar: Toolbar = (listener as ToolbarMenuListener).toolbar
            val iterator = (toolbar.M.j as CopyOnWriteArrayList<*>).iterator()
            var handled: Boolean
            // Entries are asked in order, and the first provider whose handleSelection returns
            // true ends the loop with true. If none of them handles it, the result comes from the
            // window callback reached through O, or is false when O is null.
            while (true) {
                if (!iterator.hasNext()) {
                    val clickListener = toolbar.O
                    handled = if (clickListener != null) {
                        (clickListener as ToolbarActionBridge).owner.host.windowCallback.onMenuItemSelected(0, item)
                    } else {
                        false
                    }
                    break
                }
                if ((iterator.next() as MenuProviderEntry).provider.handleSelection()) {
                    handled = true
                    break
                }
            }
            return handled
        }
        return false
    }

    override fun onConnectionFailed(status: ConnectionStatus) {
        val client = target as com.google.android.gms.common.internal.a
        // A status code of zero is handled as a success and goes to the client's own d call. Any
        // other code is passed to the failure listener, and only when o is set; otherwise it is
        // dropped.
        val success = status.statusCode == 0
        if (success) {
            client.d(null, client.w)
            return
        }
        val failureHolder = client.o
        if (failureHolder != null) {
            (failureHolder.listener as FailureListener).onFailed(status)
        }
    }

    override suspend fun fetchData(collector: ValueCollector) {
        val source = target as SourceFlow
        // Every value from the source passes through a MappingCollector set up with mode 0 before
        // it reaches the given collector.
        source.collectInto(MappingCollector(collector, 0))
    }

    override fun sizeChanged(panel: View, outsets: WindowInsetsValue): WindowInsetsValue {
        when (kind) {
            11.toByte() -> {
                val appBar = target as AppBarLayout
                // Insets are stored only when the bar fits system windows; otherwise null is
                // stored. Layout is requested only when the stored value changes, and the outsets
                // are returned unchanged, so this does not consume them.
                val insets = if (appBar.fitsSystemWindows) outsets else null
                if (!Objects.equals(appBar.m, insets)) {
                    appBar.m = insets
                    appBar.setWillNotDraw(!(appBar.C != null && appBar.topInset > 0))
                    appBar.requestLayout()
                }
                return outsets
            }
            19.toByte() -> {
                val dialog = target as SheetDialog
                // The previous insets callback is unregistered before a new one is built from the
                // sheet view and these outsets, so the behaviour never holds a callback for
                // outdated insets.
                val previous = dialog.insetsCallback
                if (previous != null) {
                    dialog.sheetBehavior.g0.remove(previous)
                }
                val callback = SheetInsetsCallback(dialog.sheetView, outsets)
                dialog.insetsCallback = callback
                val window = dialog.window
                callback.attach(window)
                val behavior: BottomSheetBehavior<*> = dialog.sheetBehavior
                val current = dialog.insetsCallback
                // The contains check keeps g0 from holding the same callback twice when the insets
                // are dispatched again.
                if (behavior.g0.contains(current)) return outsets
                (behavior.g0 as ArrayList<Any?>).add(current)
                return outsets
            }
            else -> {
                val impl = outsets.impl
                val layout = target as CoordinatorLayout
                if (!Objects.equals(layout.t, outsets)) {
                    layout.t = outsets
                    // Drawing is turned on when there is a top system inset or when the layout has
                    // a background. With a top inset of zero and no background,
                    // setWillNotDraw(true) skips drawing.
                    val drawsStatusBar = outsets.systemTopInset() > 0
                    layout.u = drawsStatusBar
                    layout.setWillNotDraw(!drawsStatusBar && layout.background == null)
                    if (!impl.isConsumed()) {
                        val childCount = layout.childCount
                        for (index in 0 until childCount) {
                            val childAt = layout.getChildAt(index)
                            if (childAt.fitsSystemWindows) {
                                val params = childAt.layoutParams as CoordinatorParams
                                if (params.behavior != null && impl.isConsumed()) {
                                    break
                                }
                            }
                        }
                    }
                    layout.requestLayout()
                }
                return outsets
            }
        }
    }

    override fun cancelPending(menu: MenuContainer, item: MenuEntry) {
        val popup = target as CascadingPopup
        // Removes only the messages posted with this menu as their token, which are the ones
        // scheduleDelayed posts for it.
        popup.hoverHandler.removeCallbacksAndMessages(menu)
    }

    override fun onMenuModeChange(menuBuilder: MenuContainer) {
        val callback = (target as ActionMenuView).B
        if (callback != null) {
            callback.onMenuModeChange(menuBuilder)
        }
    }

    override fun scheduleDelayed(menu: MenuContainer, item: MenuEntry) {
        val popup = target as CascadingPopup
        val handler = popup.hoverHandler
        // Every pending hover message is cleared first, whatever its token, so at most one delayed
        // hover action waits at any time.
        handler.removeCallbacksAndMessages(null)
        val shown = popup.showingMenus
        var index = -1
        // The menu is matched by identity among the menus being shown. A menu that is not shown
        // schedules nothing.
        for ((position, info) in shown.withIndex()) {
            if (menu === (info as ShownMenuInfo).menu) {
                index = position
                break
            }
        }
        if (index == -1) {
            return
        }
        // The runnable gets the menu shown after this one, or null when this one is last. For
        // example, with shown menus A and B, hovering in A passes B and hovering in B passes null.
        val next: ShownMenuInfo? = if (index + 1 < shown.size) {
            shown[index + 1] as ShownMenuInfo
        } else {
            null
        }
        val runnable = HoverRunnable(this, next, item, menu)
        // Posted with the menu as its token and run 200 ms from now in uptime, so cancelPending
        // for the same menu can withdraw it before it runs.
        handler.postAtTime(runnable, menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun onPagerDrawerSlide(position: Int) {
    }

    override fun onPagerScroll(position: Int, offset: Float) {
    }

    override fun onPagerSelect(menu: MenuContainer): Boolean {
        val presenter = target as MenuPresenterBase
        // Selecting the presenter's own root menu is not handled. Any other menu is cast to
        // SubMenuContainer, and its item id is recorded as the open submenu before the callback is
        // asked.
        if (menu === presenter.menu) {
            return false
        }
        presenter.openSubMenuId = (menu as SubMenuContainer).item.itemId
        val callback = presenter.callback
        if (callback != null) return callback.onPagerSelect(menu)
        return false
    }

    /**
     * The base class exposes no nodes. The result stays null unless a subclass overrides this
     * method.
     */
    open fun getItemAt(index: Int): NodeInfo? {
        return null
    }

    // Reads the layers of the symbol into raw bits, corrects the codewords and decodes the text tables.
    fun decode(detection: AztecDetection): DecodedResult? {
        target = detection
        val matrix = detection.bits
        val compact = detection.compact
        val layers = detection.layers
        // Side length of the grid that the sampled bits are mapped onto. For a compact symbol with
        // 1 layer it is 11 + 4 = 15; for a full symbol with 4 layers it is 14 + 16 = 30.
        val baseMatrixSize = (if (compact) 11 else 14) + (layers shl 2)
        val alignmentMap = IntArray(baseMatrixSize)
        // Total data bits in all layers. A compact symbol with 1 layer gives (88 + 16) × 1 = 104,
        // and a full symbol with 1 layer gives 128.
        val totalBits = ((if (compact) 88 else 112) + (layers shl 4)) * layers
        val rawBits = BooleanArray(totalBits)
        if (compact) {
            for (index in 0 until baseMatrixSize) {
                alignmentMap[index] = index
            }
        } else {
            val origCenter = baseMatrixSize / 2
            val matrixCenter = (baseMatrixSize + 1 + (((origCenter - 1) / 15) shl 1)) / 2
            for (index in 0 until origCenter) {
                val newOffset = index / 15 + index
                alignmentMap[origCenter - index - 1] = matrixCenter - newOffset - 1
                alignmentMap[origCenter + index] = newOffset + matrixCenter + 1
            }
        }
        var layer = 0
        var rowOffset = 0
        while (layer < layers) {
            // Each layer is read as four sides taken in turn. Each side is rowSize columns two
            // bits deep, so a layer fills 8 × rowSize bits. For a compact symbol with 1 layer,
            // rowSize is 13 and the layer fills 104 bits, which is exactly totalBits.
            val rowSize = ((layers - layer) shl 2) + (if (compact) 9 else 12)
            val low = layer shl 1
            val high = baseMatrixSize - 1 - low
            for (column in 0 until rowSize) {
                val columnOffset = column shl 1
                for (k in 0 until 2) {
                    rawBits[rowOffset + columnOffset + k] =
                        matrix.get(alignmentMap[low + k], alignmentMap[low + column])
                    rawBits[(rowSize shl 1) + rowOffset + columnOffset + k] =
                        matrix.get(alignmentMap[low + column], alignmentMap[high - k])
                    rawBits[(rowSize shl 2) + rowOffset + columnOffset + k] =
                        matrix.get(alignmentMap[high - k], alignmentMap[high - column])
                    rawBits[rowSize * 6 + rowOffset + columnOffset + k] =
                        matrix.get(alignmentMap[high - column], alignmentMap[low + k])
                }
            }
            rowOffset += rowSize shl 3
            layer++
        }
        val current = target as AztecDetection
        val layerCount = current.layers
        val galoisField: GaloisField
        var codewordSize = 12
        // The codeword width and its Galois field depend on the layer count only: up to 2 layers
        // use 6 bits, up to 8 use 8, up to 22 use 10, and more layers use 12.
        if (layerCount <= 2) {
            galoisField = GaloisField.FIELD_64
            codewordSize = 6
        } else if (layerCount <= 8) {
            galoisField = GaloisField.DEFAULT_256
            codewordSize = 8
        } else if (layerCount <= 22) {
            galoisField = GaloisField.FIELD_1024
            codewordSize = 10
        } else {
            galoisField = GaloisField.FIELD_4096
        }
        val dataBlocks = current.dataBlocks
        // The leftover bits sit at the start and are skipped. For example, 104 bits at 6 bits per
        // codeword give 17 codewords, and offset starts at 2.
        val codewordCount = totalBits / codewordSize
        if (codewordCount < dataBlocks) {
            throw FormatError.instance()
        }
        var offset = totalBits % codewordSize
        val dataWords = IntArray(codewordCount)
        var wordIndex = 0
        while (wordIndex < codewordCount) {
            dataWords[wordIndex] = readCode(rawBits, offset, codewordSize)
            wordIndex++
            offset += codewordSize
        }
        try {
            // The codewords after the first dataBlocks ones are used as error-correction words. A
            // decoding error becomes a FormatError, and that error carries the cause only when
            // stack traces are enabled.
            ObjectHolder(galoisField, 23).correct(dataWords, codewordCount - dataBlocks)
        } catch (e: ReedSolomonError) {
            throw if (ReaderError.withStackTrace) FormatError(e) else FormatError.INSTANCE
        }
        // With 6-bit codewords, mask is 64. A data codeword of 0 or 63 rejects the whole symbol,
        // while 1 and 62 are stuffed codewords that each give only 5 data bits.
        val mask = 1 shl codewordSize
        val allOnes = mask - 1
        var stuffedBits = 0
        for (index in 0 until dataBlocks) {
            val dataWord = dataWords[index]
            if (dataWord == 0 || dataWord == allOnes) {
                throw FormatError.instance()
            }
            if (dataWord == 1 || dataWord == mask - 2) {
                stuffedBits++
            }
        }
        val correctedBitsCount = dataBlocks * codewordSize - stuffedBits
        val correctedBits = BooleanArray(correctedBitsCount)
        var bitIndex = 0
        for (index in 0 until dataBlocks) {
            val dataWord = dataWords[index]
            if (dataWord != 1 && dataWord != mask - 2) {
                var bit = codewordSize - 1
                while (bit >= 0) {
                    correctedBits[bitIndex] = ((1 shl bit) and dataWord) != 0
                    bitIndex++
                    bit--
                }
            } else {
                // Stuffed codeword: all bits but the last carry the same value.
                Arrays.fill(correctedBits, bitIndex, bitIndex + codewordSize - 1, dataWord > 1)
                bitIndex += codewordSize - 1
            }
        }
        val byteCount = (correctedBitsCount + 7) / 8
        val bytes = ByteArray(byteCount)
        for (index in 0 until byteCount) {
            val start = index shl 3
            val remaining = correctedBitsCount - start
            // The bits are packed big-endian, and a short final byte is filled from the left. For
            // 13 bits, byte 1 takes 5 bits shifted left by 3.
            bytes[index] = (if (remaining >= 8) {
                readCode(correctedBits, start, 8)
            } else {
                readCode(correctedBits, start, remaining) shl (8 - remaining)
            }).toByte()
        }
        val builder = StringBuilder(20)
        // table is the active table and shiftTable is where decoding goes after the current code.
        // The two are equal while a latch is in force, and they differ only for the single code
        // after a shift.
        var shiftTable = 1
        var position = 0
        var table = 1
        while (position < correctedBitsCount) {
            if (table == 6) {
                // Binary shift: a length followed by raw 8-bit characters.
                if (correctedBitsCount - position >= 5) {
                    var length = readCode(correctedBits, position, 5)
                    var next = position + 5
                    // A 5-bit length of zero means 11 more bits follow, plus 31. An 11-bit value
                    // of 10 therefore gives 41 raw bytes. When fewer than 11 bits remain, decoding
                    // stops.
                    if (length == 0) {
                        if (correctedBitsCount - next < 11) {
                            break
                        }
                        length = readCode(correctedBits, next, 11) + 31
                        next = position + 16
                    }
                    var count = 0
                    while (true) {
                        if (count >= length) {
                            position = next
                            break
                        }
                        // A run that is cut short by the end of the data ends decoding. Bytes that
                        // were already read are kept.
                        if (correctedBitsCount - next < 8) {
                            position = correctedBitsCount
                            break
                        }
                        builder.append(readCode(correctedBits, next, 8).toChar())
                        next += 8
                        count++
                    }
                    // After the raw run, decoding returns to the table that was active before the
                    // binary shift.
                    table = shiftTable
                    continue
                }
            } else {
                val size = if (table == 4) 4 else 5
                // Fewer remaining bits than one code width ends the loop, and that tail is
                // ignored.
                if (correctedBitsCount - position >= size) {
                    val code = readCode(correctedBits, position, size)
                    position += size
                    val s: String = when (TableMode.ordinal(table)) {
                        0 -> upperTable[code]
                        1 -> lowerTable[code]
                        2 -> mixedTable[code]
                        3 -> digitTable[code]
                        4 -> punctTable[code]
                        else -> {
                            Failures.illegalState("Bad table")
                            return null
                        }
                    }
                    if (s.startsWith("CTRL_")) {
                        // The letter after CTRL_ picks the target table. For example, CTRL_DL
                        // latches to table 4, which reads 4-bit codes, and CTRL_BS shifts to
                        // binary mode 6.
                        shiftTable = when (s[5]) {
                            'B' -> 6
                            'D' -> 4
                            'P' -> 5
                            'L' -> 2
                            'M' -> 3
                            else -> 1
                        }
                        if (s[6] != 'L') {
                            // Shift: use the new table for one code, then return to the current one.
                            val previous = table
                            table = shiftTable
                            shiftTable = previous
                            continue
                        }
                    } else {
                        builder.append(s)
                    }
                    // After a plain character or a latch, table takes shiftTable. That keeps the
                    // latched table, or ends a one-code shift and goes back to the previous table.
                    table = shiftTable
                    continue
                }
            }
            break
        }
        val text = builder.toString()
        // Both the packed bytes and the decoded text are returned, so callers can use either one.
        return DecodedResult(bytes, text, null, null)
    }

    open fun getItemAtIndex(index: Int): NodeInfo? {
        return null
    }

    fun getViewModel(c: Class<*>): ModelInstance? {
        val classRef = ClassRefs.of(c)
        val provider = target as ModelStoreProvider
        val jClass = classRef.jClass
        val name: String?
        if (!jClass.isAnonymousClass && !jClass.isLocalClass) {
            if (jClass.isArray) {
                val componentType = jClass.componentType
                // Arrays with a primitive component are named after the component's Kotlin name
                // with Array appended. Every other array type gets the one name kotlin.Array, so
                // all such arrays share a key.
                val primitiveName = if (componentType.isPrimitive) Helpers.kotlinName(componentType.name) else null
                name = if (primitiveName != null) primitiveName + "Array" else "kotlin.Array"
            } else {
                // Falls back to the canonical name when no Kotlin name is found. If that is null
                // too, the class is rejected as if it were local or anonymous.
                name = Helpers.kotlinName(jClass.name) ?: jClass.canonicalName
            }
        } else {
            name = null
        }
        if (name != null) {
            // The key prefix is fixed, so two calls for the same class reach the same stored
            // model.
            return provider.getModel(classRef, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + name)
        }
        Failures.illegalArgument("Local and anonymous classes can not be ViewModels")
        return null
    }

    val holder: StoreState
        get() = (target as AtomicState).get() as StoreState

    open fun onTransact(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    internal suspend fun loadSession(key: String): Any? {
        // Reads the current data of the shared store and returns the first value that the lookup
        // flow yields for the key.
        val flow = ((target as ObjectHolder).payload as StoreDataSource).data()
        return Helpers.firstValue(ValueLookupFlow(flow, this, key, 20))
    }

    fun readValue(key: String): String {
        // Runs the read block through Utils.blocking and casts the result to String.
        return Utils.blocking(ReadValueBlock(this, key, null)) as String
    }

    suspend fun resetLogin() {
        // Each save suspends until it is done, so the four keys are written one after another in
        // this order.
        requestToken("email", "email")
        requestToken("token", "token")
        requestToken("finger", "false")
        requestToken("actions", "")
    }

    fun updateState(newState: StoreState): StoreState? {
        val state = target as AtomicState
        var current: Any?
        var next: StoreState?
        var update: Any?
        // Retries until the chosen state is swapped in without a concurrent change.
        do {
            current = state.get()
            next = current as StoreState?
            if (next !is PendingState && !Compare.same(next, UnsetState.INSTANCE)) {
                if (next !is VersionedState) {
                    if (next !is FailedState) {
                        // Closed states end in illegalState, and any state type not listed here
                        // throws UnmatchedBranchError.
                        if (next !is ClosedState) {
                            throw UnmatchedBranchError()
                        }
                        Failures.illegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        return null
                    }
                } else if (newState.version > next.version) {
                    next = newState
                }
            } else {
                next = newState
            }
            // NullMarker.VALUE stands in for null on both sides of the swap: as the expected value
            // when the holder held null, and as the new value when next is null.
            update = NullMarker.VALUE
            if (current == null) {
                current = update
            }
            if (next != null) {
                update = next
            }
        } while (!state.compareAndSet(current, update))
        // Returns the state that is now stored, which may be the existing one rather than
        // newState.
        return next
    }

    /**
     * Only kind is set here; target stays null.
     */
    constructor(kind: Byte, value: Boolean) {
        this.kind = kind
    }

    constructor(kind: Byte) {
        this.kind = kind
        // Each kind gets its own empty container. Any kind not listed gets a HashSet.
        when (kind) {
            1.toByte() ->
                target = ConcurrentHashMap<Any, Any>()
            5.toByte() ->
                target = NodeProviderBridge(this)
            14.toByte() ->
                target = AtomicInteger(0)
            15.toByte() -> {
                target = AtomicReference<Any?>(null)
            }
            26.toByte() -> {
                target = ExpiryTracker(ExpiryDefaults.STANDARD)
            }
            29.toByte() -> {
                target = AtomicState(UnsetState.INSTANCE)
            }
            else ->
                target = HashSet<Any>()
        }
    }

    constructor(target: Any?, kind: Byte) {
        this.kind = kind
        this.target = target
    }

    constructor(target: HostedObject, options: HostOptions) {
        kind = 10
        this.target = target
    }

    constructor(context: Context) {
        kind = 3
        val storeLock = dataStoreLock
        var store = dataStore
        // Same double-checked locking as getTracker, but on dataStoreLock. The store is built once
        // with the preference migration steps and a file provider for this context.
        if (store == null) {
            synchronized(storeLock) {
                store = dataStore
                if (store == null) {
                    val keys = MigrationKeys.keys
                    val check = MigrationCheck(keys, null, 2)
                    val step = MigrationStep(3, null)
                    val names = MigrationNames.names
                    dataStore = StoreBuilder.create(
                        Lists.of(PrefsMigration(context, names, check, step)),
                        StoreFileProvider(context, 0)
                    )
                    store = dataStore
                }
            }
        }
        target = store
    }

    constructor(output: ProtoWriter) {
        kind = 24
        target = output
        // Registers this instance as the output's writer, which writeMessage relies on when the
        // schema writes nested content back through it.
        output.writer = this
    }

    constructor(value: Boolean) {
        kind = 13
        target = AtomicBoolean(value)
    }

    constructor(layout: ConstraintLayout, button: MaterialButton) {
        kind = 8
        // Only the button is kept as target.
        target = button
    }

    constructor(view: TrackedView) {
        kind = 18
        // Holds the view weakly, so this instance does not keep it alive.
        target = WeakReference(view)
    }

    constructor(store: ModelStore, factory: ModelFactory) : this(store, factory, EmptyModelExtras.INSTANCE)

    constructor(store: ModelStore, factory: ModelFactory, extras: ModelExtras) {
        kind = 4
        // Wraps the store, factory and extras in the provider that getViewModel uses to look up
        // models by key.
        target = ModelStoreProvider(store, factory, extras)
    }

    constructor(
        list: ColorStateList?,
        list1: ColorStateList?,
        list2: ColorStateList?,
        dimensionPixelSize: Int,
        shapeAppearanceModel: ShapeModel,
        rect: Rect
    ) {
        kind = 20
        // Each inset of the rect must be non-negative. The shape model is the only value kept as
        // target.
        Checks.checkNonNegative(rect.left)
        Checks.checkNonNegative(rect.top)
        Checks.checkNonNegative(rect.right)
        Checks.checkNonNegative(rect.bottom)
        target = shapeAppearanceModel
    }

    /**
     * Takes the default factory and extras from the owner, which must also be a DefaultModelOwner.
     */
    constructor(owner: ModelStoreOwner) : this(
        owner.modelStore(),
        (owner as DefaultModelOwner).defaultFactory(),
        (owner as DefaultModelOwner).defaultExtras()
    )
}
