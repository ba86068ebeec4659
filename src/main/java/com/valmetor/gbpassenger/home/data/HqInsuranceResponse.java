/*
 * Wraps a list of insurance text items, null until assigned.
 */
package com.valmetor.gbpassenger.home.data;

import java.util.List;

public class HqInsuranceResponse {
    public List<HqInsuranceBean> list;
}
