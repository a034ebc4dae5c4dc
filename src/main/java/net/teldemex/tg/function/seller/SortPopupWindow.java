/*
 * Shows the application's sort keys in a drop-down list and reports the one picked to a
 * SortListener. toggle opens the popup below an anchor view and asks the listener to show its
 * mask. Every dismissal, whether from a pick or an outside touch, hides the mask again.
 * setListener must be called before toggle or any click, because these paths use listener without
 * a null check.
 */
package net.teldemex.tg.function.seller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;

import net.teldemex.groupbuy.TeldeMexApplication;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.adapter.SortAdapter;
import net.teldemex.tg.service.model.SortKey;

public class SortPopupWindow extends PopupWindow{
	private ListView sortList;
	SortListener listener;
	TeldeMexApplication app;
	ArrayList<SortKey> sortKeys;
	private SortAdapter adapter;
	public SortPopupWindow(final Activity activity) {

		super(activity, null);
		app = (TeldeMexApplication) activity.getApplication();
		LayoutInflater inflater = (LayoutInflater)
				activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_sort, null);
		sortList = (ListView) view.findViewById(R.id.sortlist);
		sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sorting by location needs both coordinates; without them a message asks the user
				// to retry, and the popup closes without calling onSortSelected. Only this key
				// passes fetch as true.
				if (sortKeys.get(position).key.equals("location")){
					if (app.getLatitude() != null && app.getLongitude() != null)
						listener.onSortSelected(sortKeys.get(position).name, sortKeys.get(position).key, true);
					else{
						AppUtils.showMessageFor(activity, "正在获取位置信息，请稍后重试", Toast.LENGTH_SHORT);
						dismiss();
						return ;
					}
				}
				else
					listener.onSortSelected(sortKeys.get(position).name, sortKeys.get(position).key, false);

				dismiss();
			}
		});

		// Runs on every dismissal, so the mask hides however the popup closes.
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.setMaskVisibility(View.GONE);
			}
		});
		sortKeys = ((TeldeMexApplication) activity.getApplication()).getSortKeys();
		adapter = new SortAdapter(activity, sortKeys);
		sortList.setAdapter(adapter);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenHeight = dm.heightPixels;
		setContentView(view);
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		// More than 8 keys cap the height at half the screen, e.g. 960 px on a 1920 px screen; 8
		// or fewer wrap their content.
		if (sortKeys.size() > 8)
			setHeight((int) (mScreenHeight * 0.5));
		else
			setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable, here fully transparent, lets outside touches dismiss the popup on
		// older Android versions.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.push_no);

		update();
	}

	//显示或隐藏
	public void toggle(View view){
		if(!isShowing()){
			showAsDropDown(view);
			listener.setMaskVisibility(View.VISIBLE);
		}else{
			dismiss();
		}
	}



	public void setListener(SortListener listener) {
		this.listener = listener;
	}

}
