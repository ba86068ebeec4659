/*
 * Binds home use-car coupon cards for BaseQuickAdapter. For each CouponListBean, convert sets the
 * title and remark and picks the card background from the item type through SwitchUtils. It
 * colours both texts by the same type, and the two private colour methods keep title and remark in
 * matching colour families.
 */
package com.valmetor.gbpassenger.homenew.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.homenew.data.UserCarBean;
import com.valmetor.gbpassenger.util.SwitchUtils;

import java.util.List;

public class UserCarAdapter extends BaseQuickAdapter<UserCarBean.CouponListBean, BaseViewHolder> {
    /**
     * Used only to resolve colour resources in convert.
     */
    Context mContext;

    public UserCarAdapter(@Nullable List<UserCarBean.CouponListBean> data, Context context) {
        super(R.layout.item_home_usercar, data);
        mContext = context;
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, UserCarBean.CouponListBean item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_command, item.remark);

        helper.setBackgroundRes(R.id.ll_background, SwitchUtils.type2ImgId(item.type));

        helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, changeTopTextColor(item.type)));
        helper.setTextColor(R.id.tv_command, ContextCompat.getColor(mContext, changeBtmTextColor(item.type)));

        // Registers the whole card for the base adapter's child-click handling instead of setting
        // a listener here.
        helper.addOnClickListener(R.id.ll_background);
    }

    /**
     * Types 2 and 4 give Color_567983, types 1 and 6 give Color_64957C, and any other type, e.g. 3
     * or 0, keeps the Color_F88D31 default. The result is a colour resource id, which
     * ContextCompat resolves in convert.
     */
    private int changeTopTextColor(int type) {
        int imgId = R.color.Color_F88D31;
        switch (type) {
            case 4:
            case 2:
                imgId = R.color.Color_567983;
                break;
            case 1:
            case 6:
                imgId = R.color.Color_64957C;
                break;
        }
        return imgId;
    }

    /**
     * Mirrors changeTopTextColor, using the 80-prefixed resource of each family; type 2, for
     * example, gives Color_80567983 under a Color_567983 title.
     */
    private int changeBtmTextColor(int type) {
        int imgId = R.color.Color_80F88D31;
        switch (type) {
            case 4:
            case 2:
                imgId = R.color.Color_80567983;
                break;
            case 1:
            case 6:
                imgId = R.color.Color_8064957C;
                break;
        }
        return imgId;
    }
}
