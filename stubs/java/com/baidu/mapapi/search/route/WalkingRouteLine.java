// Stand-in for the Baidu map SDK's WalkingRouteLine (renderer): a one-step straight walk at 4.5 km/h.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.Collections;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	public static class WalkingStep {
		private final String instructions;

		WalkingStep(String instructions) {
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	WalkingRouteLine(LatLng from, LatLng to, int distance) {
		super(from, to, distance, RoutePlanSearch.walkingSeconds(distance),
				Collections.singletonList(new WalkingStep("从起点步行约" + distance + "米到达终点")));
	}
}
