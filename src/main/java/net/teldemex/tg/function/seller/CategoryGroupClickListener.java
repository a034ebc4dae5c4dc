/*
 * Handles a tap on a category group: a group without subcategories is committed at once, and one
 * with subcategories is expanded in the right column.
 */
package net.teldemex.tg.function.seller;

import android.view.View;
import android.widget.AdapterView;

class CategoryGroupClickListener implements AdapterView.OnItemClickListener {

    final CategoryFilterPopup popup;

    CategoryGroupClickListener(CategoryFilterPopup p) {
        popup = p;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the group already expanded does nothing; after showChildren sets -1, every tap
        // passes.
        if (position != popup.selectedGroup) {
            if (popup.groups.get(position).sublogs == null || popup.groups.get(position).sublogs.size() < 1) {
                popup.selectedId = "0";
                // The group itself becomes the committed group, and "0" marks that no subcategory
                // was chosen.
                popup.selectedChild = position;
                popup.listener.onCategorySelected(popup.groups.get(position).name, popup.groups.get(position).id);
                popup.dismiss();
            } else {
                popup.selectedGroup = position;
                popup.children = popup.groups.get(position).sublogs;
                popup.childAdapter.setCategories(popup.children);
                popup.childAdapter.setSelectedId(popup.selectedId);

                popup.groupAdapter.setSelectedPosition(popup.selectedGroup);
                popup.childAdapter.notifyDataSetChanged();
                popup.groupAdapter.notifyDataSetChanged();
            }
        }
    }
}
