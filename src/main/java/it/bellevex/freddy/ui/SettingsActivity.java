/*
 * Builds the settings list. onCreate picks the layout by whether the instance is an
 * AccountActivity, and only a plain SettingsActivity sets up its toolbar and rows here, with
 * clicks routed to ScreenClickListener kind 7. setupItems reads three parallel resource arrays by
 * index, so titles, icons and ids must share length and order. A row's view id comes from the ids
 * array, and that id is what the click listener switches on. initToolbar works on whichever
 * activity it is given, so a subclass can reuse it with its own title.
 */
package it.bellevex.freddy.ui;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import it.bellevex.freddy.R;
import it.bellevex.freddy.base.BaseActivity;
import unnamed.ScreenClickListener;

/**
 * The Settings screen, opened from the drawer, and the base of AccountActivity: a toolbar and one
 * row per item, whose view id is the item's id.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The subclass check decides both the layout and whether the toolbar and rows below are
        // set up; an AccountActivity gets activity_account and neither.
        setContentView(this instanceof AccountActivity ? R.layout.activity_account : R.layout.activity_settings);
        if (!(this instanceof AccountActivity)) {
            initToolbar(this, R.string.settings);
            setupItems(R.array.settings_titles, R.array.settings_icons, R.array.settings_ids, new ScreenClickListener(this, (byte) 7));
        }
    }

    /** The toolbar_settings toolbar as the action bar, with the title and the up button (BaseActivity closes on it). */
    public final void initToolbar(BaseActivity activity, int title) {
        final MaterialToolbar toolbar = activity.findViewById(R.id.toolbar_settings);
        toolbar.setTitleTextAppearance(activity, R.style.Theme_Freddy_Font);
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /** One row per item of the three arrays: its title, its icon and, as view id, its id. */
    public final void setupItems(int titles, int icons, int ids, View.OnClickListener listener) {
        final ViewGroup list = findViewById(R.id.settings_items);
        final String[] names = getResources().getStringArray(titles);
        final TypedArray drawables = getResources().obtainTypedArray(icons);
        final int[] itemIds = getResources().getIntArray(ids);
        // The loop runs over the titles, so an ids array shorter than the titles throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < names.length; i++) {
            final View row = getLayoutInflater().inflate(R.layout.item_settings, list, false);
            row.setId(itemIds[i]);
            ((TextView) row.findViewById(R.id.item_title)).setText(names[i]);
            ((ImageView) row.findViewById(R.id.item_icon)).setImageDrawable(drawables.getDrawable(i));
            row.setOnClickListener(listener);
            list.addView(row);
        }
        drawables.recycle();
    }
}
