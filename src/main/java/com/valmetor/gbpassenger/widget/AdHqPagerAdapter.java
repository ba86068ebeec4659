/*
 * Supplies the pages of a home advert carousel. Each advert becomes a full-size rounded image view
 * loaded through Glide, and tapping it opens the advert's detail link in WebViewActivity. The list
 * can be swapped with setList or refresh, but only refresh tells the pager the data changed.
 */
package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.main.data.AdvertHomeBean;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.clippathview.RoundRectImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdHqPagerAdapter extends PagerAdapter {
    private List<AdvertHomeBean.AdvertListBean> mAdList;
    private Context mContext;

    public AdHqPagerAdapter(List<AdvertHomeBean.AdvertListBean> adList, @Nullable Context context) {
        this.mAdList = adList;
        this.mContext = context;
    }

    /**
     * Does not call notifyDataSetChanged, so the pager keeps its old pages until a later
     * notification; use refresh when the change must show at once.
     */
    public void setList(List<AdvertHomeBean.AdvertListBean> adList) {
        this.mAdList = adList;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return mAdList != null ? mAdList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the image view itself as the page key, so a view matches its key
        // only by identity.
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        final AdvertHomeBean.AdvertListBean ad = mAdList.get(position);
        if (ad == null) return null;
        RoundRectImageView imageView = new RoundRectImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 is MATCH_PARENT, so the image fills the page in both directions and FIT_XY stretches
        // it to that size.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        imageView.setLayoutParams(params);
        RequestOptions requestOptions = new RequestOptions();
        // The same default drawable is shown while loading and when the load fails.
        requestOptions.placeholder(R.drawable.ic_ad_home_default)
                .error(R.drawable.ic_ad_home_default);
        GlideImageLoader.load(mContext, ad.imageUrl, imageView, requestOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adverts without a detail link stay tappable but do nothing.
                if (!TextUtils.isEmpty(ad.detailHref)) {
                    WebViewActivity.start(container.getContext(),
                            ad.detailHref,
                            ad.advertisingShareLink,
                            1,
                            ad.advertTitle,
                            ad.advertDesc);
                }
            }
        });
        // The view must be added to the container here; destroyItem later removes this same
        // object.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            View view = (View) object;
            container.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refresh(List<AdvertHomeBean.AdvertListBean> adList) {
        this.mAdList = adList;
        notifyDataSetChanged();
    }

    private Map<String,String> createEventParams(String title,int position){
        Map<String,String> map = new HashMap<>();
        map.put("pos",String.valueOf(position+1));
        map.put("title",title);
        return map;
    }
}
