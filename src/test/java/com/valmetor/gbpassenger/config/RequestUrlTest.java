/*
 * Sets each of eight host keys in PfUtil to its own test host and checks that RequestUrl builds
 * every endpoint family on that host. It then clears the keys and checks that each family falls
 * back to its built-in host. Keys and hosts pair by array index, so a getter that reads the wrong
 * key shows up as a wrong host number.
 */
package com.valmetor.gbpassenger.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.xuhao.android.lib.utils.PfUtil;

/** Each host key stored in PfUtil moves its family of endpoints; an empty or missing key falls back to the built-in host. */
@RunWith(RobolectricTestRunner.class)
public class RequestUrlTest {

    @Test
    public void hostKeysMoveTheirEndpointsAndFallBackWhenEmptyOrMissing() {
        PfUtil pf = PfUtil.getInstance();
        String[] keys = {"hostPax", "hostBus", "hostIm", "hostIntl", "hostProxy", "hostH5", "hostLogReport", "hostTrack"};
        for (int i = 0; i < keys.length; i++) {
            // Each key gets a host named "h" plus its index; hostIm, at index 2, gives the h2 host
            // that getIMFileUploadHost should use.
            pf.putString(keys[i], "http://h" + i + ".test");
        }
        // hostPax, at index 0, serves both the city list and getH5Host.
        assertEquals("http://h0.test/car-rest/webservice/passenger/city/getAllCitys", RequestUrl.getCities());
        assertEquals("http://h0.test/car-rest/", RequestUrl.getH5Host());
        // hostBus, at index 1, serves both the ads endpoint and getIMHost.
        assertEquals("http://h1.test/gw-passenger/galvalin-passengerController/webservice/homepage/queryADs", RequestUrl.getADs());
        assertEquals("http://h1.test/gw-passenger-im/", RequestUrl.getIMHost());
        assertEquals("http://h2.test/", RequestUrl.getIMFileUploadHost());
        assertEquals("http://h3.test/customer/pick/flight/query", RequestUrl.getInterAirLine());
        assertEquals("http://h4.test/v1/passenger/socket/add", RequestUrl.socketPromiseRq());
        assertEquals("http://h5.test/page", RequestUrl.getNewH5Host("/page"));
        assertEquals("http://h6.test/v1/report/passenger", RequestUrl.getLogReportHttpUrl());
        assertEquals("http://h7.test/gw-track-passenger/appDataReport", RequestUrl.getTrackReportUrl());

        // An empty value (the way back to the default) and a removed key both give the built-in host.
        for (int i = 0; i < keys.length; i++) {
            // Even indices (hostPax, hostIm, hostProxy, hostLogReport) get the empty string; odd
            // indices (hostBus, hostIntl, hostH5, hostTrack) get null.
            pf.putString(keys[i], i % 2 == 0 ? "" : null);
        }
        assertEquals("https://pax.carservice.example/car-rest/webservice/passenger/city/getAllCitys", RequestUrl.getCities());
        assertEquals("https://pax.carservice.example/car-rest/", RequestUrl.getH5Host());
        assertEquals("https://gateway.carservice.example/gw-passenger-im/", RequestUrl.getIMHost());
        assertEquals("http://files.carservice.example/", RequestUrl.getIMFileUploadHost());
        assertEquals("https://intl.carservice.example/customer/pick/flight/query", RequestUrl.getInterAirLine());
        // The proxy host is checked through getNewHttpUrl with the same path that socketPromiseRq
        // used above.
        assertEquals("https://proxy.carservice.example/v1/passenger/socket/add", RequestUrl.getNewHttpUrl("/v1/passenger/socket/add"));
        assertEquals("https://h5.carservice.example/page", RequestUrl.getNewH5Host("/page"));
        assertEquals("http://10.117.35.217:8081/v1/report/passenger", RequestUrl.getLogReportHttpUrl());
        assertEquals("https://track.carservice.example/gw-track-passenger/appDataReport", RequestUrl.getTrackReportUrl());
    }
}
