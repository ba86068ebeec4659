/*
 * Renders the settings list of favorite addresses as home or company rows, each inside a swipe
 * menu layout. An item whose type is "4" gets the home icon and title, and any other type,
 * including null, falls into the company branch. When an address name is set it is shown and
 * swiping is allowed; otherwise a prompt to set the address appears and the swipe menu is
 * disabled. Delete taps and row taps are both passed to the host screen as child clicks.
 */
package com.valmetor.gbpassenger.setting.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressInfo;
import com.valmetor.gbpassenger.widget.SwipeMenuLayout;

import java.util.List;

/**
 * 设置界面常用地址列表
 */
public class CommonAddressAdapter extends BaseQuickAdapter<FavoriteAddressInfo,BaseViewHolder> {

    public CommonAddressAdapter(@Nullable List<FavoriteAddressInfo> data) {
        super(R.layout.item_common_address, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, FavoriteAddressInfo item) {

        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.sl_common_address);
        if ("4".equals(item.type)){
            helper.setImageResource(R.id.iv_common_address_pic,R.drawable.icon_common_address_home);// 家
            helper.setText(R.id.tv_common_address_name, mContext.getString(R.string.setting_common_home));

            // Null and empty names both count as not set. Disabling swipe keeps the user from
            // opening the delete menu on an entry that has no address.
            if (item.addrName==null || "".equals(item.addrName)){
                helper.setText(R.id.tv_common_address_no_set,mContext.getString(R.string.setting_common_home_addr));
                swipeMenuLayout.setSwipeEnable(false);
            }else {
                helper.setText(R.id.tv_common_address_no_set,item.addrName);
                swipeMenuLayout.setSwipeEnable(true);
            }

        }else{// 公司
            helper.setImageResource(R.id.iv_common_address_pic,R.drawable.company5);
            helper.setText(R.id.tv_common_address_name, mContext.getString(R.string.setting_common_company));

            if (item.addrName==null || "".equals(item.addrName)){
                helper.setText(R.id.tv_common_address_no_set,mContext.getString(R.string.setting_common_company_addr));
                swipeMenuLayout.setSwipeEnable(false);
            }else {
                helper.setText(R.id.tv_common_address_no_set,item.addrName);
                swipeMenuLayout.setSwipeEnable(true);
            }

        }

        // The swipe-menu delete button and the row body both report through the same child click
        // listener, so the host tells them apart by view id.
        helper.addOnClickListener(R.id.ll_common_addr_item_delete)
                .addOnClickListener(R.id.rl_common_addr_item);

    }
}
