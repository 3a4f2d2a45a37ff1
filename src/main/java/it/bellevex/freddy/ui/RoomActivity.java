package it.bellevex.freddy.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import unnamed.ActionBarCompat;
import unnamed.Assertions;
import unnamed.CallbackHolder;
import unnamed.ClickRouter;
import unnamed.ColorResourceIds;
import unnamed.Errors;
import unnamed.LayoutResourceIds;
import unnamed.MenuResourceIds;
import unnamed.PropertyDescriptor;
import unnamed.RoomActionHandler;
import unnamed.RoomAdapter;
import unnamed.RoomsLoadTask;
import unnamed.ScreenBaseActivity;
import unnamed.StringResourceIds;
import unnamed.StyleResourceIds;
import unnamed.TaskRunner;
import unnamed.TitleStyle;
import unnamed.ViewResourceIds;
import unnamed.ViewUtils;

public final class RoomActivity extends ScreenBaseActivity {

    public static final int DEFAULT_ROOM_FLAG = 0;

    public ClickRouter roomListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(LayoutResourceIds.activity_room, null, false);
        int noInternet = ViewResourceIds.noInternet;
        MaterialTextView noInternetView = (MaterialTextView) ViewUtils.findChildViewById(view, noInternet);
        if (noInternetView != null) {
            noInternet = ViewResourceIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewUtils.findChildViewById(view, noInternet);
            if (recyclerView != null) {
                noInternet = ViewResourceIds.toolbar_room;
                MaterialToolbar toolbarRoom = (MaterialToolbar) ViewUtils.findChildViewById(view, noInternet);
                if (toolbarRoom != null) {
                    ConstraintLayout layout = (ConstraintLayout) view;
                    binding = new CallbackHolder(layout, noInternetView, recyclerView, toolbarRoom);
                    setContentView((ConstraintLayout) getBinding().first);
                    setRequestedOrientation(14);
                    Toolbar toolbar = (MaterialToolbar) getBinding().fourth;
                    int titleStyle = toolbar.q = StyleResourceIds.Theme_Freddy_Font;
                    TitleStyle title = toolbar.g;
                    if (title != null) {
                        title.setTextAppearance(this, titleStyle);
                    }
                    toolbar.setTitle(StringResourceIds.rooms);
                    setSupportToolbar(toolbar);
                    ActionBarCompat supportActionBar = getSupportBar();
                    supportActionBar.setDisplayHomeAsUp(true);
                    ActionBarCompat supportActionBar2 = getSupportBar();
                    supportActionBar2.applyDefaults();
                    // roomListener is created before the adapter, which receives it.
                    roomListener = new ClickRouter(6, this);
                    RecyclerView recyclerview = (RecyclerView) getBinding().third;
                    ArrayList actions = new ArrayList<>();
                    // actions is handed to the adapter right after run returns, so the load has to
                    // have filled it by then.
                    TaskRunner.run(new RoomsLoadTask(actions, this, null, 2));
                    ClickRouter listener = roomListener;
                    if (listener == null) {
                        Errors.throwUninitialized("listener");
                        throw null;
                    }
                    recyclerview.setAdapter(new RoomAdapter(this, actions, listener));
                    observeNetwork(new RoomActionHandler(this, 0), new RoomActionHandler(this, 1));
                    return;
                }
            }
        }
        Assertions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(noInternet)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResourceIds.room, menu);
        return true;
    }

    /**
     * Icons are only ever tinted here; when the property is false they are left as they are.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // The delegate's value is unboxed to boolean, so it must not be null.
            PropertyDescriptor property = ScreenBaseActivity.PROPERTIES[0];
            // Highlight the boiler and pump icons when the property is set
            if ((Boolean) delegate.getValue(property)) {
                // The room menu must contain the boiler and pump items, or findItem returns null
                // here.
                Drawable boilerIcon = menu.findItem(ViewResourceIds.boiler).getIcon();
                if (boilerIcon != null) {
                    // mutate comes before setTint so the tint stays on this item's drawable and
                    // does not reach other users of the same icon resource.
                    boilerIcon.mutate();
                    boilerIcon.setTint(getColor(ColorResourceIds.color_accent));
                }
                Drawable pumpIcon = menu.findItem(ViewResourceIds.pump).getIcon();
                if (pumpIcon != null) {
                    pumpIcon.mutate();
                    pumpIcon.setTint(getColor(ColorResourceIds.color_accent));
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
