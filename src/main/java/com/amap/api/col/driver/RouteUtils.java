/*
 * Stateless static helpers that the request and state classes of this package share. They turn
 * times, point lists, traffic segments and passenger data into the compact texts sent to the
 * server and back. They also compare points and passenger lists, do simple route geometry and cut
 * a car-pool route down to the part that concerns one passenger. queryTrace is the one network
 * call: it builds a TrackPointsQuery and runs a TrackPointsRequest synchronously on the calling
 * thread.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.UserInfo;
import com.amap.sctx.trace.SCTXTraceLocation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * Shared helpers: times as yyyyMMddHHmmss text, point lists as "lat,lng;lat,lng" text, traffic as
 * "start,end,status;..." text, route geometry and comparisons.
 */
class RouteUtils {
	private static final String TIME_PATTERN = "yyyyMMddHHmmss";

	static String getLogKey() {
		return "sctx";
	}

	/**
	 * A new SimpleDateFormat is made on every call because the class holds mutable state and is
	 * not thread-safe. Locale.US keeps the digits ASCII. The time zone is the device default.
	 */
	static String formatTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
	}

	static String formatTime(long millis) {
		return formatTime(millis, TIME_PATTERN);
	}

	static String getTimestamp() {
		return formatTime(System.currentTimeMillis());
	}

	/** Millis of a yyyyMMddHHmmss text; 0 when it is blank or not a time. */
	static long parseTime(String time) {
		try {
			return isBlank(time) ? 0 : new SimpleDateFormat(TIME_PATTERN, Locale.US).parse(time.trim()).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	static boolean isEmptyList(List<?> l) {
		return l == null || l.isEmpty();
	}

	/**
	 * Gzips the bytes; if compression throws, the input comes back unchanged, so the caller cannot
	 * tell from the result whether it was compressed.
	 */
	static byte[] compress(byte[] data) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(out);
			gz.write(data);
			gz.close();
			return out.toByteArray();
		} catch (Exception e) {
			return data;
		}
	}

	/** MD5 (hex) of order, type and device; null if it can't be made. */
	static String createSessionId(String orderId, int type, String deviceInfo) {
		try {
			// The hashed text is orderId_type_deviceInfo; for example ("A1", 2, "d") hashes
			// "A1_2_d", and a null orderId becomes the text "null".
			byte[] d = MessageDigest.getInstance("MD5").digest((orderId + "_" + type + "_" + deviceInfo).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Each byte becomes two lowercase hex digits, so the id is 32 characters long.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	static String pointsToString(List<LatLng> points) {
		StringBuilder sb = new StringBuilder();
		for (LatLng p : points) {
			if (p != null) {
				// The separator is written only once something has been appended, and null points
				// are skipped. For example [(1.5,2),(3,4)] gives "1.5,2.0;3.0,4.0", because
				// doubles print with a decimal point.
				sb.append(sb.length() == 0 ? "" : ";").append(p.latitude).append(',').append(p.longitude);
			}
		}
		return sb.toString();
	}

	/** Points of a "lat,lng;lat,lng" text; pairs that are not numbers are skipped. */
	static List<LatLng> parsePoints(String text) {
		List<LatLng> out = new ArrayList<LatLng>();
		if (!isBlank(text)) {
			for (String pair : text.split(";")) {
				String[] v = pair.split(",");
				try {
					// A pair with fewer than two fields, or with a field that is not a number,
					// throws here and is dropped; fields after the second are ignored. For example
					// "1,2;x,3;4" yields one point.
					out.add(new LatLng(Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim())));
				} catch (Exception ignored) {
				}
			}
		}
		return out;
	}

	/** Replaces the way points with pickups at the POIs' coordinates. */
	static void addPoiWayPoints(List<Poi> pois, List<PassengerWayPoint> points) {
		// The list is cleared first, so it holds only points from this call; a null POI list
		// leaves it empty.
		points.clear();
		if (pois != null) {
			for (Poi p : pois) {
				if (isValidPoi(p)) {
					// The index is the current size, so kept way points are numbered 0, 1, 2 in
					// order and skipped POIs leave no gap. A POI with only an id has a null
					// coordinate here.
					PassengerWayPoint w = new PassengerWayPoint(0, null, p.getCoordinate(), points.size());
					w.setPoiId(p.getPoiId());
					points.add(w);
				}
			}
		}
	}

	/** Replaces the way points with pickups at the coordinates. */
	static void addLatLngWayPoints(List<LatLng> latLngs, List<PassengerWayPoint> points) {
		points.clear();
		if (latLngs != null) {
			for (LatLng l : latLngs) {
				if (l != null) {
					points.add(new PassengerWayPoint(0, null, l, points.size()));
				}
			}
		}
	}

	static boolean isValidPoi(Poi p) {
		return p != null && (p.getCoordinate() != null || !TextUtils.isEmpty(p.getPoiId()));
	}

	/** Same place: both set and at most 1 m apart. */
	static boolean isSamePosition(LatLng a, LatLng b) {
		// Unlike isSamePoint, this allows up to 1 m of difference and is false whenever either
		// point is null.
		return a != null && b != null && AMapUtils.calculateLineDistance(a, b) <= 1f;
	}

	static boolean isSamePoint(LatLng a, LatLng b) {
		return a == null ? b == null : a.equals(b);
	}

	static boolean isSameList(List<LatLng> a, List<LatLng> b) {
		// Null and empty lists count as equal; otherwise List.equals compares element by element
		// with LatLng.equals.
		return isEmpty(a) ? isEmpty(b) : a.equals(b);
	}

	static boolean isSamePoints(List<LatLng> a, List<LatLng> b) {
		return isSameList(a, b);
	}

	/** Same passengers, in order: user, type and position. */
	static boolean isSamePassengers(List<PassengerWayPoint> a, List<PassengerWayPoint> b) {
		if (isEmpty(a) || isEmpty(b)) {
			// A null list and an empty list are treated as the same.
			return isEmpty(a) && isEmpty(b);
		}
		if (a.size() != b.size()) {
			return false;
		}
		for (int i = 0; i < a.size(); i++) {
			PassengerWayPoint x = a.get(i), y = b.get(i);
			if (x.getType() != y.getType() || !TextUtils.equals(x.getUserId(), y.getUserId()) || !isSamePoint(x.getPosition(), y.getPosition())) {
				return false;
			}
		}
		return true;
	}

	static float distance(LatLng a, LatLng b) {
		return AMapUtils.calculateLineDistance(a, b);
	}

	/** Bearing from a to b in degrees clockwise from north, 0..360. */
	static float getAngle(LatLng a, LatLng b) {
		// This is the standard initial great-circle bearing. atan2 gives -180..180, and adding 360
		// then taking the remainder maps it to 0..360. For example, from (0,0) to (0,1) gives 90
		// (east), and to (0,-1) gives -90, which becomes 270.
		double dLng = Math.toRadians(b.longitude - a.longitude), la = Math.toRadians(a.latitude), lb = Math.toRadians(b.latitude);
		double y = Math.sin(dLng) * Math.cos(lb), x = Math.cos(la) * Math.sin(lb) - Math.sin(la) * Math.cos(lb) * Math.cos(dLng);
		return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
	}

	static LatLng midpoint(LatLng a, LatLng b) {
		// This is a plain average of latitude and longitude, not a point on the great circle.
		return new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2);
	}

	/** Traffic level of a route search status text: 1 smooth, 2 slow, 3 jam, 4 heavy jam, 0 unknown. */
	static int toTrafficLevel(String status) {
		if ("畅通".equals(status)) {
			return 1;
		} else if ("缓行".equals(status)) {
			return 2;
		} else if ("拥堵".equals(status)) {
			return 3;
		} else if ("严重拥堵".equals(status)) {
			return 4;
		}
		return 0;
	}

	static String trafficToString(List<TrafficSegment> segments) {
		StringBuilder sb = new StringBuilder();
		for (TrafficSegment s : segments) {
			// For example, segments (0,5,1) and (5,9,3) become "0,5,1;5,9,3".
			sb.append(sb.length() == 0 ? "" : ";").append(s.startIndex).append(',').append(s.endIndex).append(',').append(s.status);
		}
		return sb.toString();
	}

	static List<TrafficSegment> toTrafficSegments(String text) {
		List<TrafficSegment> out = new ArrayList<TrafficSegment>();
		if (!isBlank(text)) {
			for (String part : text.split(";")) {
				String[] v = part.split(",");
				// Parts without exactly three fields are skipped. A field that is not an integer
				// is not caught, so Integer.parseInt's NumberFormatException reaches the caller.
				if (v.length == 3) {
					out.add(new TrafficSegment(Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim()), Integer.parseInt(v[2].trim())));
				}
			}
		}
		return out;
	}

	/** Car-pool passengers as a JSON array of user, status and way point indexes. */
	static String usersToString(List<UserInfoItem> users) {
		JSONArray arr = new JSONArray();
		// If putting a user fails, the loop stops there, but users added before it stay in the
		// array.
		try {
			for (UserInfoItem u : users) {
				arr.put(new JSONObject().put("userId", u.getUserId()).put("status", u.getStatus())
						.put("startIndex", u.getStartWayPointIndex()).put("endIndex", u.getEndWayPointIndex()));
			}
		} catch (Exception ignored) {
		}
		return arr.toString();
	}

	static String passengerUpdateToString(PassengerUpdate u) {
		JSONObject o = new JSONObject();
		try {
			if (u.getPassengers() != null) {
				List<LatLng> ways = new ArrayList<LatLng>();
				// Way point order follows passenger order; pointsToString then drops any null
				// positions.
				for (PassengerWayPoint p : u.getPassengers()) {
					ways.add(p.getPosition());
				}
				o.put("wayPoints", pointsToString(ways));
			}
			if (u.getPickupPoi() != null && u.getPickupPoi().getCoordinate() != null) {
				o.put("start", pointsToString(Collections.singletonList(u.getPickupPoi().getCoordinate())));
			}
			if (u.getDestinationPoi() != null && u.getDestinationPoi().getCoordinate() != null) {
				o.put("end", pointsToString(Collections.singletonList(u.getDestinationPoi().getCoordinate())));
			}
		} catch (Exception ignored) {
		}
		return o.toString();
	}

	/**
	 * The part of a car-pool route that concerns one passenger: up to its pickup before boarding
	 * (state 2 or less), up to its drop-off after. Null when the index is off the route.
	 */
	static List<LatLng> buildUserPoints(List<LatLng> points, UserInfo user, int orderState) {
		// For example, at orderState 2 with start index 3 the result is points 0..3 (four points);
		// at state 3 with end index 5 it is points 0..5. The sublist is copied so the result is
		// not a view on the caller's list.
		int end = orderState <= 2 ? user.getStartWayPointIndex() : user.getEndWayPointIndex();
		if (points == null || end < 0 || end >= points.size()) {
			return null;
		}
		return new ArrayList<LatLng>(points.subList(0, end + 1));
	}

	static List<NaviPathInfo> toNaviPaths(List<RouteData> routes) {
		// The list is copied, and RouteData elements are kept as NaviPathInfo.
		return routes == null ? null : new ArrayList<NaviPathInfo>(routes);
	}

	static List<LatLng> toLatLngList(List<SCTXTraceLocation> trace) {
		List<LatLng> out = new ArrayList<LatLng>();
		for (SCTXTraceLocation l : trace) {
			out.add(new LatLng(l.getLatitude(), l.getLongitude()));
		}
		return out;
	}

	/** Trace points in time order. */
	static List<LatLng> convertPoints(List<SCTXTraceLocation> trace) {
		// The sort works on a copy, so the caller's list keeps its order. Collections.sort is
		// stable, so points with equal times stay in their input order.
		List<SCTXTraceLocation> sorted = new ArrayList<SCTXTraceLocation>(trace);
		Collections.sort(sorted, new Comparator<SCTXTraceLocation>() {
			@Override
			public int compare(SCTXTraceLocation a, SCTXTraceLocation b) {
				return a.getTime() < b.getTime() ? -1 : a.getTime() == b.getTime() ? 0 : 1;
			}
		});
		return toLatLngList(sorted);
	}

	/** The order's trace between the times, or null when the query fails. */
	static TraceQueryResult queryTrace(Context context, String orderId, String serviceId, long begin, long end) {
		TrackPointsQuery q = new TrackPointsQuery();
		q.orderId = orderId;
		q.vehicleId = serviceId;
		q.deviceId = DeviceUtil.getDeviceId(context);
		q.startTime = begin;
		q.endTime = end;
		q.queryType = 1;
		try {
			// This blocks the calling thread until the reply arrives.
			// TrackPointsRequest.parseResponse yields a TrackPointsResult, which extends
			// TraceQueryResult, so the cast matches it.
			return (TraceQueryResult) new TrackPointsRequest(context, q).executeSync();
		} catch (ServiceException e) {
			return null;
		}
	}
}
