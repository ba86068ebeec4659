/*
 * Holds one cancel-reason group and its reasons for a two-level expandable list. Groups report
 * level 0 and item type 0, and each ChildBean reports item type 1, so a multi-type adapter can
 * choose a row layout for each entry.
 */
package com.valmetor.gbpassenger.cancelorder.data;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.AbstractExpandableItem;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;

import java.util.List;

public class CancelReasonBean extends AbstractExpandableItem<CancelReasonBean.ChildBean> implements MultiItemEntity {

    public String reasonTypeName;
    public String reasonTypeId;
    public List<ChildBean> child;

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * This is a non-static inner class, so every instance is tied to an enclosing
     * CancelReasonBean.
     */
    public class ChildBean implements MultiItemEntity {

        public String reasonId;
        public String reason;
        public boolean isSelected;

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
