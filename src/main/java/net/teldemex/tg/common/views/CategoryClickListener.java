/*
 * Click handler for one subcategory cell: opens DealActivity with a category extra, passing the
 * parent category itself when the clicked entry shares its id.
 */
package net.teldemex.tg.common.views;

import android.content.Intent;
import android.view.View;

import net.teldemex.groupbuy.DealActivity;
import net.teldemex.tg.service.model.Catagory;

class CategoryClickListener implements View.OnClickListener
{
	final Catagory categoryItem;
	final CategoryItemView outerView;
	
	@Override
	public void onClick(View v) 
	{ 
		Intent intent = new Intent(outerView.context, DealActivity.class);

		// The synthetic entry built when a category has no subcategories copies the parent's id,
		// so the parent is sent instead.
		if (categoryItem.id.equals(outerView.category.id)) 
		{
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CATEGORY", outerView.category);
		} 
		else 
		{
			intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_CATEGORY", categoryItem);
		}
		outerView.context.startActivity(intent);	
	}
	
	CategoryClickListener(CategoryItemView outerView, Catagory categoryItem)
	{
		this.outerView = outerView;
		this.categoryItem = categoryItem;
	}
}
