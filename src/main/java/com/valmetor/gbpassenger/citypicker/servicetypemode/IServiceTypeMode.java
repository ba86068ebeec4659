/*
 * Contract for turning a city, a navigation mode and a service-type string into the list of
 * selectable service options.
 */
package com.valmetor.gbpassenger.citypicker.servicetypemode;

import com.valmetor.gbpassenger.citypicker.data.ServiceInfo;

import java.util.List;

public interface IServiceTypeMode {
  List<ServiceInfo> getServiceTypeMode(String cityId, int taskNavigation, String serviceTypes);
}
