/*
 * Supplies ViewPager pages for car groups. Each page is a new item_common_cartype view showing the
 * group name and its image, which Glide loads with a default car placeholder; the carpool sign is
 * always hidden. instantiateItem adds the view to the container and returns the view itself as the
 * page key. That is why isViewFromObject compares by identity and destroyItem casts the key back
 * to a View to remove it. The page count is the list size, so the list given to the constructor
 * must not be null.
 */
package com.valmetor.gbpassenger.submitapply.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;

import java.util.List;

public class ViewpagerNewAdapter extends PagerAdapter {

    private List<CarGroupBean> madata;

    public ViewpagerNewAdapter(List<CarGroupBean> carTypes) {
       madata = carTypes;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CarGroupBean bean = madata.get(position);
        // Inflated with no parent so it stays unattached; the addView below attaches it exactly
        // once.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_common_cartype, null);
        TextView carTypeName = (TextView) view.findViewById(R.id.fee_about_car_type_name);
        ImageView carTypeImage = (ImageView) view.findViewById(R.id.car_type_image);
        ImageView imgpool = (ImageView) view.findViewById(R.id.car_type_carpool_sign);
        carTypeName.setText(bean.carGroupName);
        GlideImageLoader.load(container.getContext(), bean.carGroupUrl,carTypeImage,new RequestOptions().dontAnimate().placeholder(R.drawable.ic_selector_car_default));
        imgpool.setVisibility(View.GONE);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return madata.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
