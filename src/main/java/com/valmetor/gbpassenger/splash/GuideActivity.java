/*
 * Shows a four-page swipeable intro, where each page stacks a top drawable over a bottom drawable,
 * and then hands off to login or the main screen. The static start() packs an action and an extra
 * message into the Intent. parseBundle() restores them, and gotoMain() forwards them once the user
 * is logged in. initData() fills the two parallel drawable arrays that feed the pager before it
 * attaches the adapter. The user can only leave from the last page, by tapping its bottom image or
 * pressing back.
 */
package com.valmetor.gbpassenger.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.xuhao.android.lib.activity.BaseActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GuideActivity extends BaseActivity {

    /**
     * Parallel arrays indexed by page position: entry i of each array holds the top and bottom
     * image of page i, so both arrays must keep the same length.
     */
    private int[] mImagesTop;
    private int[] mImagesBottom;

    private ViewPager mViewPager;

    private String mPushAction;
    private String extraMsg = null;

    public static void start(Context context, String action, String extraMsg) {
        Intent intent = new Intent(context, GuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("extraMsg", extraMsg);
        intent.putExtras(bundle);
        // A non-Activity context such as the Application has no task to start into, so
        // startActivity needs the new-task flag there or it throws.
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void findViews() {

        mViewPager = findViewById(R.id.pager);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
        // Both keys are optional. A null bundle leaves mPushAction and extraMsg at null, and
        // gotoMain() then forwards those nulls.
        if (savedInstanceState != null) {
            try {
                mPushAction = savedInstanceState.getString("action");
                extraMsg = savedInstanceState.getString("extraMsg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        mImagesTop = new int[] {
                R.drawable.splash_1_1,
                R.drawable.splash_2_1,
                R.drawable.splash_3_1,
                R.drawable.splash_4_1
        };

        mImagesBottom = new int[] {
                R.drawable.splash_1_2,
                R.drawable.splash_2_2,
                R.drawable.splash_3_2,
                R.drawable.splash_4_2
        };

        // A limit equal to the page count (4) keeps every page once it is created, so swiping back
        // and forth does not normally rebuild pages or their click subscriptions.
        mViewPager.setOffscreenPageLimit(mImagesTop.length);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(myPagerAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected boolean onBackPressedCall() {
        // Back only moves on from the last page, index getCount() - 1, which is 3 with four
        // images. On earlier pages it does nothing here, and the method returns false either way.
        if(mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) {
            gotoMain();
        }
        return false;
    }

    /**
     * A user who is not logged in goes to login. A logged-in user goes to the main page with the
     * saved action and message. The guide finishes in both cases so it does not stay under the
     * next screen.
     */
    private void gotoMain() {
        if (!Login.isLogin()) {
            // 跳转登录页面
            Login.toLogin(this, "", true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", mPushAction);
            bundle.putString("extraMsg", extraMsg);
            Login.judgeToJumpMainPage(getContext(), bundle);
        }
        finish();
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports 0 until initData() has filled the array, so a layout pass that runs earlier
            // creates no pages.
            return mImagesTop != null ? mImagesTop.length : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int imageTop = mImagesTop[position];
            int imageBottom = mImagesBottom[position];
            final Context context = container.getContext();
            // Inflated without a parent, so the root's layout attributes from XML are not applied.
            // addView below attaches it to the pager.
            final View relativeLayout = LayoutInflater.from(context).inflate(R.layout.item_guide, null);
            final ImageView ivTop = relativeLayout.findViewById(R.id.iv_item_guide_top);
            final ImageView ivBottom = relativeLayout.findViewById(R.id.iv_item_guide_bottom);
            // Shared options for both images: no fade-in animation and no disk cache.
            RequestOptions requestOptions = new RequestOptions()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            GlideImageLoader.load(context, imageTop, ivTop, requestOptions);
            GlideImageLoader.load(context, imageBottom, ivBottom, requestOptions);

            // Only the final page (position 3) lets the user exit, because its bottom image
            // becomes the continue button. throttleFirst passes the first click and drops any
            // others within one second, so a double tap does not run gotoMain() twice.
            if (position == mImagesTop.length - 1) {
                // 最后一页，点击底部图片进入主页
                Subscription subscribe = RxView.clicks(ivBottom)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                gotoMain();
                            }
                        });
                addSubscribe(subscribe);

            } else {
                // Clears any listener, so bottom images on earlier pages do not respond to taps.
                ivBottom.setOnClickListener(null);
            }
            container.addView(relativeLayout);
            // The page view itself is returned as the page key, which is why isViewFromObject
            // compares by identity.
            return relativeLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
