/*
 * Refreshes one MainActivity card from push message data. The "id_action" value serves both as the
 * card's view id and as the id loaded through a kind 2 QueryAction. Messages without that key are
 * ignored, and so is an id with no card on screen.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.Map;

import it.bellevex.freddy.entity.Action;
import it.bellevex.freddy.ui.MainActivity;

/**
 * Kind 2: a push message's data reaches MainActivity; the card of the action it names
 * ("id_action") is refreshed from the server.
 */
public final class ActionRefreshObserver implements Observer<Map<String, String>> {
    public final int kind;
    public final MainActivity activity;

    public ActionRefreshObserver(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onChanged(Map<String, String> data) {
        final String id = data.get("id_action");
        if (id == null) {
            return;
        }
        final ActionCardView card = activity.findViewById(Integer.parseInt(id));
        if (card != null) {
            card.bind((Action) TaskRunner.run(new QueryAction(2, id)));
        }
    }
}
