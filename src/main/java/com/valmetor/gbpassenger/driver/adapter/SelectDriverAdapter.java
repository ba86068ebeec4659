/*
 * Binds HqDriverBean rows into a swipeable list item that shows name, car model, plate, score and
 * a round driver photo, with a tag icon and selected state marking the chosen driver. A full bind
 * runs through convert. A refresh that carries a payload, such as the presenter's
 * notifyItemChanged(position, "position"), updates only the selection views. The delete, blacklist
 * and content ids are registered as child click targets, which are the ids the presenter's
 * onItemChildClick switches on.
 */
package com.valmetor.gbpassenger.driver.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.util.glide.gildeTransform.GlideCircleTransform;
import com.valmetor.gbpassenger.widget.SwipeMenuLayout;

import java.util.List;

public class SelectDriverAdapter extends BaseQuickAdapter<HqDriverBean, BaseViewHolder> {


    private Activity mActivity;

    public SelectDriverAdapter(Activity activity, List<HqDriverBean> data) {
        super(R.layout.adapter_select_driver_layout, data);
        mActivity = activity;

    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

        // Empty payloads mean a full rebind. Any payload updates only the selected state and tag
        // icon from driverTag, leaving text and photo untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            HqDriverBean item = getItem(position);
            holder.setSelected(R.id.content, item.driverTag);
            holder.setImageResource(R.id.iv_driver_select_tag, item.driverTag ? R.drawable.xuanzhong : R.drawable.weixuan);
        }


    }

    @Override
    protected void convert( int position,  BaseViewHolder helper, HqDriverBean item) {
        SwipeMenuLayout itemView = (SwipeMenuLayout) helper.itemView;
        //驾驶员名字
        helper.setText(R.id.tv_driver_name, item.name);
        //车型
        helper.setText(R.id.tv_car_type, item.modelName);
        //车牌
        helper.setText(R.id.tv_car_num, item.licensePlates);
        //评分
        helper.setText(R.id.tv_driver_score, ResHelper.getString(R.string.select_driver_score_num, TextUtils.isEmpty(item.driverScore) ? "5" : item.driverScore));
        // Selection views are set here as well, so a full bind matches the payload path in
        // onBindViewHolder. An empty score is shown as 5.
        helper.setImageResource(R.id.iv_driver_select_tag, item.driverTag ? R.drawable.xuanzhong : R.drawable.weixuan);
        helper.setSelected(R.id.content, item.driverTag);
        //头像
        ImageView driverPhoto = helper.getView(R.id.iv_driver_photo);

        // With a photo URL, the image loads through GlideImageLoader as a circle with a default
        // placeholder. Without one, the Glide request is cleared first so a load started for a
        // recycled row cannot replace the default image.
        if (!TextUtils.isEmpty(item.driverPhoto)) {
            RequestOptions options = new RequestOptions();
            options.
                    transform(new GlideCircleTransform(mActivity)).
                    placeholder(R.drawable.driver_default);
            GlideImageLoader.load(mActivity, item.driverPhoto, driverPhoto, options);
        } else {
            Glide.with(driverPhoto).clear(driverPhoto);
            driverPhoto.setImageResource(R.drawable.driver_default);
        }

        //设置按钮
        helper.addOnClickListener(R.id.delete)
                .addOnClickListener(R.id.pull_blacklist)
                .addOnClickListener(R.id.content);
    }


}
