/*
 * Drives the home top banner carousel. bannerProcess copies each banner bean's picUrl and title
 * into two parallel lists, then configures and starts the HqFocusBanner. The banner loads its
 * images through the inner Glide-based loader. autoPlayControl starts or stops scrolling
 * afterwards. The adapter keeps the last list passed in so click positions can be checked against
 * it.
 */
package com.valmetor.gbpassenger.homenew.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarBannerBean;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.widget.focusbannerview.HqFocusBanner;
import com.valmetor.gbpassenger.widget.focusbannerview.listener.OnBannerListener;
import com.valmetor.gbpassenger.widget.focusbannerview.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeaUseCarTopImageAdapter implements OnBannerListener {

    private Context mContext;
    private HqFocusBanner hqFocusBanner;
    /**
     * Last list passed to bannerProcess, held by reference; it is replaced even when the new list
     * is null or empty.
     */
    private ArrayList<HomeUseCarBannerBean> viewBannerList;

    public HomeaUseCarTopImageAdapter(Context context, HqFocusBanner hqFocusBanner) {
        mContext=context;
        this.hqFocusBanner=hqFocusBanner;
    }

    /**
     * Only toggles playback; images, titles and the other banner settings stay as bannerProcess
     * left them.
     */
    public void autoPlayControl(boolean isplay) {
        if(isplay) {
            hqFocusBanner.startAutoPlay();
        } else {
            hqFocusBanner.stopAutoPlay();
        }
    }

    public void bannerProcess(ArrayList<HomeUseCarBannerBean> viewList) {
        viewBannerList=viewList;
        // A null or empty list skips all banner setup, so the banner keeps whatever it was showing
        // before.
        if(viewBannerList!=null && viewBannerList.size()>0) {

            List<String> images=new ArrayList<>();
            List<String> textTitles=new ArrayList<>();
            // Index i in images and in textTitles comes from the same bean, e.g. three beans give
            // two lists of three entries each.
            for (HomeUseCarBannerBean homeUseCarBannerBean : viewBannerList) {
                images.add(homeUseCarBannerBean.picUrl);
                textTitles.add(homeUseCarBannerBean.title);
            }

            //设置图片加载器
            hqFocusBanner.setImageLoader(new GlideBannerImageLoader());
            //设置banner样式
            hqFocusBanner.setBannerStyle(4);
            //设置指示器位置（当banner模式中有指示器时）
            hqFocusBanner.setIndicatorGravity(7);
            //设置图片集合
            hqFocusBanner.setImages(images);
            //设置标题
            hqFocusBanner.setBannerTitles(textTitles);
            //设置是否自动轮播
            hqFocusBanner.isAutoPlay(true);
            //设置轮播时间
            hqFocusBanner.setDelayTime(4000);
            //banner设置方法全部调用完毕时最后调用
            hqFocusBanner.start();
        }
    }

    @Override
    public void OnBannerClick(int position) {
        if(viewBannerList!=null && viewBannerList.size()>position) {
        }
    }

    /**
     * An inner, non-static class, so it can use the adapter's mContext rather than the context
     * passed to displayImage.
     */
    public class GlideBannerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions mRequestOptions = new RequestOptions();
            mRequestOptions.placeholder(R.mipmap.hq_home_top_bg).error(R.mipmap.hq_home_top_bg);
            // path is cast to String because bannerProcess supplies only picUrl strings; the same
            // drawable serves as both placeholder and error image.
            GlideImageLoader.load(mContext, (String) path, imageView, mRequestOptions);
        }
    }
}
