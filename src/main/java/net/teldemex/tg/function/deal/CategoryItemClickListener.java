/*
 * Handles a tap on a category cell in the paged category grid. A category whose id is "0" opens
 * the full category list, and any other category opens the deal list for that category.
 */
package net.teldemex.tg.function.deal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.List;

import net.teldemex.groupbuy.DealActivity;
import net.teldemex.tg.function.category.AllCategoryActivity;
import net.teldemex.tg.service.model.Catagory;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	CategoryItemClickListener(LoadCategoryTask loadCategoryTask) {
		this.task=loadCategoryTask;
	}

	final LoadCategoryTask task;

	@SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // The grid's tag holds the same sublist its adapter shows, so position indexes within the
        // tapped page: position 3 on the second page is element 13 of the full list.
        List<Catagory> catagories = (List<Catagory>) l.getTag();
        Catagory catagory = catagories.get(position);
        if (catagory.id.equals("0")) {
            Intent intent = new Intent(task.activity, AllCategoryActivity.class);
            task.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(task.activity, DealActivity.class);
            intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CATEGORY", (Serializable) catagories.get(position));
            task.activity.startActivity(intent);
        }
    }
}
