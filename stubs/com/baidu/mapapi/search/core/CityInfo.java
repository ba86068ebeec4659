// Stand-in for the Baidu search city suggestion: name, code and result count.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
    public int num;
}
