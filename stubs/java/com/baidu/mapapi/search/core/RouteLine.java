// Stand-in for the Baidu map SDK's RouteLine (renderer): a route between two points with its steps, length (m) and time (s).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine<T> {
	private final LatLng start;
	private final LatLng terminal;
	private final int distance;
	private final int duration;
	private final List<T> steps;

	protected RouteLine(LatLng start, LatLng terminal, int distance, int duration, List<T> steps) {
		this.start = start;
		this.terminal = terminal;
		this.distance = distance;
		this.duration = duration;
		this.steps = steps;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public LatLng getStartLocation() {
		return start;
	}

	public LatLng getTerminalLocation() {
		return terminal;
	}
}
