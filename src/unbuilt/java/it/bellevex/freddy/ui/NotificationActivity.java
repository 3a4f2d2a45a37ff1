/*
 * Lists notifications for one month at a time. The constructor loads the latest notification,
 * takes its year and builds yearRange from that year to the current one. When there is no such
 * notification, both stay null and onCreateOptionsMenu adds no filter menu. onCreate binds the
 * views, sets up the toolbar and calls refreshList(true), which fetches the month and year held in
 * calendar and installs a new adapter. Later calls with false reuse that adapter and swap its
 * items only when the fetched list differs.
 */
package it.bellevex.freddy.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import it.bellevex.freddy.base.BaseActivity;
import it.bellevex.freddy.entity.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.ActionBottomSheetDialog;
import unnamed.ActionBarCompat;
import unnamed.AppState;
import unnamed.Assertions;
import unnamed.ClearFilter;
import unnamed.DateUtilitiesKt;
import unnamed.DatePickerListener;
import unnamed.DrawableResourceIds;
import unnamed.Errors;
import unnamed.IntInterval;
import unnamed.LayoutResourceIds;
import unnamed.LoadTask;
import unnamed.MenuResourceIds;
import unnamed.NotificationAdapter;
import unnamed.NotificationBinding;
import unnamed.NotificationList;
import unnamed.NotificationsLoader;
import unnamed.Progressions;
import unnamed.ResultHolder;
import unnamed.ScreenAction;
import unnamed.StringResourceIds;
import unnamed.StyleResourceIds;
import unnamed.TaskRunner;
import unnamed.TitleStyle;
import unnamed.ViewResourceIds;
import unnamed.ViewUtils;

public final class NotificationActivity extends BaseActivity {

    public static final int DEFAULT_VALUE2 = 0;

    /**
     * Set by refreshList(true); refreshList(false) throws through Errors.throwUninitialized while
     * it is still null.
     */
    public NotificationAdapter adapter;

    /**
     * Set in onCreate once every view is found; getBinding throws until then.
     */
    public NotificationBinding binding;

    /**
     * Field initializers run before the constructor body, so calendar is usable when the
     * constructor reads the current year. onCreate resets it to the current time, and refreshList
     * and the filter sheet read their month and year from it.
     */
    public final Calendar calendar = Calendar.getInstance();

    /**
     * Year of the latest notification, or null when none was loaded or it had no date.
     */
    public final Integer notificationYear;

    public final Integer[] yearRange;

    public NotificationActivity() throws ParseException {
        ResultHolder lastNotificationHolder = new ResultHolder(0);
        Integer[] noRange = null;
        // run must have stored the result in the holder before it returns, since value is read on
        // the next line.
        TaskRunner.run(new LoadTask(lastNotificationHolder, null, 2));
        Notification lastNotification = (Notification) lastNotificationHolder.value;
        String date;
        Integer year;
        if (lastNotification != null && (date = lastNotification.getDate()) != null) {
            // DATE_FORMAT is a shared formatter. Its pattern is switched to the timestamp form to
            // parse, then to yyyy to print the year, and it stays at yyyy after this constructor.
            // A date that does not fit the first pattern makes parse throw ParseException, which
            // the constructor passes on.
            SimpleDateFormat format = DateUtilitiesKt.DATE_FORMAT;
            format.applyPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Date parsed = format.parse(date);
            format.applyPattern("yyyy");
            String yearText = format.format(parsed);
            year = Integer.parseInt(yearText);
        } else {
            year = null;
        }
        this.notificationYear = year;
        int currentYear = calendar.get(1);
        // Years from the last notification up to the current one
        this.yearRange = notificationYear != null ? (Integer[]) Progressions.toList(new IntInterval(notificationYear.intValue(), currentYear, 1)).toArray(new Integer[0]) : noRange;
    }

    public final void refreshList(boolean loadLink) {
        Calendar current = calendar;
        // The loader gets the calendar's month value plus one, while the filter sheet in
        // onOptionsItemSelected receives it without the added one.
        int month = current.get(2) + 1;
        int year = current.get(1);
        ArrayList fetchNotifications = new ArrayList<>();
        // run must have filled fetchNotifications on return, because it is wrapped and checked for
        // emptiness right away.
        TaskRunner.run(new NotificationsLoader(month, year, fetchNotifications, null));
        NotificationList newNotifications = new NotificationList(fetchNotifications);

        ((MaterialTextView) getBinding().noNotifications).setVisibility(!newNotifications.isEmpty() ? 8 : 0);
        ((RecyclerView) getBinding().recyclerView).setVisibility(((MaterialTextView) getBinding().noNotifications).getVisibility() != 8 ? 8 : 0);

        // With loadLink true, a fresh adapter replaces any earlier one; onCreate takes this path,
        // so later calls with false find adapter set.
        if (loadLink) {
            adapter = new NotificationAdapter(this, newNotifications);
            RecyclerView recyclerView = (RecyclerView) getBinding().recyclerView;
            NotificationAdapter created = adapter;
            if (created == null) {
                Errors.throwUninitialized("adapter");
                throw null;
            }
            recyclerView.setAdapter(created);
            return;
        }

        NotificationAdapter adapter2 = adapter;
        if (adapter2 == null) {
            Errors.throwUninitialized("adapter");
            throw null;
        }

        NotificationList list = adapter2.items;

        // Items are replaced in place in the adapter's own list only when the new list differs, so
        // an unchanged fetch leaves the adapter untouched.
        if (!newNotifications.equals(list)) {
            list.clear();
            list.addAll(newNotifications);
            adapter2.a.b();
        }
    }

    public final NotificationBinding getBinding() {
        NotificationBinding current = binding;
        if (current == null) {
            Errors.throwUninitialized("binding");
            throw null;
        }
        return current;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Date date = new Date();
        calendar.setTime(date);
        View view = getLayoutInflater().inflate(LayoutResourceIds.activity_notification, null, false);
        int noInternet = ViewResourceIds.noInternet;
        // noInternet is reused for each looked-up id, so the message at the end names the first
        // view that is missing.
        MaterialTextView noInternetView = (MaterialTextView) ViewUtils.findChildViewById(view, noInternet);
        if (noInternetView != null) {
            noInternet = ViewResourceIds.noNotifications;
            MaterialTextView noNotificationsView = (MaterialTextView) ViewUtils.findChildViewById(view, noInternet);
            if (noNotificationsView != null) {
                noInternet = ViewResourceIds.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewUtils.findChildViewById(view, noInternet);
                if (recyclerView != null) {
                    noInternet = ViewResourceIds.toolbar_notification;
                    MaterialToolbar toolbar = (MaterialToolbar) ViewUtils.findChildViewById(view, noInternet);
                    if (toolbar != null) {
                        binding = new NotificationBinding((ConstraintLayout) view, noInternetView, noNotificationsView, recyclerView, toolbar);
                        setContentView((ConstraintLayout) getBinding().root);
                        setRequestedOrientation(14);
                        Toolbar parent = (MaterialToolbar) getBinding().toolbar;
                        int titleStyle = parent.q = StyleResourceIds.Theme_Freddy_Font;
                        TitleStyle title = parent.g;
                        if (title != null) {
                            title.setTextAppearance(this, titleStyle);
                        }
                        parent.setTitle(StringResourceIds.notifications);
                        setSupportToolbar(parent);
                        ActionBarCompat supportActionBar = getSupportBar();
                        supportActionBar.setDisplayHomeAsUp(true);
                        ActionBarCompat supportActionBar2 = getSupportBar();
                        supportActionBar2.applyDefaults();
                        // Must come after binding is set, because refreshList reads the views
                        // through getBinding.
                        refreshList(true);
                        observeNetwork(new ScreenAction(this, 0), new ScreenAction(this, 1));
                        return;
                    }
                }
            }
        }
        Assertions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(noInternet)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Without a notification year the filter menu is not inflated, yet returning true still
        // lets the menu be shown.
        if (notificationYear != null) {
            getMenuInflater().inflate(MenuResourceIds.notification, menu);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // When AppState.isValid is false, any item, filter or not, only shows the no-internet
        // toast before falling through to super.
        if (AppState.isValid) {
            if (item.getItemId() == ViewResourceIds.filter) {
                Calendar current = calendar;
                int month = current.get(2);
                int year = current.get(1);
                int sheet_datepicker = LayoutResourceIds.sheet_datepicker;
                Integer sheetTitle = StringResourceIds.sheet_filter_notifications;
                Integer sheetIcon = DrawableResourceIds.ic_filter;
                Integer sheetAction = StringResourceIds.notifications_filter;
                int sheet_close = StringResourceIds.sheet_close;
                // The apply and reset listeners share the calendar's current month and year and
                // differ only in their last argument.
                DatePickerListener applyListener = new DatePickerListener(month, this, year, 0);
                ClearFilter clearFilter = new ClearFilter(7);
                DatePickerListener resetListener = new DatePickerListener(month, this, year, 1);
                new ActionBottomSheetDialog(this, sheet_datepicker, sheetTitle, sheetIcon, sheetAction, sheet_close,
                        false, true, applyListener, clearFilter, resetListener).show();
            }
        } else {
            showToast(StringResourceIds.no_internet);
        }
        // super runs on every path, so items this method does not handle still get the default
        // handling.
        return super.onOptionsItemSelected(item);
    }
}
