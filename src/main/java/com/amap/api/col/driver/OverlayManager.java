/*
 * Keeps a handle to everything it adds to the AMap so later calls can move or replace it. Markers
 * are created at their first position and moved after that, while route polylines are all removed
 * and redrawn on each update. updateRoute feeds it a RouteState on the driver side and
 * updateRoutes a RouteData2 on the passenger side; the last of either is kept so refresh can
 * redraw it. routePoints holds the current main route for zoomToSpan. The visible flag is applied
 * to existing overlays by setVisible, and to new markers and route lines when they are created.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.sctx.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one order on a map: start and end markers, the car, the passenger and user positions,
 * the route (and the passed trace when asked), backup routes when several are offered, way
 * points and the walk line to the pickup. With auto zoom on, a new route fits the camera to
 * everything drawn inside the margins.
 */
class OverlayManager {
	/**
	 * ROUTE colours the main route, BACKUP the alternatives not marked main, PASSED the driven
	 * trace, and WALK the dotted walk line.
	 */
	private static final int ROUTE = Color.rgb(0x2A, 0x8C, 0xFF), BACKUP = Color.GRAY, PASSED = Color.LTGRAY, WALK = Color.GREEN;
	private final AMap map;
	private final RouteOverlayOptions options;
	private final RouteEventListener listener;
	private final List<Polyline> routeLines = new ArrayList<Polyline>();
	private final List<Marker> wayMarkers = new ArrayList<Marker>();
	private final List<LatLng> routePoints = new ArrayList<LatLng>();
	private List<RouteData> routes = new ArrayList<RouteData>();
	private List<TrafficSegment> traffic;
	private Marker startMarker, endMarker, carMarker, passengerMarker, userMarker;
	private Polyline walkLine;
	private LatLng start, end;
	/**
	 * The margins stay at 100 px on each side until setMargin or setPadding changes them.
	 */
	private int orderState, left = 100, right = 100, top = 100, bottom = 100, routeStyle, overlayMode;
	private boolean autoZoom = true, forceZoom, drawPassedTrace, selectMode, naviMode, selectEnabled, visible = true;
	private String focusedRouteId;
	private Object lastData;

	OverlayManager(Context context, AMap map, RouteOverlayOptions options, LatLng start, LatLng end, RouteEventListener listener, boolean driverSide) {
		this.map = map;
		// A null options object is replaced by defaults, so later calls on options need no null
		// check.
		this.options = options == null ? new RouteOverlayOptions() : options;
		this.listener = listener;
		drawPassedTrace = this.options.isDrawPassedTrace();
		setStartPosition(start);
		setEndPosition(end);
	}

	/**
	 * A null position removes the marker and returns null, which clears the caller's field.
	 * Otherwise the first call creates a marker with the icon and current visibility, and later
	 * calls only move it, keeping its first icon.
	 */
	private Marker place(Marker m, LatLng p, com.amap.api.maps.model.BitmapDescriptor icon) {
		if (p == null) {
			if (m != null) {
				m.remove();
			}
			return null;
		}
		if (m == null) {
			return map.addMarker(new MarkerOptions().position(p).icon(icon).visible(visible));
		}
		m.setPosition(p);
		return m;
	}

	void setStartPosition(LatLng p) {
		start = p;
		startMarker = place(startMarker, p, options.getStartPointIcon());
	}

	void setPickup(LatLng p) {
		setStartPosition(p);
	}

	void setEndPosition(LatLng p) {
		end = p;
		endMarker = place(endMarker, p, options.getEndPointIcon());
	}

	void setDestination(LatLng p) {
		setEndPosition(p);
	}

	Marker getStartMarker() {
		return startMarker;
	}

	Marker getEndMarker() {
		return endMarker;
	}

	BasePointOverlay getCarOverlay() {
		return carMarker;
	}

	BasePointOverlay getBaseOverlay() {
		return carMarker;
	}

	void setMargin(int left, int right, int top, int bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	/**
	 * The arguments come in left, top, right, bottom order and are reordered into setMargin's
	 * left, right, top, bottom.
	 */
	void setPadding(int left, int top, int right, int bottom) {
		setMargin(left, right, top, bottom);
	}

	void setAutoZoomToSpan(boolean b) {
		autoZoom = b;
	}

	void setForceZoomToSpan(boolean b) {
		forceZoom = b;
	}

	void setForceZoom(boolean b) {
		forceZoom = b;
	}

	void setRouteStyle(int style) {
		routeStyle = style;
	}

	void setDrawPassedTrace(boolean b) {
		drawPassedTrace = b;
	}

	void setPassedTraceDrawn(boolean b) {
		drawPassedTrace = b;
	}

	void setOrderState(int state) {
		orderState = state;
	}

	void setOverlayMode(int mode) {
		overlayMode = mode;
	}

	void setSelectMode(boolean b) {
		selectMode = b;
	}

	void setNaviMode(boolean b) {
		naviMode = b;
	}

	void enableSelect() {
		selectEnabled = true;
	}

	void disableSelect() {
		selectEnabled = false;
	}

	void setCameraLevel(int zoom) {
		map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
	}

	void setVisible(boolean b) {
		visible = b;
		// Null entries are markers that were never placed or have been removed, and they are
		// skipped.
		for (Marker m : new Marker[]{startMarker, endMarker, carMarker, passengerMarker, userMarker}) {
			if (m != null) {
				m.setVisible(b);
			}
		}
		for (Polyline l : routeLines) {
			l.setVisible(b);
		}
		for (Marker m : wayMarkers) {
			m.setVisible(b);
		}
		if (walkLine != null) {
			walkLine.setVisible(b);
		}
	}

	void show() {
		setVisible(true);
	}

	void setPassengerPosition(LatLng p) {
		passengerMarker = place(passengerMarker, p, null);
	}

	void removePassengerMarker() {
		passengerMarker = place(passengerMarker, null, null);
	}

	void setUserLocation(LatLng p) {
		// The call is ignored while the options hide the user location.
		if (options.isUserLocationVisible()) {
			userMarker = place(userMarker, p, null);
		}
	}

	private void moveCar(LatLng p, float bearing) {
		carMarker = place(carMarker, p, options.getCarIcon());
		if (carMarker != null) {
			// The marker angle is 360 minus the bearing; for example, a bearing of 90 gives 270.
			carMarker.setRotateAngle(360 - bearing);
		}
	}

	/** Draws the driver side's route and car; a new route fits the camera when zoom is on. */
	void updateRoute(RouteState state, boolean routeUpdate, boolean passengerSync, boolean arrived) {
		lastData = state;
		drawLines(state.getRoutePoints(), drawPassedTrace ? state.getHistoryPoints() : null, state.getBackupRoutes());
		moveCar(state.getPosition(), state.getBearing());
		// The camera moves only on a route update, so position-only updates leave the view alone;
		// either autoZoom or forceZoom enables the move.
		if (routeUpdate && (autoZoom || forceZoom)) {
			zoomToSpan();
		}
	}

	void updateDriverPosition(RouteState state, boolean routeUpdate, boolean passengerSync, boolean arrived, boolean zoom, int durationMs) {
		// Only the car marker moves; the lines, the camera and lastData are left unchanged.
		moveCar(state.getPosition(), state.getBearing());
	}

	/** Draws the passenger side's route and the driver position. */
	void updateRoutes(RouteData2 data, boolean routeUpdate, boolean unused, boolean passed) {
		lastData = data;
		// Main points and extra points are joined into one polyline, so the extra points continue
		// on from the last main point.
		List<LatLng> pts = new ArrayList<LatLng>();
		if (data.getPoints() != null) {
			pts.addAll(data.getPoints());
		}
		if (data.getExtraPoints() != null) {
			pts.addAll(data.getExtraPoints());
		}
		traffic = data.getTrafficSegments();
		// Backup routes are drawn only in select mode; otherwise data.getRoutes() is ignored.
		drawLines(pts, null, selectMode ? data.getRoutes() : null);
		LatLng car = data.getDriverPosition();
		// The car heading is the angle from the first to the second route point; with no car, or
		// fewer than two points, it is 0.
		moveCar(car, car != null && pts.size() > 1 ? RouteUtils.getAngle(pts.get(0), pts.get(1)) : 0);
		if (routeUpdate && (autoZoom || forceZoom)) {
			zoomToSpan();
		}
	}

	void drawRoutes(RouteData2 data, boolean routeUpdate, boolean unused, boolean passed, boolean zoom, int durationMs) {
		updateRoutes(data, routeUpdate, unused, passed);
	}

	void updateNaviRoutes(RouteData2 data, boolean routeUpdate, boolean unused, boolean passed, boolean navi) {
		naviMode = navi;
		updateRoutes(data, routeUpdate, unused, passed);
	}

	void updateTraffic(List<TrafficSegment> segments) {
		traffic = segments;
	}

	void refresh() {
		// refresh replays the last data with routeUpdate true, so the camera refits when zoom is
		// on; before any update it does nothing.
		if (lastData instanceof RouteState) {
			updateRoute((RouteState) lastData, true, false, false);
		} else if (lastData instanceof RouteData2) {
			updateRoutes((RouteData2) lastData, true, false, false);
		}
	}

	private void drawLines(List<LatLng> points, List<LatLng> passed, List<RouteData> backups) {
		// Every route line is dropped first, so each call fully replaces the previous drawing,
		// backups included, and routes is reset to the given backups.
		removeRoute();
		routes = backups == null ? new ArrayList<RouteData>() : new ArrayList<RouteData>(backups);
		for (RouteData r : routes) {
			// Routes marked main are skipped, because the main route is drawn from points; null
			// routes and routes without points are skipped too.
			if (r != null && r.getPoints() != null && !r.isMainRoute()) {
				routeLines.add(map.addPolyline(new PolylineOptions().addAll(r.getPoints()).color(BACKUP).width(options.getRouteLineWidth()).visible(visible)));
			}
		}
		if (passed != null && passed.size() > 1) {
			routeLines.add(map.addPolyline(new PolylineOptions().addAll(passed).color(PASSED).width(options.getRouteLineWidth()).visible(visible)));
		}
		// A one-point main route draws nothing and is not added to routePoints, so zoomToSpan then
		// ignores it.
		if (points != null && points.size() > 1) {
			routePoints.addAll(points);
			routeLines.add(map.addPolyline(new PolylineOptions().addAll(points).color(ROUTE).width(options.getRouteLineWidth()).visible(visible)));
		}
	}

	/** Shows the route of that id as the focused one and tells the listener. */
	void switchRoute(String routeId) {
		// Only routes passed to the last drawLines call are searched; an unknown or null id
		// changes nothing and the listener is not called.
		for (RouteData r : routes) {
			if (r != null && routeId != null && routeId.equals(r.getRouteId())) {
				focusedRouteId = routeId;
				for (RouteData o : routes) {
					// Selection is exclusive: the match is marked and every other route is
					// cleared.
					o.setSelected(o == r);
				}
				if (listener != null) {
					listener.onFocusRoute(r);
				}
				return;
			}
		}
	}

	void setWayPoints(List<PassengerWayPoint> points) {
		List<LatLng> pos = new ArrayList<LatLng>();
		if (points != null) {
			for (PassengerWayPoint p : points) {
				// Passed way points are left out, so only those still ahead get markers.
				if (!p.isPassed()) {
					pos.add(p.getPosition());
				}
			}
		}
		drawWayPoints(pos);
	}

	void updatePassengers(List<PassengerWayPoint> points) {
		setWayPoints(points);
	}

	void drawWayPoints(List<LatLng> points) {
		// Old markers are removed from the map before the list is cleared, so every call replaces
		// the whole set; a null list only clears.
		for (Marker m : wayMarkers) {
			m.remove();
		}
		wayMarkers.clear();
		if (points != null) {
			for (LatLng p : points) {
				if (p != null) {
					wayMarkers.add(map.addMarker(new MarkerOptions().position(p).visible(visible)));
				}
			}
		}
	}

	void drawWalkLine(List<LatLng> points) {
		clearWalkLine();
		if (points != null && points.size() > 1) {
			// A single point draws nothing; the line is dotted and half the route width.
			walkLine = map.addPolyline(new PolylineOptions().addAll(points).color(WALK).width(options.getRouteLineWidth() / 2).setDottedLine(true));
		}
	}

	void clearWalkLine() {
		if (walkLine != null) {
			walkLine.remove();
			walkLine = null;
		}
	}

	void removeRoute() {
		for (Polyline l : routeLines) {
			l.remove();
		}
		routeLines.clear();
		// routePoints is cleared with the lines, so a zoomToSpan after removeRoute fits only the
		// markers.
		routePoints.clear();
	}

	void clearRoutes() {
		removeRoute();
	}

	void clear() {
		removeRoute();
	}

	/** The trip is over: route, way points and walk line go; markers stay. */
	void finishOrder() {
		removeRoute();
		drawWayPoints(null);
		clearWalkLine();
	}

	/** Fits the camera to the route, markers and way points inside the margins. */
	void zoomToSpan() {
		LatLngBounds.Builder b = LatLngBounds.builder();
		List<LatLng> all = new ArrayList<LatLng>(routePoints);
		// The user marker is not included, so the user's own location never widens the fitted
		// view.
		for (Marker m : new Marker[]{startMarker, endMarker, carMarker, passengerMarker}) {
			if (m != null) {
				all.add(m.getPosition());
			}
		}
		for (Marker m : wayMarkers) {
			all.add(m.getPosition());
		}
		// With nothing drawn, the camera is left unchanged.
		if (all.isEmpty()) {
			return;
		}
		for (LatLng p : all) {
			b.include(p);
		}
		// newLatLngBoundsRect takes its padding as left, right, top, bottom, matching the margin
		// fields.
		map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(b.build(), left, right, top, bottom));
	}

	void fitCamera() {
		zoomToSpan();
	}

	void destroy() {
		removeRoute();
		drawWayPoints(null);
		clearWalkLine();
		for (Marker m : new Marker[]{startMarker, endMarker, carMarker, passengerMarker, userMarker}) {
			if (m != null) {
				m.remove();
			}
		}
		// The fields are nulled, so a later place creates fresh markers instead of moving removed
		// ones.
		startMarker = endMarker = carMarker = passengerMarker = userMarker = null;
	}

	void release() {
		destroy();
	}
}
