/*
 * Compares a new list of items with an old one and reports, through an optional callback, which
 * items were removed, kept and added, then asks for a default selection from the new list.
 * Afterwards the old list is overwritten in place with the new contents, so the caller's list
 * becomes the baseline for the next call.
 */
package com.valmetor.gbpassenger.home.container.servicetypetag;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeTagHandler<T> {

    protected ServiceTypeCallBack<T> mServiceTypeCallBack;

    public ServiceTypeTagHandler(ServiceTypeCallBack<T> serviceTypeCallBack) {
        mServiceTypeCallBack = serviceTypeCallBack;
    }

    public void analyseServiceTypeTags(List<T> newInfoList, List<T> oldInfoList) {
        List<T> currentTemp = new ArrayList<>();
        currentTemp.addAll(oldInfoList);

        List<T> retainedList = new ArrayList<>();
        // Membership is decided by equals. With old [A, B] and new [B, C], retained becomes [B] in
        // old-list order, removed becomes [A] and added becomes [C].
        currentTemp.retainAll(newInfoList);
        retainedList.addAll(currentTemp);
        currentTemp.clear();
        currentTemp.addAll(oldInfoList);

        List<T> removedList = new ArrayList<>();
        currentTemp.removeAll(retainedList);
        removedList.addAll(currentTemp);
        currentTemp.clear();
        currentTemp.addAll(oldInfoList);

        List<T> newList = new ArrayList<>();
        newList.addAll(newInfoList);
        newList.removeAll(oldInfoList);

        if (!removedList.isEmpty() && mServiceTypeCallBack != null) {
            mServiceTypeCallBack.onServiceTypeRemove(removedList);
        }
        if (!retainedList.isEmpty() && mServiceTypeCallBack != null) {
            mServiceTypeCallBack.onServiceTypeRetained(retainedList);
        }
        if (!newList.isEmpty() && mServiceTypeCallBack != null) {
            mServiceTypeCallBack.onServiceTypeAdd(newList);
        }

        // Runs whenever a callback is set, even when nothing changed or the new list is empty.
        if (mServiceTypeCallBack != null)
            mServiceTypeCallBack.onSelectDefault(newInfoList);

        // Runs after all callbacks, so they see the old list unchanged; oldInfoList must be
        // mutable.
        oldInfoList.clear();
        oldInfoList.addAll(newInfoList);
    }

    public interface ServiceTypeCallBack<T> {
        void onServiceTypeRemove(List<T> serviceTypeList);

        void onServiceTypeRetained(List<T> serviceTypeList);

        void onServiceTypeAdd(List<T> serviceTypeList);

        void onSelectDefault(List<T> newInfoList);
    }
}
