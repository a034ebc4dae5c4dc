/*
 * Handles a tap on a subcategory: records its id as the committed one, makes the expanded group
 * the committed group, reports the choice to the listener and closes the popup.
 */
package net.teldemex.tg.function.seller;

import android.view.View;
import android.widget.AdapterView;

class CategoryChildClickListener implements AdapterView.OnItemClickListener {

    final CategoryFilterPopup popup;

    CategoryChildClickListener(CategoryFilterPopup p) {
        popup = p;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        popup.selectedId = popup.children.get(position).id;
        // selectedChild holds the committed group index, which show uses to reopen on this group.
        popup.selectedChild = popup.selectedGroup;

        // the first child stands for the whole group, so it is shown with the group's name
        if (position == 0) {
            popup.listener.onCategorySelected(popup.groups.get(popup.selectedGroup).name, popup.children.get(position).id);
        } else {
            popup.listener.onCategorySelected(popup.children.get(position).name, popup.children.get(position).id);
        }
        popup.dismiss();
    }
}
