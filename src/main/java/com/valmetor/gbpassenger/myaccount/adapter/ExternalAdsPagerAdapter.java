/*
 * Feeds a view pager one full-page image per ad in the given list. Each page loads the ad's
 * resolutionUrl through the Glide loader, with the default ad drawable as both placeholder and
 * error image. Tapping a page opens the ad's infoUrl, with its title, in the web view screen. The
 * list is held by reference, not copied.
 */
package com.valmetor.gbpassenger.myaccount.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.myaccount.data.ExternalAdsBean;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.webview.WebViewActivity;

import java.util.List;

/**
 * Wallet ad pages: one image per ad (resolutionUrl); a tap opens its infoUrl.
 */
public class ExternalAdsPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<ExternalAdsBean.DataBean> mList;

    public ExternalAdsPagerAdapter(Context context, List<ExternalAdsBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, because instantiateItem returns the same ImageView
        // it adds to the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ExternalAdsBean.DataBean ad = mList.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 is MATCH_PARENT on both sides; with FIT_XY the image is stretched to fill the page
        // whatever its ratio.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_ad_home_default).error(R.drawable.ic_ad_home_default);
        // A null ad entry passes a null URL instead of throwing here.
        GlideImageLoader.load(mContext, ad == null ? null : ad.resolutionUrl, imageView, options);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a null ad, or on one with an empty infoUrl, do nothing.
                if (ad != null && !TextUtils.isEmpty(ad.infoUrl)) {
                    WebViewActivity.start(mContext, ad.infoUrl, ad.title, false);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added; the pager hands it back as object.
        container.removeView((View) object);
    }
}
