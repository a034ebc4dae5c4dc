/*
 * Drop-down popup that lists the image directories from a name-to-paths map and reports choices
 * through a DirPopupListener. The listener must be set with setDirListener before the popup is
 * toggled, a row is clicked or the popup is dismissed, since all three call it. Showing the popup
 * reports VISIBLE. Every dismissal, whether from a row click, toggle or outside touch, reports
 * GONE through the dismiss listener.
 */
package net.teldemex.tg.function.album;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DirPopupWindow extends PopupWindow {

	private ListView listView;
	HashMap<String, List<String>> dirMap;
	DirPopupListener listener;
	List<String> dirNames ;

	public DirPopupWindow(Activity context, HashMap<String, List<String>> map) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View parent = inflater.inflate(R.layout.select_dir_dialog, null);
		listView = (ListView) parent.findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				listener.onDirSelected(dirNames.get(position));
				dismiss();
			}
		});
		this.dirMap = map;
		dirNames = new ArrayList<String>(this.dirMap.keySet());
		Collections.sort(dirNames);
		// After sorting, the all-pictures entry is moved to the top if the map contains it.
		if (dirNames.remove("全部图片")) {
			dirNames.add(0, "全部图片");
		}
		listView.setAdapter(new DirListAdapter(this,context, dirNames));
		
		setOnDismissListener(new OnDismissListener(){

			@Override
			public void onDismiss() {
				listener.setVisibility(View.GONE);
			}});

		//计算高度
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		//设置contentView
		setContentView(parent);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The height is 60% of the screen; for example, 1920 pixels give 1152.
		setHeight((int)(screenHeight * 0.6));
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent background lets touches outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.push_no);
		update(); 
	}
	public void toggle(View parent){
    	if (!this.isShowing()) {
			this.showAsDropDown(parent);
			listener.setVisibility(View.VISIBLE);
		}else{
			this.dismiss();
		}
    }
	public void setDirListener(DirPopupListener listener) {
		this.listener = listener;
	}
}
