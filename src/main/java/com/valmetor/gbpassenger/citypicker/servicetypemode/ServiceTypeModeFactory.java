/*
 * Maps a navigation code to a new IServiceTypeMode instance. It also builds the comma-wrapped
 * tokens that each mode searches for in its serviceTypes string.
 */
package com.valmetor.gbpassenger.citypicker.servicetypemode;

public class ServiceTypeModeFactory {
    /**
     * Creates a new instance on each call. It returns null for UNIQUELINE, INTER, TAIX, BUS,
     * REPLASEDRIVER and any unlisted value, so callers must check for null before calling
     * getServiceTypeMode.
     */
    public static IServiceTypeMode create(int taskNavigation) {
        IServiceTypeMode tempClass = null;
        switch (taskNavigation) {
            case NavigationConfig.NORMAL:
                tempClass = new NormalServiceTypeMode();
                break;
            case NavigationConfig.MULTI:
                tempClass = new MultiServiceTypeMode();
                break;
            case NavigationConfig.DAILY:
                tempClass = new DailyServiceTypeMode();
                break;
            case NavigationConfig.AIRPORT:
                tempClass = new AirportServiceTypeMode();
                break;
            case NavigationConfig.BARRIER_FEE_BUS:
                tempClass = new BarrierFeeServiceTypeMode();
                break;
            default:
                break;
        }
        return tempClass;
    }

    /**
     * Wraps the number in commas, so 3 becomes ",3,". The commas let a substring search match
     * whole entries only.
     */
    public static String getServiceType(int serviceType) {
        StringBuilder sb = new StringBuilder();
        sb.append(",");
        sb.append(serviceType);
        sb.append(",");
        return sb.toString();
    }
}
