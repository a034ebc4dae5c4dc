/*
 * Turns Baidu route lines into list rows that show duration, distance and a summary chosen by the
 * mode given at construction. Mode 0 (transit) builds a summary from the bus titles and shows the
 * total walking distance. Modes 1 and 2 show fixed driving or walking labels. The route list can
 * be swapped with setRoutes. The caller then calls notifyDataSetChanged, as RouteListFragment does
 * after each search result.
 */
package net.teldemex.tg.function.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.common.util.AppUtils;

/**
 * 展示路线简要的Adapter
 */
public class RouteLineAdapter<T extends RouteLine> extends BaseAdapter {
	/**
	 * This is a raw list, and getRoute casts each element to T without a check, so an element of
	 * the wrong route type fails with ClassCastException when it is read.
	 */
	private List routes;
	private Context context;

	/**
	 * The expected values are 0 (transit), 1 (driving) and 2 (walking). The same mode is used for
	 * every row.
	 */
	private int type = 0;

	public RouteLineAdapter(List routes, int type, Context context) {
		this.routes = routes;
		this.type = type;
		this.context = context;
	}

	public T getRoute(int id) {
		return (T) routes.get(id);
	}

	/**
	 * Swapping the list does not notify the ListView.
	 */
	public void setRoutes(List routes) {
		this.routes = routes;
	}

	@Override
	public int getCount() {
		return routes.size();
	}

	@Override
	public Object getItem(int position) {
		return getRoute(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's position is used as its id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v = view;
		ViewHolder holder;
		// A row is inflated only when there is no recycled view. Its looked-up child views are
		// cached in the tag, so the lookups run once per row.
		if (view == null) {
			holder = new ViewHolder(this);
			v = LayoutInflater.from(context).inflate(R.layout.route_list_item, null);
			holder.roadText = (TextView) v.findViewById(R.id.road);
			holder.timeText = (TextView) v.findViewById(R.id.time);
			holder.lengthText = (TextView) v.findViewById(R.id.length);
			holder.lastSeparator = v.findViewById(R.id.lastSeparator);
			holder.walkLengthText = (TextView) v.findViewById(R.id.walkLength);
			v.setTag(holder);
		}

		// Both new and recycled rows get their holder back from the tag.
		holder = (ViewHolder) v.getTag();
		holder.timeText.setText(AppUtils.formatShortDuration(getRoute(position).getDuration()));
		holder.lengthText.setText(AppUtils.formatDistanceMeters(getRoute(position).getDistance()));

		// 根据不同的类型动态调整布局和内容
		switch (type) {
		case 0: // 公交
			holder.lastSeparator.setVisibility(View.VISIBLE);
			holder.walkLengthText.setVisibility(View.VISIBLE);
			// The steps are iterated as TransitStep, so mode 0 needs transit route lines in the
			// list.
			List<TransitStep> transitLine = getRoute(position).getAllStep();
			StringBuilder duration = new StringBuilder();
			int walkDuration = 0;
			// Example: bus steps titled "A" and "B" plus walking steps of 300 m and 200 m give
			// road text "AB" and a walk text made from 500 meters. Titles are joined with no
			// separator.
			for (TransitStep step : transitLine) {// 提取乘坐信息和路途简单信息
				if (TransitStep.TransitRouteStepType.BUSLINE == step.getStepType()) {
					duration.append(step.getVehicleInfo().getTitle());
				} else if (TransitStep.TransitRouteStepType.WAKLING == step.getStepType()) {
					// Step distances in meters are summed here and then formatted as a distance.
					walkDuration += step.getDistance();
				}
			}
			holder.walkLengthText.setText("步行" + AppUtils.formatDistanceMeters(walkDuration));
			holder.roadText.setText(duration.toString());
			break;
		case 1: // 驾车
			holder.lastSeparator.setVisibility(View.GONE);
			holder.walkLengthText.setVisibility(View.GONE);
			holder.roadText.setText("驾车路线");
			break;
		case 2: // 步行
			holder.lastSeparator.setVisibility(View.GONE);
			holder.walkLengthText.setVisibility(View.GONE);
			holder.roadText.setText("步行路线");
			break;
		}
		return v;
	}
}
