// Stand-in helper shared by the AMap and Baidu stand-ins: places data file, the set position, distance and screen sums, main-looper delivery.
package com.autonavi.amap.mapcore;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandIn {
    /** Driving speed (m/s) and walking speed used for straight-line routes. */
    public static final double DRIVE_SPEED = 30 / 3.6, WALK_SPEED = 1.2;
    /** Screen size used while a map view has not been laid out. */
    public static final int DEFAULT_W = 1080, DEFAULT_H = 1920;
    private static List<Place> sPlaces;
    private static Handler sMain;

    private StandIn() {
    }

    public static class Place {
        public String name, address, province, city, cityCode, adCode, district, id;
        public double lat, lng;
        /** Filled by search calls: metres from the query point, -1 when there is none. */
        public int distance = -1;
    }

    public static synchronized List<Place> places() {
        if (sPlaces == null) {
            List<Place> list = new ArrayList<>();
            try {
                JSONArray arr = new JSONArray(readData());
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    Place p = new Place();
                    p.name = o.optString("name");
                    p.address = o.optString("address");
                    p.province = o.optString("province");
                    p.city = o.optString("city");
                    p.cityCode = o.optString("cityCode");
                    p.adCode = o.optString("adCode");
                    p.district = o.optString("district");
                    p.lat = o.optDouble("lat");
                    p.lng = o.optDouble("lng");
                    p.id = "P" + p.adCode + String.format("%03d", i);
                    list.add(p);
                }
            } catch (Exception e) {
                throw new IllegalStateException("standin/places.json unreadable", e);
            }
            sPlaces = Collections.unmodifiableList(list);
        }
        return sPlaces;
    }

    private static String readData() throws Exception {
        InputStream in = StandIn.class.getResourceAsStream("/standin/places.json");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** The device position: system property standin.location "lat,lng", else the first place. */
    public static double[] position() {
        String s = System.getProperty("standin.location");
        if (s != null && s.contains(",")) {
            String[] p = s.split(",");
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        }
        Place p = places().get(0);
        return new double[]{p.lat, p.lng};
    }

    private static String bare(String city) {
        return city == null ? "" : city.trim().replaceAll("[市省]$", "");
    }

    public static boolean inCity(Place p, String city) {
        String c = bare(city);
        return c.isEmpty() || bare(p.city).equals(c) || p.cityCode.equals(c) || p.adCode.equals(c)
                || (c.length() >= 4 && p.adCode.startsWith(c.substring(0, 4)));
    }

    /** Places whose name or address holds the keyword, in the city when one is given. */
    public static List<Place> search(String keyword, String city) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        List<Place> out = new ArrayList<>();
        for (Place p : places()) {
            if (inCity(p, city) && (p.name.toLowerCase().contains(k) || p.address.toLowerCase().contains(k))) {
                out.add(p);
            }
        }
        return out;
    }

    /** Places an address text names (either text holds the other), for geocoding. */
    public static List<Place> geocode(String address, String city) {
        String a = address == null ? "" : address.trim();
        List<Place> out = new ArrayList<>();
        if (a.isEmpty()) {
            return out;
        }
        for (Place p : places()) {
            if (inCity(p, city) && (a.contains(p.name) || p.name.contains(a) || p.address.contains(a)
                    || a.contains(p.address))) {
                out.add(p);
            }
        }
        return out;
    }

    /** All places sorted by distance from the point, each with its distance filled in. */
    public static List<Place> around(double lat, double lng) {
        List<Place> out = new ArrayList<>();
        for (Place src : places()) {
            Place p = copy(src);
            p.distance = (int) Math.round(distance(lat, lng, p.lat, p.lng));
            out.add(p);
        }
        Collections.sort(out, (a, b) -> a.distance - b.distance);
        return out;
    }

    public static Place nearest(double lat, double lng) {
        return around(lat, lng).get(0);
    }

    private static Place copy(Place s) {
        Place p = new Place();
        p.name = s.name; p.address = s.address; p.province = s.province; p.city = s.city;
        p.cityCode = s.cityCode; p.adCode = s.adCode; p.district = s.district; p.id = s.id;
        p.lat = s.lat; p.lng = s.lng;
        return p;
    }

    /** Great-circle distance in metres (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371008.8, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Degrees of longitude per screen pixel at a zoom level (256-pixel tiles). */
    public static double degPerPixel(double zoom) {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    /** Metres per pixel at a zoom level and latitude. */
    public static double metersPerPixel(double zoom, double lat) {
        return 156543.03392 * Math.cos(Math.toRadians(lat)) / Math.pow(2, zoom);
    }

    /** Screen point {x, y} of (lat, lng) for a camera at (tLat, tLng, zoom) drawn at (cx, cy). */
    public static double[] toScreen(double tLat, double tLng, double zoom, double cx, double cy, double lat, double lng) {
        double d = degPerPixel(zoom);
        return new double[]{cx + (lng - tLng) / d, cy - (lat - tLat) / (d * Math.cos(Math.toRadians(tLat)))};
    }

    /** {lat, lng} at screen point (x, y); the inverse of toScreen. */
    public static double[] fromScreen(double tLat, double tLng, double zoom, double cx, double cy, double x, double y) {
        double d = degPerPixel(zoom);
        return new double[]{tLat - (y - cy) * d * Math.cos(Math.toRadians(tLat)), tLng + (x - cx) * d};
    }

    /** {lat, lng, zoom} that shows the box (south, west, north, east) inside w x h pixels. */
    public static double[] fit(double s, double w, double n, double e, double width, double height,
                               float minZoom, float maxZoom) {
        double cLat = (s + n) / 2, cLng = (w + e) / 2, cos = Math.cos(Math.toRadians(cLat));
        double zx = Math.log(360.0 * Math.max(width, 1) / (256.0 * Math.max(e - w, 1e-9))) / Math.log(2);
        double zy = Math.log(360.0 * cos * Math.max(height, 1) / (256.0 * Math.max(n - s, 1e-9))) / Math.log(2);
        double z = Math.max(minZoom, Math.min(maxZoom, Math.min(zx, zy)));
        return new double[]{cLat, cLng, z};
    }

    /** Runs the task later on the main looper, as the SDKs deliver their callbacks. */
    public static void post(Runnable r) {
        postDelayed(r, 0);
    }

    public static synchronized void postDelayed(Runnable r, long delayMs) {
        if (sMain == null || sMain.getLooper() != Looper.getMainLooper()) {
            sMain = new Handler(Looper.getMainLooper());
        }
        sMain.postDelayed(r, Math.max(0, delayMs));
    }

    public static synchronized void cancel(Runnable r) {
        if (sMain != null) {
            sMain.removeCallbacks(r);
        }
    }
}
