/*
 * Binds RoomActivity's list of rooms. Every row's settings control shares one click listener and
 * carries its adapter position as tag. That lets ScreenClickListener kind 6 look the room up again
 * in rooms. rooms is a raw List read directly, so its elements must be Room objects. Changes to it
 * show only after the adapter is notified.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import it.bellevex.freddy.R;
import it.bellevex.freddy.entity.Room;
import it.bellevex.freddy.ui.RoomActivity;

/**
 * One row a room: its icon, name, temperature and default temperature, and a settings control that carries the row's
 * position as tag.
 */
public final class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.Holder> {
    public final RoomActivity activity;
    public final List rooms;
    public final View.OnClickListener listener;

    public RoomAdapter(RoomActivity activity, List rooms, View.OnClickListener listener) {
        this.activity = activity;
        this.rooms = rooms;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_room, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Room room = (Room) rooms.get(position);
        // A drawable name with no match gives 0 and falls back to ic_room.
        final int iconRes = activity.getResources().getIdentifier(room.getIcon(), "drawable", activity.getPackageName());
        holder.icon.setImageResource(iconRes != 0 ? iconRes : R.drawable.ic_room);
        holder.name.setText(room.getName());
        // Both temperatures pass through format strings that take them as their argument, so the
        // resources decide the unit and the wording.
        holder.temperature.setText(activity.getString(R.string.room_temperature, room.getTemperature()));
        holder.defaultTemperature.setText(activity.getString(R.string.room_default_temperature,
                room.getDefaultTemperature()));
        // The position is set on every bind, so a recycled row carries its new position; rows
        // moved without a rebind keep their old tag.
        holder.settings.setTag(position);
        holder.settings.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Looks each view up once when a row is created, so binding only sets values.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView temperature;
        public final TextView defaultTemperature;
        public final View settings;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.room_icon);
            name = view.findViewById(R.id.room_name);
            temperature = view.findViewById(R.id.temperature_value);
            defaultTemperature = view.findViewById(R.id.default_temperature_value);
            settings = view.findViewById(R.id.temperature_settings);
        }
    }
}
