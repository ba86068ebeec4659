/*
 * A DialogFragment that builds its view in code: a 280×373 dp frame holding an AutoScrollViewPager
 * with an AdHqPagerAdapter, with a 44 dp × close mark below it. setDataList clears and refills
 * mDataList in place, so it may be called before or after the view exists. Once the pager exists,
 * the adapter is given the list again and refreshed. Every dismissal, from the close mark or
 * otherwise, reaches onDismiss and calls the callback.
 */
package com.valmetor.gbpassenger.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valmetor.gbpassenger.main.data.AdvertHomeBean;
import com.valmetor.gbpassenger.widget.AdHqPagerAdapter;
import com.valmetor.gbpassenger.widget.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home ads pop-up: the ads in an auto-scrolling pager (tap opens the ad) and a close button;
 * closing calls HqAdsCallBack.closeAds.
 */
public class AdHqDialog extends DialogFragment {
    public interface HqAdsCallBack {
        void closeAds();
    }

    /**
     * One list instance that setDataList clears and refills rather than replaces; it is the list
     * passed to the adapter when the view is built.
     */
    private final List<AdvertHomeBean.AdvertListBean> mDataList = new ArrayList<>();
    private AutoScrollViewPager mViewPager;
    private HqAdsCallBack mCallBack;

    public void setDataList(List<AdvertHomeBean.AdvertListBean> list) {
        mDataList.clear();
        if (list != null) mDataList.addAll(list);
        // Before onCreateView runs, mViewPager is null; the stored data is then used when the
        // adapter is created.
        if (mViewPager != null && mViewPager.getAdapter() instanceof AdHqPagerAdapter) {
            ((AdHqPagerAdapter) mViewPager.getAdapter()).setList(mDataList);
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setHqAdsCallBackListener(HqAdsCallBack callBack) {
        mCallBack = callBack;
    }

    public AutoScrollViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * True only while the fragment has a dialog that is showing; false before it is created and
     * after it is dismissed.
     */
    public boolean isShowing() {
        Dialog d = getDialog();
        return d != null && d.isShowing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, and STYLE_NO_TITLE removes the title area.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        float d = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout pagerBox = new FrameLayout(getContext());
        mViewPager = new AutoScrollViewPager(getContext());
        mViewPager.setAdapter(new AdHqPagerAdapter(mDataList, getContext()));
        pagerBox.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Sizes are dp times density: at 3.0 the pager box is 840×1119 px.
        root.addView(pagerBox, new LinearLayout.LayoutParams((int) (280 * d), (int) (373 * d)));
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextSize(28);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the tap dismiss even after the host has saved its
                // instance state, instead of throwing.
                dismissAllowingStateLoss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams((int) (44 * d), (int) (44 * d)));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A transparent window background leaves only the pager and the close mark visible
            // over the screen behind.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCallBack != null) {
            // Runs on every dismissal, including cancel by back press or outside touch, not only
            // on the close mark.
            mCallBack.closeAds();
        }
    }
}
