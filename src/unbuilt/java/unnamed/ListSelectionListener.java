/*
 * Reacts to item selection on the owner popup's list by making that list's selection visible
 * again.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class ListSelectionListener implements AdapterView.OnItemSelectedListener {
   public final DropDownPopup owner;

   public ListSelectionListener(DropDownPopup owner) {
      this.owner = owner;
   }

   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // Position -1 means no valid item, so the hidden state is left unchanged.
      if (position != -1) {
         PopupListView list = this.owner.dropDownList;
         if (list != null) {
            list.setListSelectionHidden(false);
         }
      }
   }

   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
