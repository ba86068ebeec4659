/*
 * Daily-rental dispatch result holding a main order id, wait counts and driver groups in two lists
 * of GroupsEntity. Group identity rests on driverGroupId alone, so list operations such as
 * contains, indexOf or removeAll treat two entries with the same id as equal even when their
 * counts or names differ.
 */
package com.valmetor.gbpassenger.dispatchorder.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class DailyPullOrderInfo implements NoProguard {

    /**
     * returnCode : 1
     * mainOrderId : 2005304
     * waitTimes : 10
     * remainingTimes : 10
     * driversCount : 11
     * groups : [{"groupCount":10,"driverGroupId":3,"driverGroupName":"机场"},{"groupCount":1,"driverGroupId":2,"driverGroupName":"商旅C"}]
     * hadGroups :
     * otherDrivers : 0
     */

    public int returnCode;
    public String mainOrderId;
    public int waitTimes;
    public int remainingTimes;
    public String driversCount;
    public String otherDrivers;
    public List<GroupsEntity> groups;
    public List<GroupsEntity> hadGroups;


    public static class GroupsEntity implements NoProguard {
        /**
         * groupCount : 10
         * driverGroupId : 3
         * driverGroupName : 机场
         */

        public int groupCount;
        public int driverGroupId;
        public String driverGroupName;

        /**
         * groupCount and driverGroupName are ignored here; comparing getClass keeps a subclass
         * instance from ever equalling a plain GroupsEntity.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GroupsEntity that = (GroupsEntity) o;

            return driverGroupId == that.driverGroupId;

        }

        @Override
        public int hashCode() {
            // Hash by driverGroupId alone, matching equals.
            return driverGroupId;
        }
    }


}
