/*
 * Lists every category the application object already holds as a column of item views, then
 * appends a footer row that opens the deal screen. onCreate sets the layout and title before
 * calling loadCategories, which looks up ll_content and so needs that layout in place.
 */
package net.teldemex.tg.function.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.groupbuy.DealActivity;
import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.CategoryItemView;
import net.teldemex.tg.service.model.Catagory;

public class AllCategoryActivity extends BaseActivity {
	private LinearLayout contentLayout;
	
	/**
	 * Reads the shared category list. A null list means it is not loaded yet and an empty one
	 * means there are none; in both cases only a toast is shown, but the footer is still appended.
	 */
	private void loadCategories() {
		contentLayout = (LinearLayout) this.findViewById(R.id.ll_content);
    	
    	ArrayList<Catagory> catalogs = ((TeldeMexApplication) getApplication()).getCategories();
    	if (catalogs==null) {
    		AppUtils.showMessageFor(this, "获取分类数据中,请稍后！", Toast.LENGTH_SHORT);
    	} else if (catalogs.size() < 1) {
    		AppUtils.showMessageFor(this, "暂无分类", Toast.LENGTH_SHORT);
    	} else {
			// For ids [a, b, "0", c], only b and c become rows.
			for (int i = 0; i < catalogs.size(); i++) {
				// 跳过第一项以及 id 为 "0" 的分类
				if (i != 0
						&& !catalogs.get(i).id.equals("0"))
					contentLayout.addView(new CategoryItemView(this,
							catalogs.get(i)));
			}
		}
    	
    	// set the bottom item
        LayoutInflater fi = LayoutInflater.from(this);
        View bottomView = fi.inflate(R.layout.index_more_deal, null);
        bottomView.setOnClickListener(new android.view.View.OnClickListener() {

        	public void onClick(View v) {
				Intent intent = new Intent(AllCategoryActivity.this,
						DealActivity.class);
				startActivity(intent);
			}
		});
        contentLayout.addView(bottomView);
		
	}

    @Override
    protected void onButtonClicked(int buttonId) {
        // Button id 4 closes the screen.
        if (buttonId == 4) {
        	finish();
        }
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.category_layout);
		this.showTitleText(getString(R.string.all_catalog));
		this.loadCategories();
	}

}
