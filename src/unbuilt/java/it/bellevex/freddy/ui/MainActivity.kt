/*
 * Runs the home screen: a navigation drawer, a toolbar and a draggable grid of action tiles.
 * onCreate walks a nested layout, with appbar_view inside the root, content_main and toolbar
 * inside it, and gridLayout and noInternet inside content_main, wrapping them in nested ViewPairs.
 * Each missing id throws a NullPointerException. It then installs the toolbar, drawer toggle and
 * back callback, asks for notification permission on API 33 and later, creates the tile listeners,
 * subscribes to the shared eventBus and launches loadActions. loadActions fills the grid through
 * addActionView, which depends on contentMain, clickListener and dragdropListener already being
 * assigned.
 */
package it.bellevex.freddy.ui

import android.Manifest
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.GridLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textview.MaterialTextView
import it.bellevex.freddy.R
import it.bellevex.freddy.base.BaseActivity
import it.bellevex.freddy.design.drag.DragDrop
import it.bellevex.freddy.entity.Action
import unnamed.ActionProvider
import unnamed.ActionView
import unnamed.AppServices
import unnamed.BackPressedCallback
import unnamed.CacheUtils
import unnamed.CallbackAdapter
import unnamed.DragDropper
import unnamed.EventBus
import unnamed.ScreenClickListener
import unnamed.MainBinding
import unnamed.MainCallback
import unnamed.ResultCallbackHolder
import unnamed.ViewPair

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {
    val actionProvider = ActionProvider(10.toByte())
    lateinit var binding: MainBinding
    lateinit var contentMain: ViewPair
    lateinit var clickListener: ScreenClickListener
    lateinit var dragdropListener: DragDropper
    val cacheUtils = CacheUtils(22.toByte())
    val backPressedCallback = BackPressedCallback(this)

    companion object {
        // One EventBus held in the companion, shared by every MainActivity instance rather than
        // created per activity.
        val eventBus = EventBus()
    }

    /**
     * An empty action list returns before removeAllViews, so any tiles already in the grid stay.
     */
    suspend fun loadActions() {
        val actions = actionProvider.loadListSuspend()
        if (actions.isEmpty()) return
        (contentMain.first as DragDrop).removeAllViews()
        // The cast throws if loadSession returns null or a non-String; an empty string selects the
        // default order in the else branch.
        val actionsSaved = AppServices.dataHolder().loadSession("actions") as String
        if (actionsSaved.isNotEmpty()) {
            // Saved order is a comma separated list of action labels
            for (label in actionsSaved.split(",")) {
                // Labels with no matching action are skipped, and actions missing from the saved
                // list are not shown, so with actions A, B, C and saved "B,A" the grid holds B
                // then A. A label saved twice adds the same action twice.
                actions.firstOrNull { label == it.label }?.apply { addActionView(this) }
            }
        } else {
            actions.forEach {
                addActionView(it)
            }
        }
        (contentMain.first as DragDrop).attachWindow(window)
    }

    fun addActionView(action: Action) {
        // Both specs use UNDEFINED start with size 1, so each tile takes one cell and GridLayout
        // picks its position; this is where the lateinit listeners are read.
        val actionView = ActionView(
            this,
            GridLayout.spec(GridLayout.UNDEFINED, 1),
            GridLayout.spec(GridLayout.UNDEFINED, 1),
            action,
            listOf(clickListener, dragdropListener)
        )
        // Three actions per row, counting the view about to be added
        val childCount = (contentMain.first as DragDrop).childCount + 1
        (contentMain.first as DragDrop).rowCount = if (childCount % 3 != 0)
            (childCount / 3) + 1
        else childCount / 3
        (contentMain.first as DragDrop).addView(actionView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.activity_main, null, false)
        var missingId = R.id.appbar_view
        val appbarView = ViewBindings.findChildViewById<View>(rootView, missingId)
        if (appbarView != null) {
            // Views inside appbar_view and content_main are looked up in those views, and failures
            // throw here using their resources, not at the final throw.
            var appbarMissingId = R.id.content_main
            val contentView = ViewBindings.findChildViewById<View>(appbarView, appbarMissingId)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + appbarView.resources.getResourceName(appbarMissingId)
                )
            var contentMissingId = R.id.gridLayout
            val gridLayout = ViewBindings.findChildViewById<DragDrop>(contentView, contentMissingId)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(contentMissingId)
                )
            contentMissingId = R.id.noInternet
            val noInternet = ViewBindings.findChildViewById<MaterialTextView>(contentView, contentMissingId)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(contentMissingId)
                )
            val contentPair = ViewPair(gridLayout, noInternet, 19.toByte(), false)
            appbarMissingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(appbarView, appbarMissingId)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + appbarView.resources.getResourceName(appbarMissingId)
                )
            // appbarPair.first is contentPair and its second is the toolbar; contentMain is later
            // taken back out of this nesting.
            val appbarPair = ViewPair(contentPair, toolbar, 18.toByte(), false)
            val drawerLayout = rootView as DrawerLayout
            missingId = R.id.navigation_view
            val navigationView = ViewBindings.findChildViewById<NavigationView>(rootView, missingId)
            if (navigationView != null) {
                binding = MainBinding(drawerLayout, appbarPair, drawerLayout, navigationView)
                setContentView(drawerLayout)
                // The toolbar must be set before supportActionBar!! is used on the next line.
                setSupportActionBar((binding.appbarView as ViewPair).second as MaterialToolbar)
                supportActionBar!!.V()
                contentMain = (binding.appbarView as ViewPair).first as ViewPair
                onBackPressedDispatcher.addCallback(backPressedCallback)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                // POST_NOTIFICATIONS became a runtime permission in API 33 (TIRAMISU), so older
                // versions skip the request; the request code is 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        1
                    )
                }
                val toggle = ActionBarDrawerToggle(
                    this, binding.drawerLayout as DrawerLayout,
                    (binding.appbarView as ViewPair).second as MaterialToolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close
                )
                (binding.drawerLayout as DrawerLayout).addDrawerListener(toggle)
                // With the slide animation off, the toggle's icon does not animate as the drawer
                // moves; syncState matches the icon to the drawer's current state.
                toggle.isDrawerSlideAnimationEnabled = false
                toggle.syncState()
                (binding.navigationView as NavigationView).setNavigationItemSelectedListener(this)
                (binding.navigationView as NavigationView).invalidate()
                // Both listeners are assigned before loadActions is launched below, because
                // addActionView reads them.
                clickListener = ScreenClickListener(this, 3.toByte())
                dragdropListener = DragDropper(this)
                eventBus.subscribe(CallbackAdapter(ResultCallbackHolder(this, 3.toByte()), 1.toByte()))
                launch {
                    loadActions()
                }
                observeNetwork(
                    MainCallback(this, 0.toByte()),
                    MainCallback(this, 1.toByte())
                )
                return
            }
        }
        // Reached only when appbar_view or navigation_view is missing from the root.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }
}
