/*
 * Checks the map layer's search, reverse geocode and marker animation under Robolectric. searchPoi
 * sets a listener, issues a keyword-and-city query and blocks on AppDriver.waitUntil until a
 * result lands in the list. It then asserts success and returns the items. The first test uses
 * that helper twice, then runs a reverse geocode of one coordinate with the same listen-then-wait
 * pattern. The second test builds a map view on a Host context, adds and moves a marker, and
 * drives a translate animation by advancing the main looper's clock.
 */
package com.xuhao.android.locationmap.map.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;
import com.xuhao.android.locationmap.map.impl.animate.TranslateAnimation;
import com.xuhao.android.locationmap.map.sdk.data.geo.queryparam.OkGeoLocationQuery;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkLLAddress;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkSearchLLResult;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkSearchNameResult;
import com.xuhao.android.locationmap.map.sdk.data.poi.queryparam.OkPoiSearchQuery;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiItem;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiSearchResult;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkAnimation;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkGeoSearch;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObserver;

/** The map layer's POI search, reverse geocode and marker, through the app's Gaode adapters over the map SDK. */
@RunWith(RobolectricTestRunner.class)
public class OkMapSearchTest {

    private static List<OkPoiItem> searchPoi(String keyword, String city) {
        // A thread-safe list, so the result can be added by whichever thread delivers it while the
        // wait below polls it from this one.
        final List<OkPoiSearchResult> results = new CopyOnWriteArrayList<>();
        OkPoiProxy poi = new OkPoiProxy(AppDriver.app());
        // The listener is in place before searchPoi is called, so a result delivered during the
        // call is not lost.
        poi.setOnPoiSearchListener(results::add);
        poi.searchPoi(new OkPoiSearchQuery().setKeyword(keyword).setCityName(city));
        // A false return from waitUntil means the list stayed empty, and that fails the test here.
        assertTrue(AppDriver.waitUntil(() -> !results.isEmpty()));
        // Error code 0 marks a successful search. Only the first delivered result is inspected.
        assertEquals(0, results.get(0).getErrorCode());
        return results.get(0).getPoiItems();
    }

    @Test
    public void poiSearchMatchesKeywordAndCityAndGeocodeGivesNearestAddress() {
        List<String> titles = new ArrayList<>();
        for (OkPoiItem item : searchPoi("机场", "上海市")) {
            titles.add(item.getTitle());
            assertEquals("上海市", item.getCityName());
            // Rough bounds for Shanghai: longitude above 121 and latitude below 32, so a point at
            // 121.8, 31.1 passes.
            assertTrue(item.getLngLatPoint().mLongitude > 121 && item.getLngLatPoint().mLatitude < 32);
            // The entrance point must match the item's own longitude to within 1e-9.
            assertEquals(item.getLngLatPoint().mLongitude, item.getEnter().mLongitude, 1e-9);
        }
        // The list holds titles in the order the search returned them, so both which airports
        // match and their order are fixed.
        assertEquals(Arrays.asList("上海浦东国际机场T2航站楼", "上海虹桥国际机场T2航站楼"), titles);
        // A keyword with no match in the named city must give an empty list rather than an error,
        // since searchPoi has already asserted error code 0.
        assertTrue(searchPoi("外滩", "广州市").isEmpty());

        final List<OkSearchLLResult> geo = new CopyOnWriteArrayList<>();
        OkGeoProxy geoProxy = new OkGeoProxy(AppDriver.app());
        // Only the from-location callback records anything. The name-search callback is left empty
        // because this test never issues that query.
        geoProxy.setGeoSearchListener(new IOkGeoSearch.OnGeoSearchListener() {
            public void onFromLocationSearchListener(OkSearchLLResult result) { geo.add(result); }

            public void onFromLocationNameSearchListener(OkSearchNameResult result) { }
        });
        geoProxy.geoFromLocation(new OkGeoLocationQuery(new LngLat(121.4903, 31.2402)));
        assertTrue(AppDriver.waitUntil(() -> !geo.isEmpty()));
        assertEquals(0, geo.get(0).getErrorCode());
        // The result carries its query back, so its position is checked against the input
        // longitude to 1e-6.
        assertEquals(121.4903, geo.get(0).getLLQuery().getPosition().mLongitude, 1e-6);
        OkLLAddress address = geo.get(0).getOkLLAddress();
        assertEquals("上海市黄浦区中山东一路外滩", address.getFormatAddress());
        assertEquals("黄浦区", address.getDistrictName());
        // The first POI attached to the address must be the landmark at the queried point.
        assertEquals("外滩", address.getPoiItems().get(0).getTitle());
    }

    /** A host the map view can register its lifecycle with, as the app's screens do. */
    static class Host extends ContextThemeWrapper implements ILifecycleObservable<ILifecycleObserver> {
        /**
         * The app theme is applied so that views built on this context can resolve theme
         * attributes.
         */
        Host() { super(AppDriver.app(), R.style.AppTheme); }

        /**
         * Registration is ignored, so the map view gets lifecycle calls only when the test makes
         * them by hand, as with map.onCreate below.
         */
        public void addLifecycleObserver(ILifecycleObserver observer) { }

        public boolean removeLifecycleObserver(ILifecycleObserver observer) { return false; }
    }

    @Test
    public void gaodeMarkerMovesToItsPositionAndAnimationTarget() {
        OkMapView map = new OkMapView(new Host());
        // Called directly because Host never forwards lifecycle events to the map view.
        map.onCreate();
        IOkMarker marker = map.getMapController().addMarker(map.getMapController().getMarkerOptions().position(new LngLat(116.3976, 39.9033)));
        assertEquals(116.3976, marker.getPosition().mLongitude, 1e-9);
        assertEquals(39.9033, marker.getPosition().mLatitude, 1e-9);
        // setPosition moves the marker at once, with no animation.
        marker.setPosition(new LngLat(121.49, 31.24));
        assertEquals(121.49, marker.getPosition().mLongitude, 1e-9);
        assertEquals(31.24, marker.getPosition().mLatitude, 1e-9);

        final List<String> seen = new CopyOnWriteArrayList<>();
        TranslateAnimation move = new TranslateAnimation(new LngLat(113.3245, 23.1065));
        // 200 ms, which the 250 ms idle below must exceed for the end callback to fire.
        move.setDuration(200);
        move.setListener(new IOkAnimation.AnimationListener() {
            public void onAnimationStart() { seen.add("start"); }

            public void onAnimationEnd() { seen.add("end"); }
        });
        marker.setAnimation(move);
        marker.startAnimation();
        // startAnimation reports start synchronously, while end is still pending.
        assertEquals(Arrays.asList("start"), seen);
        // The move ends after its duration on the map's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // The 250 ms idle runs 50 ms past the duration, so end has fired once. The marker then
        // sits at the animation target rather than at 121.49, 31.24.
        assertEquals(Arrays.asList("start", "end"), seen);
        assertEquals(113.3245, marker.getPosition().mLongitude, 1e-9);
        assertEquals(23.1065, marker.getPosition().mLatitude, 1e-9);
    }
}
