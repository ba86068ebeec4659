/*
 * Serializable fee breakdown rows for a two-level list. Each top-level entry carries label strings
 * and an optional list of sub-entries that can be expanded beneath it.
 */
package com.valmetor.gbpassenger.feedetail;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.AbstractExpandableItem;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class FeeDetailInfoResponse extends AbstractExpandableItem<FeeDetailInfoResponse.FeeSubDetailInfoResponse> implements NoProguard, Serializable,
        MultiItemEntity {
    public String para;
    public String para1;
    public String desc;
    public List<FeeSubDetailInfoResponse> subDetail;
    /**
     * Marks an entry to be highlighted in red.
     */
    public String isRed;//红色

    @Override
    public int getItemType() {
        // Item type 0 marks a top-level row and type 1 marks a sub-row, so a multi-type list can
        // tell the two apart.
        return 0;
    }

    @Override
    public int getLevel() {
        // Top-level rows sit at expansion level 0.
        return 0;
    }

    public static class FeeSubDetailInfoResponse implements NoProguard, Serializable, MultiItemEntity {
        public String subPara;
        public String subPara1;
        public String subDesc;

        @Override
        public int getItemType() {
            return 1;
        }
    }

}
