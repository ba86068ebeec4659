/*
 * Lists recharge payment methods, each with a title, an icon resource, an optional promotion label
 * and a selector image. A row's selector is on only when isSelected is false and its position
 * equals selectItem. setSelectItem changes both values, and the caller must refresh the rows for
 * the change to show.
 */
package com.valmetor.gbpassenger.myaccount.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.myaccount.data.ChargeDataBean;

import java.util.List;

public class MyAccountTypeAdapter extends BaseQuickAdapter<ChargeDataBean.DataBean.RechargeWayListBean, BaseViewHolder> {

    private boolean isSelected = false;
    private int selectItem = 0;

    public MyAccountTypeAdapter(@Nullable List<ChargeDataBean.DataBean.RechargeWayListBean> data) {
        super(R.layout.item_charge_type_car, data);
    }


    @Override
    protected void convert(int positon, BaseViewHolder helper, ChargeDataBean.DataBean.RechargeWayListBean item) {
        helper.setText(R.id.charge_tv_pop_name, item.chargeTitle);
        helper.setImageResource(R.id.charge_iv_pop_logo, item.imgId);
        // A null or empty prompt hides the label, so a recycled row never shows text left from an
        // earlier item.
        if (!TextUtils.isEmpty(item.prompt)) {
            helper.setVisible(R.id.charge_tv_pop_active, true);
            helper.setText(R.id.charge_tv_pop_active, item.prompt);
        } else {
            helper.setVisible(R.id.charge_tv_pop_active, false);
        }
        if (isSelected) {
            helper.setSelected(R.id.img_selector, false);
        } else {
            helper.setSelected(R.id.img_selector, positon == selectItem);
        }
    }

    /**
     * Positions are stored unchecked, unlike the amount adapter, so -1 leaves every row
     * unselected.
     */
    public void setSelectItem(int selectItem, boolean isselected) {
        this.isSelected = isselected;
        this.selectItem = selectItem;
    }
}
