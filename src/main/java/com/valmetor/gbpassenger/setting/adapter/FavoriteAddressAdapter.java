/*
 * Binds each favorite address to a row showing its name and full address, and registers the delete
 * and content views as child click targets for the host screen.
 */
package com.valmetor.gbpassenger.setting.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressInfo;

import java.util.List;

public class FavoriteAddressAdapter extends BaseQuickAdapter<FavoriteAddressInfo,BaseViewHolder> {
    public FavoriteAddressAdapter(@Nullable List<FavoriteAddressInfo> data) {
        super(R.layout.favorite_addr_item_without_delete, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, FavoriteAddressInfo item) {

        // Both texts come straight from the item, and a null value is passed to the view holder
        // unchanged.
        helper.setText(R.id.favorite_addr_item_addr_name, item.addrName);
        helper.setText(R.id.favorite_addr_item_addr, item.address);

        helper.addOnClickListener(R.id.favorite_addr_item_delete)
                .addOnClickListener(R.id.favorite_addr_item_content);
    }
}
