/*
 * Public-field record of one flight: its number plus departure and arrival date and place, all
 * held as strings.
 */
package com.valmetor.gbpassenger.airlinepick.data;

import cn.xuhao.android.lib.NoProguard;

public class FlightInfoBean implements NoProguard {

    public String flightNumber;
    public String launchDate;
    public String launchAdress;
    public String landDate;
    public String landAddress;

}
