/*
 * Expands a category grid by removing its last child, which must be the "more" cell, and appending
 * slots 11 up to a full row; with 13 subcategories, slots 11–12 are real and 13–15 blank.
 */
package net.teldemex.tg.common.views;

import android.view.View;

class CategoryMoreListener implements View.OnClickListener
{
	final CategoryItemView categoryView;
	  
	@Override
	public void onClick(View v) 
	{
		int location = categoryView.getChildCount() - 1;
		categoryView.removeViewAt(location);
 
		int items = categoryView.roundUpToColumns(categoryView.subCategories.size());
 
		for (int i = 11; i < items; i++) 
		{
			categoryView.addCategoryChild(i, categoryView.subCategories);
		}
	}
	
	CategoryMoreListener(CategoryItemView categoryView)
	{
		this.categoryView = categoryView;
	}
}
