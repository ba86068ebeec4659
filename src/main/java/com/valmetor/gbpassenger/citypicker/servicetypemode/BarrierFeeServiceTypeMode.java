/*
 * Service mode that offers no service options: getServiceTypeMode returns a new empty list
 * whatever the arguments are.
 */
package com.valmetor.gbpassenger.citypicker.servicetypemode;

import com.valmetor.gbpassenger.citypicker.data.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class BarrierFeeServiceTypeMode implements IServiceTypeMode {
  @Override
  public List<ServiceInfo> getServiceTypeMode(String cityId, int taskNavigation, String serviceTypes) {
    List<ServiceInfo> tempServiceType=new ArrayList<>();
    return tempServiceType;
  }

}
