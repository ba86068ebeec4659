/*
 * Builds the service options for the multi-call screen. It adds only type 10, labelled from a
 * string resource, when the comma-wrapped serviceTypes string contains ",10,"; otherwise it
 * returns an empty list.
 */
package com.valmetor.gbpassenger.citypicker.servicetypemode;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citypicker.data.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class MultiServiceTypeMode implements IServiceTypeMode {
  @Override
  public List<ServiceInfo> getServiceTypeMode(String cityId, int taskNavigation, String serviceTypes) {
    List<ServiceInfo> tempServiceType=new ArrayList<>();
    // The commas on both sides of the token prevent matches such as ",100,", but they require
    // serviceTypes to begin and end with a comma.
    if(serviceTypes.contains(ServiceTypeModeFactory.getServiceType(10))) {
      ServiceInfo serviceInfo=new ServiceInfo();
      serviceInfo.mServiceType=10;
      serviceInfo.mServiceTypeName= PaxApplication.APP.getString(R.string.home_multi);
      tempServiceType.add(serviceInfo);
    }
    return tempServiceType;
  }
}
