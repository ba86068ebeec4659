// Stand-in for the Baidu geocode request.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    public String mCity;
    public String mAddress;
}
