/*
 * Holds one fee group for a recycler list: its total, name and detail lines. The group reports
 * item type 0 and level 0, and each FeeDetailResponse line reports type 1, so one multi-type
 * adapter can tell group rows from detail rows.
 */
package com.valmetor.gbpassenger.feedetail.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.AbstractExpandableItem;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class EstimatedResponse extends AbstractExpandableItem<EstimatedResponse.FeeDetailResponse> implements NoProguard,Serializable,MultiItemEntity{
    public String amount;
    public String groupName;
    /**
     * Detail lines of this group. Their element type matches the child type given to
     * AbstractExpandableItem.
     */
    public List<FeeDetailResponse> detail;


    public static class FeeDetailResponse implements NoProguard,Serializable,MultiItemEntity{
        public String desc;
        /** 0:black,1:red **/
        public String isRed;
        public String para;

        @Override
        public int getItemType() {
            return 1;
        }
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

}
