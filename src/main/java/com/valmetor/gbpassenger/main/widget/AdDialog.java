/*
 * Builds a transparent dialog in code, holding an auto-scrolling pager of 280 by 380 dp above a
 * close cross. The pager's adapter reads the dialog's own copy of the ad list live, so setDataList
 * works before or after the view exists. Each page is an image loaded with Glide. A tap on a page
 * with a link opens the link in the web view screen and closes the dialog. When the view is torn
 * down, the pager is told its destroy state and the reference is dropped.
 */
package com.valmetor.gbpassenger.main.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.main.data.AdImaListEntity;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pop-up of the city ads: the images page by themselves; a tap opens the ad's page; the cross closes it.
 */
public class AdDialog extends DialogFragment {
    /**
     * Owned copy, replaced wholesale by setDataList; the adapter indexes it directly.
     */
    private final List<AdImaListEntity> mData = new ArrayList<>();
    private AutoScrollViewPager mViewPager;

    public void setDataList(List<AdImaListEntity> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        // Only reached once the view exists; before that, the adapter created in onCreateView
        // picks up the list on its own.
        if (mViewPager != null && mViewPager.getAdapter() != null) mViewPager.getAdapter().notifyDataSetChanged();
    }

    public AutoScrollViewPager getViewPager() {
        return mViewPager;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // One dp in pixels, truncated to int, so the sizes below are whole multiples of it.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        mViewPager = new AutoScrollViewPager(getContext());
        root.addView(mViewPager, new LinearLayout.LayoutParams(280 * dp, 380 * dp));
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(48 * dp, 48 * dp));
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read live, so an empty list shows an empty pager with only the cross to close
                // the dialog.
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // Each page's key object is its own ImageView, as returned from instantiateItem.
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull final ViewGroup parent, int position) {
                final AdImaListEntity ad = mData.get(position);
                ImageView iv = new ImageView(parent.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setContentDescription(ad.title);
                GlideImageLoader.load(parent.getContext(), ad.imgSrc, iv, new RequestOptions());
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no link, the tap does nothing and the dialog stays open.
                        if (!TextUtils.isEmpty(ad.href)) {
                            WebViewActivity.start(parent.getContext(), ad.href, false);
                            dismissAllowingStateLoss();
                        }
                    }
                });
                // -1 is MATCH_PARENT in both directions.
                parent.addView(iv, new FrameLayout.LayoutParams(-1, -1));
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                parent.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes every page be destroyed and rebuilt on notifyDataSetChanged,
                // so a new list never shows stale images.
                return POSITION_NONE;
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        // Passes the pager its destroy state before the view goes. mViewPager is then cleared so
        // setDataList and getViewPager no longer reach the old pager.
        if (mViewPager != null) mViewPager.setLifeCycle(AutoScrollViewPager.ONDESTROY);
        mViewPager = null;
        super.onDestroyView();
    }
}
