/*
 * Shows the list of rooms. onCreate inflates a flat layout, checks that the no-internet text,
 * RecyclerView and toolbar exist, and sets up the toolbar with an up arrow. It then loads the
 * rooms and hands them to a RoomAdapter together with roomListener. The options menu comes from
 * R.menu.room, and onPrepareOptionsMenu tints its boiler and pump icons with the accent color when
 * highlighted is true.
 */
package it.bellevex.freddy.ui;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import it.bellevex.freddy.R;
import unnamed.NoInternetHandler;
import unnamed.ScreenBinding;
import unnamed.ScreenClickListener;
import kotlin.jvm.internal.Intrinsics;
import unnamed.RoomAdapter;
import unnamed.RoomsLoadTask;
import unnamed.ScreenBaseActivity;
import unnamed.TaskRunner;
import unnamed.ViewResourceIds;

public final class RoomActivity extends ScreenBaseActivity {

    /**
     * Created in onCreate before the adapter and passed to it; stays null if onCreate stops on a
     * missing view.
     */
    public ScreenClickListener roomListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_room, null, false);
        // missingId always holds the id being looked up, so the final message names the first view
        // not found; all three views are searched directly under the root.
        int missingId = ViewResourceIds.noInternet;
        MaterialTextView noInternetView = ViewBindings.findChildViewById(view, missingId);
        if (noInternetView != null) {
            missingId = ViewResourceIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, missingId);
            if (recyclerView != null) {
                missingId = ViewResourceIds.toolbar_room;
                MaterialToolbar toolbarRoom = ViewBindings.findChildViewById(view, missingId);
                if (toolbarRoom != null) {
                    ConstraintLayout layout = (ConstraintLayout) view;
                    // Holder fields: first is the root ConstraintLayout, second the no-internet
                    // text, third the RecyclerView, fourth the toolbar; later lines read them
                    // through getBinding.
                    binding = new ScreenBinding(layout, noInternetView, recyclerView, toolbarRoom);
                    setContentView((ConstraintLayout) getBinding().first);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                    Toolbar toolbar = (MaterialToolbar) getBinding().fourth;
                    toolbar.setTitleTextAppearance(this, R.style.Theme_Freddy_Font);
                    toolbar.setTitle(R.string.rooms);
                    setSupportActionBar(toolbar);
                    // With both flags on, the toolbar shows the up arrow at its start.
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    roomListener = new ScreenClickListener(this, (byte) 6);
                    RecyclerView recyclerview = (RecyclerView) getBinding().third;
                    ArrayList rooms = new ArrayList<>();
                    // rooms is handed to the adapter right after run returns, so the load has to
                    // have filled it by then.
                    TaskRunner.run(new RoomsLoadTask(rooms, this, null, 2));
                    ScreenClickListener listener = roomListener;
                    if (listener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("roomListener");
                        throw null;
                    }
                    // The adapter receives the same list instance that the load task filled.
                    recyclerview.setAdapter(new RoomAdapter(this, rooms, listener));
                    observeNetwork(new NoInternetHandler(this, 0), new NoInternetHandler(this, 1));
                    return;
                }
            }
        }
        Intrinsics.throwJavaNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.room, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Only menu is checked for null, not the result of findItem, so the room menu must contain
        // both boiler and pump items whenever highlighted is true.
        if (menu != null) {
            // Highlight the boiler and pump icons when the property is set
            if (highlighted) {
                Drawable boilerIcon = menu.findItem(ViewResourceIds.boiler).getIcon();
                if (boilerIcon != null) {
                    // mutate gives this icon its own state, so the tint does not spread to other
                    // drawables loaded from the same resource.
                    boilerIcon.mutate();
                    boilerIcon.setTint(getColor(R.color.color_accent));
                }
                Drawable pumpIcon = menu.findItem(ViewResourceIds.pump).getIcon();
                if (pumpIcon != null) {
                    pumpIcon.mutate();
                    pumpIcon.setTint(getColor(R.color.color_accent));
                }
            }
        }
        // Whatever super returns decides whether the menu is shown.
        return super.onPrepareOptionsMenu(menu);
    }
}
