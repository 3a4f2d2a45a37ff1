package it.bellevex.freddy.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textview.MaterialTextView;

import it.bellevex.freddy.base.BaseActivity;
import it.bellevex.freddy.design.drag.DragDrop;
import it.bellevex.freddy.entity.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.ActionBarCompat;
import unnamed.ActionCardView;
import unnamed.ActionHandler;
import unnamed.ActivityHandler;
import unnamed.ActionPool;
import unnamed.AppState;
import unnamed.Assertions;
import unnamed.BackCallbackDispatcher;
import unnamed.BackDispatcherOwner;
import unnamed.CallbackEntry;
import unnamed.CallbackHandler;
import unnamed.CallbackHolder;
import unnamed.ClickRouter;
import unnamed.ContentBinding;
import unnamed.DelimitedRanges;
import unnamed.DelimiterPredicate;
import unnamed.DragDropListener;
import unnamed.DrawerToggle;
import unnamed.Errors;
import unnamed.IntInterval;
import unnamed.IntStepRange;
import unnamed.LayoutResourceIds;
import unnamed.ListFactory;
import unnamed.LoadTask;
import unnamed.NavigationItemListener;
import unnamed.ResultCache;
import unnamed.ResultCallback;
import unnamed.ResultRegistry;
import unnamed.SequenceIterable;
import unnamed.SequenceIterator;
import unnamed.SequenceUtils;
import unnamed.StringResourceIds;
import unnamed.StringUtils;
import unnamed.TaskRunner;
import unnamed.ViewResourceIds;
import unnamed.ViewUtils;

public final class MainActivity extends BaseActivity implements NavigationItemListener {

    public static final ResultRegistry dispatcher = new ResultRegistry();

    public CallbackHolder binding;

    public ContentBinding contentMain;

    public ClickRouter httpListener;

    public DragDropListener dragdropListener;

    public final ActionPool actionPool = new ActionPool(8);

    public final ResultCache resultCache = new ResultCache(16);

    public final BackCallbackDispatcher lifecycleCallbacks = new BackCallbackDispatcher(this);

    /**
     * Builds a card for the action and appends it to the grid, raising the row count first so the
     * new card has a row to land in. httpListener, dragdropListener and contentMain must already
     * be set; onCreate sets all three before any card is added.
     */
    public final void addActionView(Action action) {
        GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1);
        GridLayout.Spec columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1);
        ClickRouter http = httpListener;
        if (http == null) {
            Errors.throwUninitialized("httpListener");
            throw null;
        }
        DragDropListener dragdrop = dragdropListener;
        if (dragdrop == null) {
            Errors.throwUninitialized("dragdropListener");
            throw null;
        }
        List listeners = ListFactory.listOf(http, dragdrop);
        ActionCardView actionView = new ActionCardView(this, rowSpec, columnSpec, action, listeners);
        ContentBinding content = contentMain;
        if (content == null) {
            Errors.throwUninitialized("contentMain");
            throw null;
        }
        DragDrop grid = (DragDrop) content.first;
        // Three cards per row
        int childCount = grid.getChildCount() + 1;
        // The count includes the card about to be added, and a partial row still needs a whole
        // row: 4 existing cards give 5, 5 / 3 = 1 remainder 2, so 2 rows.
        int remainder = childCount % 3;
        int rows = childCount / 3;
        grid.setRowCount(remainder != 0 ? rows + 1 : rows);
        ContentBinding second = contentMain;
        if (second == null) {
            Errors.throwUninitialized("contentMain");
            throw null;
        }
        ((DragDrop) second.first).addView(actionView);
    }

    /**
     * Each required view is looked up in nesting order. The first one missing ends setup through
     * Assertions.fail with its resource name, and nothing after it runs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(LayoutResourceIds.activity_main, null, false);
        int appbar_view = ViewResourceIds.appbar_view;
        View appbarView = ViewUtils.findChildViewById(view, appbar_view);
        if (appbarView != null) {
            int content_main = ViewResourceIds.content_main;
            View contentView = ViewUtils.findChildViewById(appbarView, content_main);
            if (contentView == null) {
                Assertions.fail("Missing required view with ID: ".concat(appbarView.getResources().getResourceName(content_main)));
                return;
            }
            int gridLayout = ViewResourceIds.gridLayout;
            DragDrop drop = (DragDrop) ViewUtils.findChildViewById(contentView, gridLayout);
            if (drop == null) {
                Assertions.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(gridLayout)));
                return;
            }
            gridLayout = ViewResourceIds.noInternet;
            MaterialTextView noInternetView = (MaterialTextView) ViewUtils.findChildViewById(contentView, gridLayout);
            if (noInternetView == null) {
                Assertions.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(gridLayout)));
                return;
            }
            ConstraintLayout contentLayout = (ConstraintLayout) contentView;
            ContentBinding content = new ContentBinding(drop, noInternetView, 18, false);
            content_main = ViewResourceIds.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewUtils.findChildViewById(appbarView, content_main);
            if (toolbar == null) {
                Assertions.fail("Missing required view with ID: ".concat(appbarView.getResources().getResourceName(content_main)));
                return;
            }
            LinearLayout appbarLayout = (LinearLayout) appbarView;
            ContentBinding appbar = new ContentBinding(content, toolbar, 17, false);
            DrawerLayout drawerLayout = (DrawerLayout) view;
            // appbar_view is reused here so the final failure message names navigation_view when
            // that view is missing, and appbar_view when the app bar itself is absent.
            appbar_view = ViewResourceIds.navigation_view;
            NavigationView navigationView = (NavigationView) ViewUtils.findChildViewById(view, appbar_view);
            if (navigationView != null) {
                binding = new CallbackHolder(drawerLayout, appbar, drawerLayout, navigationView);
                setContentView(drawerLayout);
                CallbackHolder toolbarHolder = binding;
                if (toolbarHolder == null) {
                    Errors.throwUninitialized("binding");
                    throw null;
                }
                // The toolbar must be installed before getSupportBar is used on the next line.
                setSupportToolbar((MaterialToolbar) ((ContentBinding) toolbarHolder.second).second);
                ActionBarCompat supportActionBar = getSupportBar();
                supportActionBar.initialize();
                CallbackHolder contentHolder = binding;
                if (contentHolder == null) {
                    Errors.throwUninitialized("binding");
                    throw null;
                }
                // contentMain is set here, before the card loop below, because addActionView reads
                // it.
                contentMain = (ContentBinding) ((ContentBinding) contentHolder.second).first;

                BackDispatcherOwner dispatcherOwner = getBackDispatcherOwner();
                BackCallbackDispatcher backCallback = lifecycleCallbacks;
                CallbackHandler callbackHandler = new CallbackHandler(backCallback, null);
                CallbackEntry callbackEntry = new CallbackEntry(backCallback, callbackHandler);
                // The entry is kept in lifecycleCallbacks' own list as well as being registered
                // with the owner's dispatcher.
                backCallback.callbacks.add(callbackEntry);
                CallbackHolder.register(dispatcherOwner.getHolder().dispatcher, callbackEntry);

                setRequestedOrientation(14);
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions
                // skip the request. The request code is 1.
                if (Build.VERSION.SDK_INT >= 33) {
                    requestPermissions(new String[] {"android.permission.POST_NOTIFICATIONS"}, 1);
                }
                CallbackHolder drawerHolder = binding;
                if (drawerHolder == null) {
                    Errors.throwUninitialized("binding");
                    throw null;
                }
                DrawerLayout drawer = (DrawerLayout) drawerHolder.third;
                MaterialToolbar drawerToolbar = (MaterialToolbar) ((ContentBinding) drawerHolder.second).second;
                int navigation_drawer_open = StringResourceIds.navigation_drawer_open;
                int navigation_drawer_close = StringResourceIds.navigation_drawer_close;
                DrawerToggle drawerToggle = new DrawerToggle(this, drawer, drawerToolbar, navigation_drawer_open, navigation_drawer_close);
                CallbackHolder listenerHolder = binding;
                if (listenerHolder == null) {
                    Errors.throwUninitialized("binding");
                    throw null;
                }
                ((DrawerLayout) listenerHolder.third).addDrawerListener(drawerToggle);
                drawerToggle.drawerIndicatorEnabled = false;
                // The toggle starts at 0 and is then synced with the drawer just below.
                drawerToggle.setPosition(0.0F);

                // Sync the toggle with the current state of the start drawer
                DrawerLayout toggleDrawer = drawerToggle.drawer;
                View startDrawer = toggleDrawer.findDrawerWithGravity(8388611);
                if (startDrawer != null ? DrawerLayout.m(startDrawer) : false) {
                    drawerToggle.setPosition(1.0F);
                } else {
                    drawerToggle.setPosition(0.0F);
                }
                View openDrawer = toggleDrawer.findDrawerWithGravity(8388611);
                // The navigation description uses the same drawer check as the position, so
                // closeDescRes or openDescRes matches the state set above.
                int descriptionRes = (openDrawer != null ? DrawerLayout.m(openDrawer) : false) ? drawerToggle.closeDescRes : drawerToggle.openDescRes;
                ContentBinding toggleBinding = drawerToggle.binding;
                ((Toolbar) toggleBinding.first).setNavigationIcon(drawerToggle.iconDrawable);
                toggleBinding.setNavigationDescription(descriptionRes);

                CallbackHolder navigationHolder = binding;
                if (navigationHolder == null) {
                    Errors.throwUninitialized("binding");
                    throw null;
                }
                ((NavigationView) navigationHolder.fourth).setNavigationItemSelectedListener(this);
                CallbackHolder invalidateHolder = binding;
                if (invalidateHolder == null) {
                    Errors.throwUninitialized("binding");
                    throw null;
                }
                ((NavigationView) invalidateHolder.fourth).invalidate();
                // Both listeners are created before any card is built, since addActionView fails
                // when either is null.
                httpListener = new ClickRouter(3, this);
                dragdropListener = new DragDropListener(this);

                ArrayList<Action> actions = new ArrayList<>();
                // actions is read as soon as run returns, so the load has to have filled it by
                // then. An empty list leaves the grid untouched and skips grid setup.
                TaskRunner.run(new LoadTask(actions, null, 0));
                if (!actions.isEmpty()) {
                    ContentBinding clearContent = contentMain;
                    if (clearContent == null) {
                        Errors.throwUninitialized("contentMain");
                        throw null;
                    }
                    ((DragDrop) clearContent.first).removeAllViews();
                    // Saved order of the action ids, comma separated
                    String saved = AppState.instance().getString("actions");
                    // The grid was emptied above, so row counts are recomputed from zero as cards
                    // are added. With a saved order, cards follow it; an id with no matching
                    // action is skipped, and an action whose id is not listed gets no card.
                    if (saved.length() > 0) {
                        String[] delimiters = {","};
                        String delimiter = delimiters[0];
                        List<String> parts;
                        if (delimiter.length() == 0) {
                            List delimiterList = Arrays.asList(delimiters);
                            DelimiterPredicate predicate = new DelimiterPredicate(1, delimiterList);
                            DelimitedRanges ranges = new DelimitedRanges(saved, predicate, 0);
                            SequenceIterable iterable = new SequenceIterable(ranges);
                            int capacity = SequenceUtils.sizeOrDefault(iterable);
                            ArrayList<String> substrings = new ArrayList<>(capacity);
                            parts = substrings;
                            Iterator iterator = iterable.iterator();
                            while (true) {
                                SequenceIterator rangeIterator = (SequenceIterator) iterator;
                                if (!rangeIterator.hasNext()) {
                                    break;
                                }
                                IntStepRange range = (IntInterval) rangeIterator.next();
                                substrings.add(saved.subSequence(range.first, range.last + 1).toString());
                            }
                        } else {
                            // Splits on ","; each piece is one action id.
                            parts = StringUtils.split(saved, delimiter);
                        }
                        for (String id : parts) {
                            int size = actions.size();
                            int index = 0;
                            Object candidate;
                            // Linear search for the first action whose id equals the saved id;
                            // candidate stays null when none matches.
                            do {
                                if (index >= size) {
                                    candidate = null;
                                    break;
                                }
                                candidate = actions.get(index);
                                index++;
                            } while (!Errors.areEqual(id, ((Action) candidate).getIdAction()));
                            Action action = (Action) candidate;
                            if (action != null) {
                                addActionView(action);
                            }
                        }
                    } else {
                        // With no saved order, every action is shown in load order.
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
                        Errors.throwUninitialized("contentMain");
                        throw null;
                    }
                    DragDrop grid = (DragDrop) setupContent.first;
                    Window window = getWindow();
                    // Grid setup runs once, after all cards are in place.
                    grid.setup(window);
                }
                ActivityHandler handler = new ActivityHandler(2, this);
                ResultCallback cb = new ResultCallback(handler, 1);
                // dispatcher is static, so this callback is registered on a registry shared by
                // every instance of the activity.
                dispatcher.register(cb);
                observeNetwork(new ActionHandler(this, 0), new ActionHandler(this, 1));
                return;
            }
        }
        Assertions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(appbar_view)));
    }
}
