/*
 * A personal-center panel that inflates user_menu_main into itself and keeps references to its
 * rows, header image, badge and login sections. The host wires navigation through
 * setItemClickListener. That method forwards throttled clicks from seven child views to one
 * OnClickListener and passes the clicked view, so the listener can tell them apart.
 * refreshUserInfo and setUserData read the current user from Login to switch the login sections
 * and choose a header image. setNotifyTag and setAdImage update the trip badge and the ad banner.
 */
package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.data.UserLevel;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.widget.RatioImageView;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * @name user_menu_main.xml
 */

public class PersonalCenterLayout extends RelativeLayout {
    private TextView mAppVersion;
    private RelativeLayout settingLayout, mIsLoginLayout, mPayDemoLayout;
    private TextView userName;
    private ImageView mImageView;

    private Button mLogin;
    private MessageCountView myTripCount;
    private RelativeLayout mNoLoginLayout;
    private RelativeLayout myTripLayout, serviceOnlineLayout, bizServiceLayout, mFeedBackLayout;
    private LinearLayout mUserMenuToLevel;

    /**
     * Each constructor calls its matching super constructor and then init, so the layout is
     * inflated however the view is created.
     */
    public PersonalCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PersonalCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonalCenterLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Using this as the root attaches the layout's views directly under this RelativeLayout,
        // so findViewById in findViews can find them.
        inflate(context, R.layout.user_menu_main, this);
        findViews();
    }

    private RatioImageView mRatioImageView;

    /**
     * A lookup returns null if its id is missing from user_menu_main. Only the version text is
     * checked before use.
     */
    private void findViews() {
        mAppVersion = (TextView) findViewById(R.id.setting_app_version);
        settingLayout = (RelativeLayout) findViewById(R.id.setting_ll_push);
        mIsLoginLayout = (RelativeLayout) findViewById(R.id.do_logined_btn);
        mUserMenuToLevel = (LinearLayout) findViewById(R.id.user_menu_tolevel);
        mImageView = (ImageView) findViewById(R.id.user_info_header);
        userName = (TextView) findViewById(R.id.user_info_name);
        mNoLoginLayout = (RelativeLayout) findViewById(R.id.layout_show_unlogin);
        mLogin = (Button) findViewById(R.id.do_login_btn);
        myTripLayout = (RelativeLayout) findViewById(R.id.btn_mytrip);
        myTripCount = (MessageCountView) findViewById(R.id.message_count);
        serviceOnlineLayout = (RelativeLayout) findViewById(R.id.service_online);//在线服务
        bizServiceLayout = (RelativeLayout) findViewById(R.id.biz_open);
        mRatioImageView = (RatioImageView) findViewById(R.id.menu_ads);//广告位图片
        mFeedBackLayout = (RelativeLayout) findViewById(R.id.biz_rl_suggestion);//意见反馈
        if (mAppVersion != null) {
            // Puts the value returned by PaxApplication.PF.getVersionName() into the
            // main_app_version format string.
            mAppVersion.setText(getResources().getString(R.string.main_app_version, PaxApplication.PF.getVersionName()));
        }
    }

    /**
     * Every view gets the same pipeline. throttleFirst passes the first click and drops any others
     * for one second, so taps at 0 ms, 300 ms and 1200 ms give clicks at 0 ms and 1200 ms.
     * observeOn then delivers each click on the main thread. The listener receives the clicked
     * view itself and must not be null, because it is called on every click.
     */
    public void setItemClickListener(final OnClickListener listener) {
        RxView.clicks(settingLayout).throttleFirst(1,
                TimeUnit.SECONDS).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                listener.onClick(settingLayout);
            }
        });
        RxView.clicks(myTripLayout).throttleFirst(1,
                TimeUnit.SECONDS).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                listener.onClick(myTripLayout);
            }
        });
        RxView.clicks(serviceOnlineLayout).throttleFirst(1,
                TimeUnit.SECONDS).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                listener.onClick(serviceOnlineLayout);
            }
        });
        RxView.clicks(bizServiceLayout).throttleFirst(1,
                TimeUnit.SECONDS).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                listener.onClick(bizServiceLayout);
            }
        });

        RxView.clicks(mUserMenuToLevel).throttleFirst(1,
                TimeUnit.SECONDS).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                listener.onClick(mUserMenuToLevel);
            }
        });
        RxView.clicks(mImageView).throttleFirst(1,
                TimeUnit.SECONDS).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                listener.onClick(mImageView);
            }
        });
        RxView.clicks(mRatioImageView).throttleFirst(1,
                TimeUnit.SECONDS).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                listener.onClick(mRatioImageView);
            }
        });
    }

    public void setUserData(UserLevel user) {
        // A sex of "1" selects icon_user_head5. Any other value, including null, selects the
        // female icon, and nothing changes when no user info is available.
        UserBean userBean = Login.getUserInfo();
        if (userBean != null) {
            if ("1".equals(userBean.getSex())) {
                mImageView.setImageResource(R.drawable.icon_user_head5);
            } else {
                mImageView.setImageResource(R.drawable.icon_user_head_female);
            }
        }
    }

    public void refreshUserInfo() {
        // When logged in, Login.getUserInfo() is assumed to return a user, since its name and sex
        // are read without a null check. The logged-out branch only swaps the two sections and
        // leaves the last name and header in place.
        if (Login.isLogin()) {
            mIsLoginLayout.setVisibility(View.VISIBLE);
            mNoLoginLayout.setVisibility(View.GONE);
            userName.setText(Login.getUserInfo().getName());
            if ("1".equals(Login.getUserInfo().getSex())) {
                mImageView.setImageResource(R.drawable.icon_user_head5);
            } else {
                mImageView.setImageResource(R.drawable.icon_user_head_female);
            }
        } else {
            mIsLoginLayout.setVisibility(View.GONE);
            mNoLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置信息的未读数
     */
    public void setNotifyTag(int count) {
        // MessageCountView decides whether the badge shows for this count.
        myTripCount.setMsgViewVisibilityByUnReadCount(count);
    }

    public void setAdImage(String adImage) {
        // A null or empty address hides the banner. Otherwise the banner is shown and loaded
        // without Glide's disk cache, so the image is neither stored on nor read from disk, and
        // dontAnimate shows it without a transition.
        if (TextUtils.isEmpty(adImage)) {
            mRatioImageView.setVisibility(GONE);
        } else {
            mRatioImageView.setVisibility(VISIBLE);
              RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate();
            GlideImageLoader.load(getContext(), adImage, mRatioImageView, options);
        }
    }
}
