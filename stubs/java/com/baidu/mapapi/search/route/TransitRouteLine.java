// Stand-in for the Baidu map SDK's TransitRouteLine (renderer): one straight walking step (the stand-in knows no bus lines).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.Collections;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	public static class TransitStep {
		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WAKLING
		}

		private final int distance;

		TransitStep(int distance) {
			this.distance = distance;
		}

		public TransitRouteStepType getStepType() {
			return TransitRouteStepType.WAKLING;
		}

		/** Walking steps have no vehicle. */
		public VehicleInfo getVehicleInfo() {
			return null;
		}

		public int getDistance() {
			return distance;
		}

		public String getInstructions() {
			return "从起点步行约" + distance + "米到达终点";
		}
	}

	TransitRouteLine(LatLng from, LatLng to, int distance) {
		super(from, to, distance, RoutePlanSearch.walkingSeconds(distance),
				Collections.singletonList(new TransitStep(distance)));
	}
}
