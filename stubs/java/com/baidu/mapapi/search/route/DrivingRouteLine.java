// Stand-in for the Baidu map SDK's DrivingRouteLine (renderer): a one-step straight drive at 30 km/h.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.Collections;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	public static class DrivingStep {
		private final String instructions;

		DrivingStep(String instructions) {
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	DrivingRouteLine(LatLng from, LatLng to, int distance) {
		// At 30 km/h, 1000 m gives 120 s.
		super(from, to, distance, (int) Math.round(distance / (30 / 3.6)),
				Collections.singletonList(new DrivingStep("从起点直行约" + distance + "米到达终点")));
	}
}
