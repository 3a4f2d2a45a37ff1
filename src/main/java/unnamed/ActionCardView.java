/*
 * Builds one card of MainActivity's grid in code: a fixed-width card holding a vertical stack of
 * icon, name and state text. The constructor lays the card out once and then calls bind. bind can
 * be called again to refresh the card in place, which ActionRefreshObserver does. Because bind
 * sets the view id from the action's id, a card can be found with findViewById. The tag is what
 * ScreenClickListener kind 3 reads as the message to send.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

import it.bellevex.freddy.R;
import it.bellevex.freddy.entity.Action;
import it.bellevex.freddy.ui.MainActivity;

/**
 * A card of the main grid: the action's icon, name and state. Its id is the action's id and its
 * tag the message a tap sends, msg_off while the action is on and msg_on while it is off.
 */
public final class ActionCardView extends MaterialCardView {
    public final ImageView icon;
    public final TextView name;
    public final TextView state;

    /** listeners holds the click listener, then the long-click listener. */
    public ActionCardView(MainActivity activity, GridLayout.Spec rowSpec, GridLayout.Spec columnSpec, Action action,
            List listeners) {
        super(activity);
        final GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
        // Cards are 100 dp wide with 6 dp margins on every side; DimensionUtils.dp uses the system
        // density, so 100 dp at density 2.0 is 200 px.
        params.width = DimensionUtils.dp(100);
        params.setMargins(DimensionUtils.dp(6), DimensionUtils.dp(6), DimensionUtils.dp(6), DimensionUtils.dp(6));
        setLayoutParams(params);
        setCardBackgroundColor(activity.getColor(R.color.color_primary));
        final LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(DimensionUtils.dp(8), DimensionUtils.dp(8), DimensionUtils.dp(8), DimensionUtils.dp(8));
        icon = new ImageView(activity);
        icon.setLayoutParams(new LinearLayout.LayoutParams(DimensionUtils.dp(40), DimensionUtils.dp(40)));
        name = new TextView(activity);
        name.setGravity(Gravity.CENTER);
        state = new TextView(activity);
        content.addView(icon);
        content.addView(name);
        content.addView(state);
        addView(content);
        // The raw List is cast by position, so swapping the two listeners throws
        // ClassCastException, and passing fewer than two throws IndexOutOfBoundsException.
        setOnClickListener((View.OnClickListener) listeners.get(0));
        setOnLongClickListener((View.OnLongClickListener) listeners.get(1));
        bind(action);
    }

    /** Shows the action as it is now. */
    public void bind(Action action) {
        // The action id must be a decimal integer string; anything else throws
        // NumberFormatException.
        setId(Integer.parseInt(action.getIdAction()));
        final boolean on = action.getState() == 1;
        setTag(on ? action.getMsgOff() : action.getMsgOn());
        // getIdentifier returns 0 when no drawable has that name, and then ic_action is shown.
        final int iconRes = getResources().getIdentifier(action.getIcon(), "drawable", getContext().getPackageName());
        icon.setImageResource(iconRes != 0 ? iconRes : R.drawable.ic_action);
        name.setText(action.getName());
        state.setText(on ? R.string.state_on : R.string.state_off);
        state.setTextColor(getContext().getColor(on ? R.color.color_accent : R.color.color_white_dark));
    }
}
