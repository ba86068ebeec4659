/*
 * Shows one car-type page per entry in the list for a ViewPager. Each page shows the type's name
 * and image, a carpool mark when isPing is "1", and a hint icon when the type has a memo. The
 * image uses selectedImgUrl instead of imgUrl when the entry is flagged tagSelect. Tapping the row
 * shows the memo in a popup below the hint icon, and tapping the image hands control to the
 * presenter to open the estimate detail screen. Pages are added to the container when created and
 * removed when destroyed, and the page view itself is the key object the pager keeps.
 */
package com.valmetor.gbpassenger.home.widget.cartypedialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.bubbleview.PaxPopupWindow;
import com.valmetor.gbpassenger.bubbleview.RelativePos;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderJumpPresenter;
import com.valmetor.gbpassenger.util.TypedValueUtil;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;

import java.util.List;

public class ViewpagerAdapter extends PagerAdapter {
    /**
     * Backing list read by page position; its size is the page count.
     */
    private List<CarTypeResponse.CarType> madata;
    private final Context mContext;
    private OrderJumpPresenter mPresenter;

    /**
     * The context is cast to Activity when a memo popup is built, so it must be an Activity for
     * any page whose type has a memo.
     */
    public ViewpagerAdapter(List<CarTypeResponse.CarType> data, Context context, OrderJumpPresenter presenter) {
        this.madata = data;
        this.mContext = context;
        mPresenter = presenter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final CarTypeResponse.CarType carType = madata.get(position);
        // Inflated without a parent; the view is attached to the container at the end of this
        // method.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_common_cartype, null);
        LinearLayout llCarType = view.findViewById(R.id.ll_car_type);//点击车型
        TextView carTypeName = view.findViewById(R.id.fee_about_car_type_name);//车型名称
        ImageView ivHint = view.findViewById(R.id.iv_hint);//问号
        ImageView carTypeImage = view.findViewById(R.id.car_type_image);//车型图片
        ImageView carpoolSign = view.findViewById(R.id.car_type_carpool_sign);
        // The hint icon shows only when memo text exists, and the row click below makes the same
        // check, so tapping the row does nothing while the icon is hidden.
        if (!TextUtils.isEmpty(carType.memo)) {
            ivHint.setVisibility(View.VISIBLE);
        } else {
            ivHint.setVisibility(View.GONE);

        }
        carTypeName.setText(carType.groupName);//车辆名称

        RequestOptions option = new RequestOptions();
        option.dontAnimate();
        option.placeholder(R.drawable.ic_selector_car_default);
        // The placeholder set above is what shows while either URL loads.
        GlideImageLoader.load(container.getContext(), carType.tagSelect ? carType.selectedImgUrl : carType.imgUrl, carTypeImage, option);
        if ("1".equals(carType.isPing)) {
            carpoolSign.setVisibility(View.VISIBLE);
        } else {
            carpoolSign.setVisibility(View.GONE);
        }
        llCarType.setOnClickListener(new View.OnClickListener() {
            // One popup per page, built on the first tap and kept; on later taps it is dismissed
            // first and then shown again, so repeated taps reopen it rather than stacking copies.
            private PaxPopupWindow mPaxPopupWindow;

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(carType.memo)) {

                    if (mPaxPopupWindow == null) {
                        mPaxPopupWindow = new PaxPopupWindow.PaxPopupWindowBuilder((Activity) mContext, R.layout.type_of_car_pop_up_show, carType.memo)
                                .withRelativePos(new RelativePos(0, 1))
                                .withCancelOnTouchOutside(true)
                                .withPadding(15)
                                .build();
                    } else {
                        mPaxPopupWindow.dismissPopuoWindow();
                    }
                    mPaxPopupWindow.showPopupWindow(ivHint);
                }
            }
        });
        carTypeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳到估价详情页
                mPresenter.toEstimateDetailActivity();
            }
        });
        // Returning the same view that was added is what the identity check in isViewFromObject
        // relies on.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return madata.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    private int dp2px(int dp) {
        int value = 0;
        try {
            value = (int) TypedValueUtil.setDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, dp);
        } catch (Exception e) {

        }
        return value;
    }

}
