/*
 * Holds a returnCode and a list of favorite-address entries, each identified by its poiId.
 */
package com.valmetor.gbpassenger.chooseaddress.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * @description : 常用地址的数据
 */
public class FavorAddressBean implements NoProguard{
    public String returnCode = "";
    public List<ListEntity> list;

    public static class ListEntity implements NoProguard{
        public int addrId;
        public String poiId = "";

        /**
         * Two entries are equal when their poiId strings match and addrId is ignored, so entries
         * with addrId 3 and 7 but the same poiId count as one in a set or list lookup.
         */
        @Override
        public boolean equals(Object obj) {

            if (obj == null)
                return false;
            // 如果是同一个对象返回true
            if (this == obj) {
                return true;
            }
            // 类型比较
            if (obj instanceof ListEntity) {
                ListEntity other = (ListEntity) obj;
                // 成员比较
                return other.poiId.equals(poiId);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes poiId alone to stay consistent with equals; a null poiId hashes to 0.
            return poiId == null ? 0 : poiId.hashCode();
        }
    }
}
