/*
 * Binds each advertisement entry of the message-center list to an item_msg_center row.
 * BaseQuickAdapter calls convert for each bound position with the entry from the list given to the
 * constructor. The thumbnail is loaded through GlideImageLoader with a rounded-corner transform,
 * and the title and description go into two text views.
 */
package com.valmetor.gbpassenger.main;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.main.data.AdvertHomeBean;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.util.glide.gildeTransform.GlideRoundCornerTransform;

import java.util.List;

public class MsgCenterListAdapter extends BaseQuickAdapter<AdvertHomeBean.AdvertListBean, BaseViewHolder> {

    public MsgCenterListAdapter(@Nullable List<AdvertHomeBean.AdvertListBean> data) {
        super(R.layout.item_msg_center, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, AdvertHomeBean.AdvertListBean item) {

        // A new transform and RequestOptions are built on every bind. The four flags given to
        // setExceptCorner pick which corners the transform treats differently. One default
        // drawable serves both while loading and when the load fails.
        GlideRoundCornerTransform glideRoundCornerTransform = new GlideRoundCornerTransform(mContext, 4);
        glideRoundCornerTransform.setExceptCorner(true, true, false, false);
        RequestOptions options = new RequestOptions()
                .transform(glideRoundCornerTransform)
                .placeholder(R.drawable.ic_msg_center_default)
                .error(R.drawable.ic_msg_center_default);
        GlideImageLoader.load(mContext,item.thumbnailUrl,helper.getView(R.id.iv_msg_image),options);
        helper.setText(R.id.tv_msg_title, item.advertTitle);
        helper.setText(R.id.tv_msg_desc, item.advertDesc);
    }
}
