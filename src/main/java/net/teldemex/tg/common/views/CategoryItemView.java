/*
 * Shows a parent category and its subcategories as a padded grid. Child 0 is a header with the
 * parent's name; children from index 1 are cells, four per row, with blank placeholders completing
 * the last row. Past twelve subcategories only eleven cells and a "more" cell are built. onMeasure
 * and onLayout both rely on this child order.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.service.model.Catagory;

public class CategoryItemView extends ViewGroup 
{

	/**
	 * Shared by roundUpToColumns, onMeasure and onLayout; all three group children into rows by
	 * this value.
	 */
	private int columnCount = 4;
	private int padding = 20;
	Context context ;
	ArrayList<Catagory> subCategories;
	Catagory category;
	public CategoryItemView(Context context, Catagory category) 
	{
		super(context);
		this.context = context;
		this.category = category;
		
	    LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.category_index_layout, null);
		TextView view = (TextView)header.findViewById(R.id.categor_father_item_text);
		view.setText(category.name);
		
		
		this.addView(header);
	   
		subCategories = category.sublogs;
		
		// With no subcategories, a single entry named "全部" carrying the parent's id is shown,
		// which CategoryClickListener maps back to the parent.
		if (subCategories == null || subCategories.size() < 1)
		{
			subCategories = new ArrayList<Catagory>();
			Catagory first = new Catagory();
			first.id = category.id;
			first.name = "全部";
			subCategories.add(first);
		}
		
		if (subCategories.size() > 0) 
		{
			int items = roundUpToColumns(subCategories.size());
			for (int i=0; i < items; i++) 
			{
				// show at most 11 children plus a "more" item; the rest is added on click
				if (i == 11 && subCategories.size()> 12) 
				{
					LayoutInflater indexInflater = LayoutInflater.from(context);
					View categoryMoreItem = indexInflater.inflate(R.layout.category_child_image_layout, null);
					categoryMoreItem.setOnClickListener(new CategoryMoreListener(this));
					addView(categoryMoreItem);
					
					// With 13 subcategories, slots 0–10 become cells and slot 11 the "more" cell;
					// breaking here keeps it the last child, where CategoryMoreListener removes
					// it. Exactly 12 show in full.
					break;
				}
				
				addCategoryChild(i, subCategories);
			}	
		}
	}

	/**
	 * Rounds a count up to a multiple of columnCount, e.g. 5 becomes 5 + 4 − 1 = 8 while 8 stays
	 * 8.
	 */
	final int roundUpToColumns(int itemCount) {
		int columns = itemCount;
		if (itemCount % columnCount != 0) {
			columns = itemCount + columnCount - itemCount % columnCount;
		}
		return columns;
	}
	
	
	/**
	 * Appends one slot: a clickable cell when index is inside the list, otherwise a blank
	 * placeholder with no listener. Slots land in call order, which decides their grid position.
	 */
	final void addCategoryChild(int index, List<Catagory> subCats) {
		if (index < subCats.size()) {
			Catagory category = subCats.get(index);
			
			LayoutInflater indexInflater = LayoutInflater.from(context);
			View categoryChildItem = indexInflater.inflate(R.layout.category_child_index_layout, null);
			
			categoryChildItem.setOnClickListener(new CategoryClickListener(this, category));
			
			TextView tx = (TextView)categoryChildItem.findViewById(R.id.text);
			tx.setText(category.name);
			
			addView(categoryChildItem);	
		} else {
			// empty placeholder to fill up the last row
			LayoutInflater indexInflater = LayoutInflater.from(context);
			View categoryChildItem = indexInflater.inflate(R.layout.category_child_index_layout, null, false);
			addView(categoryChildItem);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		final View header = getChildAt(0);
		final int itemCount = getChildCount();
        
		if (header != null) 
		{
			header.layout(0 + padding, 0 + padding, 0 + padding + header.getMeasuredWidth(), 
					0 + padding + header.getMeasuredHeight());
		}
		
		// Cells start below the header with padding above and below it.
		int top = 0 + header.getMeasuredHeight() + 2 * padding;
		int left = 0;

		for (int i = 1; i < itemCount;) 
		{
			final View child = getChildAt(i);
			int row = i;
		
			// Indices 1–4 form row one and 5–8 row two, so column index 1 marks a row start.
			int colunmnIndex = row % columnCount;
			
			if (colunmnIndex == 1) 
			{
				left = padding;
				int childRight = left + child.getMeasuredWidth();
				int childBottom = top + child.getMeasuredHeight();
				child.layout(left, top, childRight, childBottom);
	
				left = left + child.getMeasuredWidth();
				
				// Places the rest of the row until i wraps to the next row start; indices past the
				// last child are skipped yet still advance i, ending the outer loop.
				for (i = i + 1; i % columnCount != 1; ++i) {
					if (i < itemCount) {
						final View nextChild = getChildAt(i);
	
						childRight = left + nextChild.getMeasuredWidth();
						childBottom = top + nextChild.getMeasuredHeight();
						nextChild.layout(left, top, childRight, childBottom);
		
						left = left + nextChild.getMeasuredWidth();
					}
				}
				
				top = top + child.getMeasuredHeight();
			}
		}
	 
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);

		int wrapContentHeight = 0;
		
		if (measureModeWidth == MeasureSpec.UNSPECIFIED) 
		{
			setMeasuredDimension(0, 0);
		} 
		else 
		{
			final View header = getChildAt(0);
			// measure header
			if (header != null) 
			{
				final int headerWidth = width - padding * 2;
				final int headerWidthSpec = MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY);
				final int headerHeightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
				header.measure(headerWidthSpec, headerHeightSpec);
		
				wrapContentHeight += header.getMeasuredHeight() +  padding;
			}

			// E.g. width 400 and padding 20 give (400 − 40) / 4 = 90 px per cell.
			final int itemWidth = (width - padding * 2) / columnCount;
			final int itemWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
			// 42dp in pixels, e.g. 84 px at density 2.0.
			int moreHeightF = (int) (42 * context.getResources().getDisplayMetrics().density);
			
			final int itemHeightSpec = MeasureSpec.makeMeasureSpec(moreHeightF,MeasureSpec.EXACTLY);
	
			final int itemCount = getChildCount();

			for (int i=1; i < itemCount; i++) 
			{
				final View child = getChildAt(i);
				child.measure(itemWidthSpec, itemHeightSpec);
		 
				int row = i;
				// Height grows once per row, at the row's first cell.
				if (row % columnCount == (1)) 
				{
					wrapContentHeight += child.getMeasuredHeight();
				}
			}
	
			setMeasuredDimension(width, wrapContentHeight + padding);
		}
	}
}
