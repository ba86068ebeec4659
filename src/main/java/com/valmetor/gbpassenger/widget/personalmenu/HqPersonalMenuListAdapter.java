/*
 * Binds each menu bean to a row. The row gets an icon chosen by itemId, the item's name, and a red
 * dot shown only for the safety center (id 5). It also gets a child-click hook that
 * HqPersonalCenterLayout handles.
 */
package com.valmetor.gbpassenger.widget.personalmenu;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;

import java.util.List;

/**
 * 菜单适配器
 */
public class HqPersonalMenuListAdapter extends BaseQuickAdapter<HqPersonalMenuItemBean, BaseViewHolder> {
    public HqPersonalMenuListAdapter(int layoutResId, @Nullable List<HqPersonalMenuItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(int position,  BaseViewHolder helper, HqPersonalMenuItemBean item) {
        helper.setImageResource(R.id.hq_personal_left_iv, getIconId(item.itemId));
        helper.setText(R.id.hq_personal_name_tv, item.itemName);
        //安全中心
        if(item.itemId == 5){
            // getEmergency returns a Boolean, which is unboxed here, and the dot's visibility is
            // set from the negated value.
            helper.setInVisible(R.id.safe_red_dot_view,! PaxApplication.PF.getEmergency().booleanValue());
        }else {
            // Every row except the safety center passes false, so a recycled row cannot keep a dot
            // left over from id 5.
            helper.setInVisible(R.id.safe_red_dot_view,false);
        }

        // Registers the row's hq_personal_item view for child clicks. The layout's
        // OnItemChildClickListener switches on that id.
        helper.addOnClickListener(R.id.hq_personal_item);
    }

    /**
     * Starts from the trips icon, so id 1 and any id not listed, such as 8, get it. Ids 2 to 7 and
     * 9 get their own icons.
     */
    private int getIconId(int itemId) {
        int resId = R.mipmap.hq_personal_maytrip_bg;
        switch (itemId){
            case 2:
                resId = R.mipmap.hq_personal_wallet_bg;
                break;
            case 3:
                resId = R.mipmap.hq_personal_apply_approval_bg;
                break;
            case 4:
                resId = R.mipmap.hq_personal_assistant_bg;

                break;
            case 5:
                resId = R.mipmap.hq_personal_security_bg;
                break;
            case 6:
                resId = R.mipmap.hq_personal_service_center_bg;
                break;
            case 7:
                resId = R.mipmap.hq_personal_setting_bg;
                break;
            case 9:
                resId = R.mipmap.hq_personal_activity_bg;
                break;
            default:
                break;
        }
        return resId;
    }

}
