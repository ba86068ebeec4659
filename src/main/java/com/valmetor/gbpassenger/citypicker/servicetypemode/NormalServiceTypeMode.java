/*
 * Builds the service options for the normal order screen. It tests the comma-wrapped serviceTypes
 * string for type 1, then type 2, and adds a resource-labelled ServiceInfo for each type present.
 */
package com.valmetor.gbpassenger.citypicker.servicetypemode;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citypicker.data.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class NormalServiceTypeMode implements IServiceTypeMode {
  @Override
  public List<ServiceInfo> getServiceTypeMode(String cityId, int taskNavigation, String serviceTypes) {
    List<ServiceInfo> tempServiceType = new ArrayList<>();
    // Looks for ",1,", so an input such as ",1,2," yields type 1 and then type 2, while ",12,"
    // yields nothing.
    if (serviceTypes.contains(ServiceTypeModeFactory.getServiceType(1))) {
      ServiceInfo serviceInfo = new ServiceInfo();
      serviceInfo.mServiceType=1;
      serviceInfo.mServiceTypeName=PaxApplication.APP.getString(R.string.home_now);
      tempServiceType.add(serviceInfo);
    }
    if (serviceTypes.contains(ServiceTypeModeFactory.getServiceType(2))) {
      ServiceInfo serviceInfo = new ServiceInfo();
      serviceInfo.mServiceType=2;
      serviceInfo.mServiceTypeName=PaxApplication.APP.getString(R.string.home_order);
      tempServiceType.add(serviceInfo);
    }
    return tempServiceType;
  }
}
