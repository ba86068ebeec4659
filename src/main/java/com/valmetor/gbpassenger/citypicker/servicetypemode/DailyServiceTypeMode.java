/*
 * Builds the service options for the daily-rental screen by testing the comma-wrapped serviceTypes
 * string for type 7, then type 6. It adds a ServiceInfo with a resource-string label for each type
 * present.
 */
package com.valmetor.gbpassenger.citypicker.servicetypemode;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citypicker.data.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class DailyServiceTypeMode implements IServiceTypeMode {
  @Override
  public List<ServiceInfo> getServiceTypeMode(String cityId, int taskNavigation, String serviceTypes) {
    List<ServiceInfo> tempServiceType=new ArrayList<>();
    // The search token is ",7,", so serviceTypes needs commas on both ends. For example, ",6,7,"
    // yields type 7 and then type 6.
    if(serviceTypes.contains(ServiceTypeModeFactory.getServiceType(7))) {
      ServiceInfo serviceInfo=new ServiceInfo();
      serviceInfo.mServiceType=7;
      serviceInfo.mServiceTypeName= PaxApplication.APP.getString(R.string.home_half_daily);
      tempServiceType.add(serviceInfo);
    }
    // Type 6 is checked second, so when both types are present it follows type 7 even though its
    // number is lower.
    if(serviceTypes.contains(ServiceTypeModeFactory.getServiceType(6))) {
      ServiceInfo serviceInfo=new ServiceInfo();
      serviceInfo.mServiceType=6;
      serviceInfo.mServiceTypeName= PaxApplication.APP.getString(R.string.home_daily);
      tempServiceType.add(serviceInfo);
    }
    return tempServiceType;
  }
}
