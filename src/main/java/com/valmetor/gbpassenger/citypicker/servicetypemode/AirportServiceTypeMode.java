/*
 * Builds the selectable service options for the airport screen. It checks the comma-separated
 * serviceTypes string for type 3, then type 5, and adds a ServiceInfo for each one present, with
 * labels taken from string resources. The result is a new list in that fixed order, and it is
 * empty if neither type is present.
 */
package com.valmetor.gbpassenger.citypicker.servicetypemode;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citypicker.data.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class AirportServiceTypeMode implements IServiceTypeMode {
  @Override
  public List<ServiceInfo> getServiceTypeMode(String cityId, int taskNavigation, String serviceTypes) {
    List<ServiceInfo> tempServiceType = new ArrayList<>();
    // The token searched for is ",3,", so serviceTypes must carry a leading and trailing comma.
    // For example, ",1,3,5," matches, and ",13," does not falsely match. A null serviceTypes
    // throws here.
    if (serviceTypes.contains(ServiceTypeModeFactory.getServiceType(3))) {
      ServiceInfo serviceInfo = new ServiceInfo();
      serviceInfo.mServiceType=3;
      serviceInfo.mServiceTypeName=PaxApplication.APP.getString(R.string.home_reception_plane);
      tempServiceType.add(serviceInfo);
    }
    // Checked after type 3, so type 5 is always listed second when both are present.
    if (serviceTypes.contains(ServiceTypeModeFactory.getServiceType(5))) {
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.mServiceType=5;
        serviceInfo.mServiceTypeName= PaxApplication.APP.getString(R.string.home_send_plane);
        tempServiceType.add(serviceInfo);
    }
    return tempServiceType;
  }
}
