/*
 * Keeps an ordered list of passenger way points and ties them to a navigation route.
 * updateFromPath fills in missing positions and records each active point's index on the route,
 * and updateProgress then uses those indices to set each point's remaining time, distance and
 * step. Points marked as passed are left out by the active, first-active and position queries.
 * Every method locks on the manager, but getPoints hands out the live list, so callers that change
 * it bypass that lock.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class WayPointManager {
	private List<PassengerWayPoint> points = new ArrayList<PassengerWayPoint>();
	private final Host owner;

	interface Host {
	}

	public WayPointManager(Host owner) {
		this.owner = owner;
	}

	public synchronized void addPois(List<Poi> points) {
		RouteUtils.addPoiWayPoints(points, this.points);
	}
	
	public synchronized void addLatLngs(List<LatLng> points) {
		RouteUtils.addLatLngWayPoints(points, this.points);
	}

	public synchronized void clear() {
		points.clear();
	}

	public synchronized void add(PassengerWayPoint point) {
		this.points.add(point);
	}

	/**
	 * Returns the internal list itself, not a copy.
	 */
	public synchronized List<PassengerWayPoint> getPoints() {
		return points;
	}

	public synchronized void updateFromPath(AMapNaviPath path, int[] nums) {
		List<NaviLatLng> ways = path.getWayPoint();
		// Only points not yet passed are matched, and the i-th active point pairs with the i-th
		// route way point and the i-th entry of nums. If nums is shorter than the point list, the
		// out-of-range access is caught for each remaining point and those points keep their old
		// path index.
		List<PassengerWayPoint> points = getActivePoints();
		if (points == null || points.size() == 0 || nums == null || nums.length == 0) {
			return;
		}
		for (int i = 0; i < points.size(); i++) {
			try {
				int num = nums[i];
				if (i < ways.size() && points.get(i).getPosition() == null) {
					NaviLatLng latlng = ways.get(i);
					if (latlng != null) {
						points.get(i).setPosition(new LatLng(latlng.getLatitude(), latlng.getLongitude()));
					}
				}
				points.get(i).setPathIndex(num);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized int size() {
		return points != null ? points.size() : 0;
	}

	public synchronized void updateProgress(AMapNavi navi, int stepIndex, int passed, int remain) {
		List<AMapNaviStep> steps = navi.getNaviPath().getSteps();
		// Path indices of way points are compared against this end index of the current step.
		int encodeStepIndex = steps.get(stepIndex).getEndIndex();
		
		// index of the first way point still to be checked against the following steps
		int wanyIndex = 0;
		// Worked example: the current step ends at index 10, with passed 30 and remain 200, and
		// the next step ends at 25 with time 20 and length 150. A point at index 25 gets time 50,
		// distance 350 and that step's index. A point at index 40 instead adds the step's time and
		// length and waits for later steps. A point at or before 10 is handled on every step. If
		// stepIndex is the last step, nothing is updated.
		for (int j = stepIndex + 1; j <= steps.size() - 1; j++) {
			AMapNaviStep step = steps.get(j);
			for (int i = wanyIndex; i < points.size(); i++) {
				PassengerWayPoint point = points.get(i);
				int encodeWayIndex = point.getPathIndex();
				if (encodeStepIndex == encodeWayIndex) {
					point.setDistance(remain);
					point.setTime(passed);
					point.setStepIndex(stepIndex);
				} else if (encodeStepIndex > encodeWayIndex) {
					point.setDistance(0);
					point.setTime(0);
				} else if (step.getEndIndex() < encodeWayIndex) {
					passed += step.getTime();
					remain += step.getLength();
					wanyIndex = i;
					break;
				} else if (step.getEndIndex() == encodeWayIndex) {
					passed += step.getTime();
					remain += step.getLength();
					point.setTime(passed);
					point.setDistance(remain);
					point.setStepIndex(j);
					wanyIndex = i + 1;
					break;
				}
			}
		}
	}

	public synchronized boolean removePosition(LatLng position) {
		if (position == null) {
			return false;
		}
		int index = -1;
		if (points != null) {
			for (int i = 0; i < points.size(); i++) {
				// Only the first point whose position matches is removed.
				if (RouteUtils.isSamePosition(position, points.get(i).getPosition())) {
					index = i;
					break;
				}
			}
			if (index >= 0) {
				points.remove(index);
				return true;
			}
		}
		return false;
	}

	public synchronized List<LatLng> getPositions() {
		List<LatLng> positions = null;
		// Returns null when the list is empty, but an empty list when every point has been passed.
		if (points != null && points.size() > 0) {
			positions = new ArrayList<LatLng>();
			for (PassengerWayPoint wayPoint : points) {
				if (!wayPoint.isPassed()) {
					positions.add(wayPoint.getPosition());
				}
			}
		}
		return positions;
	}
	
	public synchronized List<PassengerWayPoint> getActivePoints() {
		List<PassengerWayPoint> activePoints = new ArrayList<PassengerWayPoint>();
		if (points != null && points.size() > 0) {
			for (PassengerWayPoint wayPoint : points) {
				if (!wayPoint.isPassed()) {
					activePoints.add(wayPoint);
				}
			}
		}
		return activePoints;
	}

	public synchronized PassengerWayPoint getFirstActive() {
		if (points != null && points.size() > 0) {
			for (PassengerWayPoint wanyPoint : points) {
				if (!wanyPoint.isPassed()) {
					return wanyPoint;
				}
			}
		}
		return null;
	}

	public synchronized boolean containsPosition(PassengerWayPoint point) {
		boolean containsPosition = false;
		if (point != null && point.getPosition() != null) {
			if (points != null && points.size() > 0) {
				for (PassengerWayPoint way : points) {
					// Here the match uses LatLng.equals, not the RouteUtils position comparison
					// that removePosition uses.
					if (way.getPosition() != null && way.getPosition().equals(point.getPosition())) {
						containsPosition = true;
						break;
					}
				}
			}
		}
		return containsPosition;
	}
	
}
