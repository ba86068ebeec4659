/*
 * Binds each blacklisted driver to a row of item_driver_black_list, showing name, score label,
 * plate, car model and color, plus a circular avatar loaded through Glide with a placeholder while
 * it loads. The delete view is registered as a child click target, so the hosting screen handles
 * removal through the base adapter's item-child click callback.
 */
package com.valmetor.gbpassenger.setting.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.setting.data.DriverBlackListBean;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.util.glide.gildeTransform.GlideCircleTransform;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<DriverBlackListBean.BlackDriverListBean,BaseViewHolder> {
    public BlackListAdapter(@Nullable List<DriverBlackListBean.BlackDriverListBean> data) {
        super(R.layout.item_driver_black_list, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, DriverBlackListBean.BlackDriverListBean item) {
        ImageView imageView = helper.getView(R.id.driver_image);
        helper.setText(R.id.driver_name, item.driverName);
        // The score label text is joined directly to the score value, with nothing inserted
        // between them.
        helper.setText(R.id.driver_score, mContext.getString(R.string.setting_black_score) + item.score);
        helper.setText(R.id.car_number, item.licensePlates);
        // The divider between model and color is shown only when both are non-empty, so a row with
        // just one of them shows no separator.
        helper.setVisible(R.id.car_divider, !TextUtils.isEmpty(item.color) && !TextUtils.isEmpty(item.carType));
        helper.setText(R.id.car_model, item.carType);
        helper.setText(R.id.car_color, item.color);

        RequestOptions options = new RequestOptions();
        options.transform(new GlideCircleTransform(mContext));//圆形头像
        options.placeholder(R.drawable.driver_default);//过程占位图
        GlideImageLoader.load(mContext,item.driverImage,imageView,options);
        // Taps on the delete view go to the child click listener rather than to a whole-row click.
        helper.addOnClickListener(R.id.delete);

    }
}
