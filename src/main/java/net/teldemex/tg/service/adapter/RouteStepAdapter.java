/*
 * Shows the steps of a transit, driving or walking route as rows, each with a mode icon and the
 * step's instruction text. routeType is fixed at construction and decides which map SDK step class
 * each element of the untyped steps list is cast to in getView. setSteps must therefore be given
 * steps of the matching kind. Each call inflates a new row.
 */
package net.teldemex.tg.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

public class RouteStepAdapter extends BaseAdapter {
	// 0 = transit, 1 = driving, 2 = walking
	private int routeType = 0;
	private Context context;
	/**
	 * Starts empty, so getCount is 0 until setSteps supplies a list.
	 */
	private List steps = new ArrayList();


	public RouteStepAdapter(Context context,int routeType) {
		this.context = context;
		this.routeType = routeType;
	}
	
	/**
	 * Does not notify observers, so the caller must refresh the list after calling it.
	 */
	public void setSteps(List steps) {
		this.steps = steps;
	}

	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.slider_item, null);
		// Any routeType other than 0, 1 or 2 leaves the inflated row as laid out, with no icon or
		// text set.
		switch(routeType){
		case 0:
			// Transit steps get a bus or walk icon by step type. Other step types keep the
			// layout's default image but still show their instructions.
			if (TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE == ((TransitRouteLine.TransitStep) getItem(position))
					.getStepType()) {
				((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.ic_map_route_type_bus);
			} else if (TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING == ((TransitRouteLine.TransitStep) getItem(position))
					.getStepType()) {
				((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.ic_map_route_type_walk);
			} 
			((TextView)view.findViewById(R.id.text)).setText(((TransitRouteLine.TransitStep) getItem(position)).getInstructions());
			break;
		// Driving and walking rows use one fixed icon per mode.
		case 1:
			((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.ic_map_route_type_drive);
			((TextView) view.findViewById(R.id.text)).setText(((DrivingRouteLine.DrivingStep) getItem(position)).getInstructions());
			break;
		case 2:
			((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.ic_map_route_type_walk);
			((TextView) view.findViewById(R.id.text)).setText(((WalkingRouteLine.WalkingStep) getItem(position)).getInstructions());
			break;
		}
		return view;
	}

}
