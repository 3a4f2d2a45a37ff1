/*
 * Runs the main screen: onCreate inflates a drawer layout, checks its required child views, and
 * wires the toolbar, drawer toggle and navigation menu. It then loads the user's actions and
 * places one card per action in a DragDrop grid whose row count grows with each card. When an
 * order of ids is saved in preferences, that order decides which cards appear and where. Drawer
 * taps reach onNavigationItemSelected, which opens other screens or signs the user out. Values
 * posted to the static messageData go to an observer bound to this activity.
 */
package it.bellevex.freddy.ui;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textview.MaterialTextView;

import it.bellevex.freddy.R;
import it.bellevex.freddy.base.BaseActivity;
import it.bellevex.freddy.design.drag.DragDrop;
import it.bellevex.freddy.entity.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActionCardView;
import unnamed.NoInternetHandler;
import unnamed.ActionRefreshObserver;
import unnamed.AppState;
import unnamed.ScreenBinding;
import unnamed.ScreenClickListener;
import unnamed.ContentBinding;
import unnamed.DragDropListener;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import unnamed.LoadTask;
import unnamed.Session;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TaskRunner;
import unnamed.ViewResourceIds;

public final class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public and static, so any code can post a map of strings here; while an instance is started,
     * its ActionRefreshObserver receives each posted value.
     */
    public static final MutableLiveData<Map<String, String>> messageData = new MutableLiveData<>();

    /**
     * Root holder set in onCreate: first and third both hold the DrawerLayout, second holds a
     * ContentBinding pairing the content pair with the toolbar, and fourth holds the
     * NavigationView.
     */
    public ScreenBinding binding;

    /**
     * Taken from binding.second.first in onCreate; its first is the DragDrop grid of cards and its
     * second the no-internet text view.
     */
    public ContentBinding contentMain;

    /**
     * Handed to every card together with dragdropListener; both stay null until onCreate assigns
     * them, and addActionView throws while either is null.
     */
    public ScreenClickListener clickListener;

    public DragDropListener dragdropListener;

    /** Holds back presses on this screen. */
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        // The empty body consumes the press: the callback is enabled from construction and
        // registered in onCreate, so back on this screen neither finishes the activity nor does
        // anything else.
        @Override
        public void handleOnBackPressed() {
        }
    };

    /**
     * Builds a card for the action and appends it to the grid, raising the row count first so the
     * new card has a row to land in. clickListener, dragdropListener and contentMain must already
     * be set; onCreate sets all three before any card is added.
     */
    public final void addActionView(Action action) {
        // Both specs leave the position UNDEFINED with span 1, so GridLayout puts each card in the
        // next free cell, in the order the cards are added.
        GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1);
        GridLayout.Spec columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1);
        ScreenClickListener click = clickListener;
        if (click == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clickListener");
            throw null;
        }
        DragDropListener dragdrop = dragdropListener;
        if (dragdrop == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dragdropListener");
            throw null;
        }
        // The card receives both listeners, the click listener first and the drag and drop
        // listener second.
        List listeners = CollectionsKt.listOf(click, dragdrop);
        ActionCardView actionView = new ActionCardView(this, rowSpec, columnSpec, action, listeners);
        ContentBinding content = contentMain;
        if (content == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentMain");
            throw null;
        }
        DragDrop grid = (DragDrop) content.first;
        // Three cards per row
        int childCount = grid.getChildCount() + 1;
        // Example: with 4 cards already present, childCount is 5, remainder 2 and rows 1, so the
        // row count becomes 2; with 5 present, childCount is 6, remainder 0 and rows 2, so it
        // stays 2.
        int remainder = childCount % 3;
        int rows = childCount / 3;
        grid.setRowCount(remainder != 0 ? rows + 1 : rows);
        ContentBinding second = contentMain;
        if (second == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentMain");
            throw null;
        }
        ((DragDrop) second.first).addView(actionView);
    }

    /**
     * Each required view is looked up in nesting order. The first one missing ends setup through
     * Intrinsics.throwJavaNpe with its resource name, and nothing after it runs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the view is attached to the window later by setContentView.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int rootChildId = ViewResourceIds.appbar_view;
        // The app bar sits directly under the root; the content view and toolbar are searched
        // inside the app bar, and the grid and no-internet text inside the content view.
        View appbarView = ViewBindings.findChildViewById(view, rootChildId);
        if (appbarView != null) {
            int appbarChildId = ViewResourceIds.content_main;
            View contentView = ViewBindings.findChildViewById(appbarView, appbarChildId);
            if (contentView == null) {
                Intrinsics.throwJavaNpe("Missing required view with ID: ".concat(appbarView.getResources().getResourceName(appbarChildId)));
                return;
            }
            int contentChildId = ViewResourceIds.gridLayout;
            DragDrop drop = ViewBindings.findChildViewById(contentView, contentChildId);
            if (drop == null) {
                Intrinsics.throwJavaNpe("Missing required view with ID: ".concat(contentView.getResources().getResourceName(contentChildId)));
                return;
            }
            contentChildId = ViewResourceIds.noInternet;
            MaterialTextView noInternetView = ViewBindings.findChildViewById(contentView, contentChildId);
            if (noInternetView == null) {
                Intrinsics.throwJavaNpe("Missing required view with ID: ".concat(contentView.getResources().getResourceName(contentChildId)));
                return;
            }
            ContentBinding content = new ContentBinding(drop, noInternetView);
            appbarChildId = ViewResourceIds.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(appbarView, appbarChildId);
            if (toolbar == null) {
                Intrinsics.throwJavaNpe("Missing required view with ID: ".concat(appbarView.getResources().getResourceName(appbarChildId)));
                return;
            }
            // appbar.first is the content pair (grid, no-internet text) and appbar.second the
            // toolbar, so later code reaches the grid through binding.second.first.first.
            ContentBinding appbar = new ContentBinding(content, toolbar);
            // The root of activity_main must be a DrawerLayout, or this cast throws.
            DrawerLayout drawerLayout = (DrawerLayout) view;
            // rootChildId is reused here so the final failure message names navigation_view when
            // that view is missing, and appbar_view when the app bar itself is absent.
            rootChildId = ViewResourceIds.navigation_view;
            NavigationView navigationView = ViewBindings.findChildViewById(view, rootChildId);
            if (navigationView != null) {
                // The DrawerLayout fills both first and third: onNavigationItemSelected closes
                // drawers through first, while the toggle is built on and registered with third.
                binding = new ScreenBinding(drawerLayout, appbar, drawerLayout, navigationView);
                setContentView(drawerLayout);
                ScreenBinding toolbarHolder = binding;
                if (toolbarHolder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                setSupportActionBar((MaterialToolbar) ((ContentBinding) toolbarHolder.second).second);
                ScreenBinding contentHolder = binding;
                if (contentHolder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // contentMain is assigned here, before any card is added.
                contentMain = (ContentBinding) ((ContentBinding) contentHolder.second).first;

                // Registered with this activity as lifecycle owner, so the callback is removed
                // when the activity is destroyed.
                getOnBackPressedDispatcher().addCallback(this, backCallback);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so
                // older versions skip the request; request code 1 identifies it in the result
                // callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 1);
                }
                ScreenBinding drawerHolder = binding;
                if (drawerHolder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                DrawerLayout drawer = (DrawerLayout) drawerHolder.third;
                MaterialToolbar drawerToolbar = (MaterialToolbar) ((ContentBinding) drawerHolder.second).second;
                ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, drawerToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                ScreenBinding listenerHolder = binding;
                if (listenerHolder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((DrawerLayout) listenerHolder.third).addDrawerListener(drawerToggle);
                // With the slide animation off, the toolbar icon does not morph while the drawer
                // is dragged.
                drawerToggle.setDrawerSlideAnimationEnabled(false);
                // Brings the toolbar indicator in line with whether the drawer is currently open.
                drawerToggle.syncState();

                ScreenBinding navigationHolder = binding;
                if (navigationHolder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((NavigationView) navigationHolder.fourth).setNavigationItemSelectedListener(this);
                ScreenBinding invalidateHolder = binding;
                if (invalidateHolder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((NavigationView) invalidateHolder.fourth).invalidate();
                // Both listeners must exist before the card loops below, since addActionView
                // throws when either is null.
                clickListener = new ScreenClickListener(this, (byte) 3);
                dragdropListener = new DragDropListener(this);

                ArrayList<Action> actions = new ArrayList<>();
                // run has to leave actions filled by the time it returns, because the emptiness
                // check reads the list straight away.
                TaskRunner.run(new LoadTask(actions, null, 0));
                // With no actions, the grid keeps its inflated children and setup is never called.
                if (!actions.isEmpty()) {
                    ContentBinding clearContent = contentMain;
                    if (clearContent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentMain");
                        throw null;
                    }
                    ((DragDrop) clearContent.first).removeAllViews();
                    // Saved order of the action ids, comma separated
                    String saved = AppState.getPreferences().getString("actions");
                    if (saved.length() > 0) {
                        // Example: saved "b,a" with loaded actions a, b, c adds cards b then a. c
                        // is not shown because only listed ids are placed. An id with no matching
                        // action is skipped, and an id listed twice yields two cards.
                        List<String> parts = StringsKt.split(saved, new String[]{","}, false, 0);
                        for (String id : parts) {
                            int size = actions.size();
                            int index = 0;
                            Object candidate;
                            // Linear search from the start of actions for the first action whose
                            // getIdAction equals the id; candidate ends as null when none matches.
                            do {
                                if (index >= size) {
                                    candidate = null;
                                    break;
                                }
                                candidate = actions.get(index);
                                index++;
                            } while (!Intrinsics.areEqual(id, ((Action) candidate).getIdAction()));
                            Action action = (Action) candidate;
                            if (action != null) {
                                addActionView(action);
                            }
                        }
                    } else {
                        // With no saved order, the cards follow the order in which LoadTask filled
                        // the list.
                        int size = actions.size();
                        int index = 0;
                        while (index < size) {
                            Object action = actions.get(index);
                            index++;
                            addActionView((Action) action);
                        }
                    }
                    ContentBinding setupContent = contentMain;
                    if (setupContent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentMain");
                        throw null;
                    }
                    DragDrop grid = (DragDrop) setupContent.first;
                    Window window = getWindow();
                    // setup runs once every card is in place, and only when at least one action
                    // was loaded.
                    grid.setup(window);
                }
                // Bound to this activity's lifecycle, so the observer stops receiving messageData
                // values when the activity is destroyed.
                ActionRefreshObserver handler = new ActionRefreshObserver(2, this);
                // messageData is static, so this callback is registered on a registry shared by
                // every instance of the activity.
                messageData.observe(this, handler);
                observeNetwork(new NoInternetHandler(this, 0), new NoInternetHandler(this, 1));
                return;
            }
        }
        Intrinsics.throwJavaNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(rootChildId)));
    }

    /**
     * The drawer's items, as unnamed/NavigationDrawerController handled them: each screen opens
     * and the drawer closes; sign out resets the stored login, clears the session user and opens
     * AuthActivity, or shows an error when nobody is logged in.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == ViewResourceIds.settings) {
            openActivity(SettingsActivity.class, false);
        } else if (itemId == ViewResourceIds.notifications) {
            openActivity(NotificationActivity.class, false);
        } else if (itemId == ViewResourceIds.rooms) {
            openActivity(RoomActivity.class, false);
        } else if (itemId == ViewResourceIds.sign_out) {
            if (Session.user != null) {
                AppState.getPreferences().resetLogin();
                Session.user = null;
                openActivity(AuthActivity.class, true);
            } else {
                showToast(R.string.error);
            }
            // Sign out returns here without closing the drawer, unlike the three screen items.
            return true;
        } else {
            // Unknown ids return false, so the item is not shown as selected and the drawer stays
            // open.
            return false;
        }
        ((DrawerLayout) binding.first).closeDrawers();
        return true;
    }
}
