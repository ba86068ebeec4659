/*
 * Plays a walkthrough over a static copy of the home screen. The layout is filled with a sample
 * trip, then seven highlight overlays appear one after another, each pointing at one home element
 * with an explanatory layout beside it. setListener() starts the chain, and each step's dismiss
 * callback opens the next: personal info, approval messages, message center, approval flip list,
 * trip list, templates, coupons, and finally closing the activity. Every step builds a fresh
 * GuideBuilder with the shared alpha and corner settings; only the target view, highlight padding,
 * component layout and its offsets vary. Pressing back at any point closes the activity.
 */
package com.valmetor.gbpassenger.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivity;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.main.data.HqCommonDataBean;
import com.valmetor.gbpassenger.main.widget.HqHomeCurrentTripView;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.splash.guidecomponent.SimpleComponent;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.guideview.Guide;
import com.valmetor.gbpassenger.widget.guideview.GuideBuilder;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;

public class HqGuidePopViewActivity extends BaseActivity {

    private RelativeLayout homeAppInfoView;
    private LinearLayout hqGuideTopTitleView;
    private ImageView homeUsecarApprovalCompanyIv;
    private TextView homeUsecarApprovalCompanyTv;
    private RelativeLayout homeUsecarApprovalMsgLayout;
    private ImageView homeUsecarApprovalMsgIv;
    private ImageView homeUsecarMsgCenterIv;
    private TextView homeUsecarCompanyCityTv;
    private TextView homeUsecarApprovalDateTv;
    private TextView homeUsecarApprovalTempTv;
    private ImageView homeUsecarApprovalWeatherTv;
    private HqHomeCurrentTripView guideTripListView;
    private LinearLayout guideTemplateView;
    private LinearLayout guideCouponView;
    private RelativeLayout hqApprovalFlipGuideView;
    private TextView travelTitleTv;
    private TextView travelSubtitleTv;
    private ImageView homeUsecarApprovalNormalIv;
    /**
     * Overlay alpha passed to every step, so all seven overlays share one dim level. Change it
     * here rather than in each step.
     */
    private int alphValue = 200;

    /**
     * Adds no new-task flag, so the context passed in must be an Activity. Starting from another
     * context type would need that flag.
     */
    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, HqGuidePopViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.hq_main_new_home_guide_view_layout;
    }

    @Override
    protected void findViews() {
        // Lets the layout draw under a transparent status bar and uses light-mode status bar
        // icons.
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);

        homeUsecarApprovalNormalIv = findViewById(R.id.home_usecar_approval_normal_iv);
        homeAppInfoView = findViewById(R.id.home_app_info_view);
        hqApprovalFlipGuideView = findViewById(R.id.hq_approval_flip_guide_view);

        hqGuideTopTitleView = findViewById(R.id.hq_guide_top_title_view);
        homeUsecarApprovalCompanyIv = findViewById(R.id.home_usecar_approval_company_iv);
        homeUsecarApprovalCompanyTv = findViewById(R.id.home_usecar_approval_company_tv);
        homeUsecarApprovalMsgLayout = findViewById(R.id.home_usecar_approval_msg_layout);
        homeUsecarApprovalMsgIv = findViewById(R.id.home_usecar_approval_msg_iv);
        homeUsecarMsgCenterIv = findViewById(R.id.home_usecar_msg_center_iv);
        homeUsecarCompanyCityTv = findViewById(R.id.home_usecar_company_city_tv);
        homeUsecarApprovalDateTv = findViewById(R.id.home_usecar_approval_date_tv);
        homeUsecarApprovalTempTv = findViewById(R.id.home_usecar_approval_temp_tv);
        homeUsecarApprovalWeatherTv = findViewById(R.id.home_usecar_approval_weather_tv);
        guideTripListView = findViewById(R.id.guide_trip_list_view);
        guideTemplateView = findViewById(R.id.guide_template_view);
        guideCouponView = findViewById(R.id.guide_coupon_view);
        travelTitleTv = findViewById(R.id.travel_title_tv);
        travelSubtitleTv = findViewById(R.id.travel_subtitle_tv);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initObjects() {
        // Pads only the top, so the title view starts below the transparent status bar set up in
        // findViews().
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        hqGuideTopTitleView.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected void initData() {
        // Sample data gives the trip list a card to highlight. The same Order instance is added
        // twice, so the list shows two identical entries backed by one object.
        ArrayList<MyOrderTripData.Order> businessOrderList = new ArrayList<>();

        MyOrderTripData.Order order = new MyOrderTripData.Order();

        order.endAddr = "首都国际机场T3航站楼";
        order.statusName = "等待接驾";
        order.color = "黑色";
        order.modelDetail = "红旗H7";
        order.licensePlates = "京QI5311";
        order.content = "将在10:10前到达您的上车点";
        order.redTime = "10:10";
        order.carUrl = "https://images.example/statics/touch/cc_img/h5-car.png";

        businessOrderList.add(order);
        businessOrderList.add(order);

        HqCommonDataBean mHqCommonDataBean = new HqCommonDataBean();
        mHqCommonDataBean.businessOrderList = businessOrderList;

        guideTripListView.setData(mHqCommonDataBean);


    }

    @Override
    protected void setListener() {
        // Posting defers the first step until the view has been laid out. showPersonalGuide reads
        // getHeight() for its offset, and that would return 0 before layout.
        homeUsecarApprovalCompanyIv.post(() -> {
            showPersonalGuide();
        });

    }

    /**
     * First step. Its onDismiss starts showApprovalGuide, and every later step likewise starts the
     * next one from its onDismiss. The callback links therefore fix the order the user sees, and
     * removing a step means re-linking the previous step's callback.
     */
    private void showPersonalGuide() {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(homeUsecarApprovalCompanyIv).setAlpha(alphValue)
                .setHighTargetCorner(10).setHighTargetPadding(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showApprovalGuide();
            }
        });
        // The last argument is the target's measured height plus 10; for example, a 40 px tall
        // icon gives 50. The other numbers are passed unchanged to SimpleComponent.
        guideBuilder.addComponent(new SimpleComponent(R.layout.hq_personal_info_view, 3, 32, 0, homeUsecarApprovalCompanyIv.getHeight() + 10));
        Guide guide = guideBuilder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    /**
     * Second step: highlights the approval message area, then chains to showMsgCenter().
     */
    private void showApprovalGuide() {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(homeUsecarApprovalMsgLayout).setAlpha(alphValue)
                .setHighTargetCorner(10).setHighTargetPadding(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showMsgCenter();
            }
        });
        guideBuilder.addComponent(new SimpleComponent(R.layout.hq_approval_info_view, 1, 32, 0, homeUsecarApprovalMsgLayout.getHeight()));
        Guide guide = guideBuilder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    /**
     * Third step: highlights the message center icon. Its component offset reuses the approval
     * message layout's height, which has already been laid out by this point in the chain.
     */
    private void showMsgCenter() {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(homeUsecarMsgCenterIv).setAlpha(alphValue)
                .setHighTargetCorner(10).setHighTargetPadding(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showApprovalFlippGuide();
            }
        });
        guideBuilder.addComponent(new SimpleComponent(R.layout.hq_msg_center_info_view, 1, 32, 0, homeUsecarApprovalMsgLayout.getHeight()));
        Guide guide = guideBuilder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    /**
     * Fourth step. It switches to a highlight padding of 5, which the remaining steps also use,
     * and its dismissal opens the trip guide.
     */
    private void showApprovalFlippGuide() {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(hqApprovalFlipGuideView).setAlpha(alphValue)
                .setHighTargetCorner(10).setHighTargetPadding(5)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showTripGuide();
            }
        });
        // The offset here is a fixed 5 dp converted to pixels, not a view height.
        guideBuilder.addComponent(new SimpleComponent(R.layout.hq_flipp_list_info_view, 4, 32, 0, DensityUtil.dp2px(5)));
        Guide guide = guideBuilder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    /**
     * Fifth step: highlights the trip list that initData() filled, then chains to the template
     * guide.
     */
    private void showTripGuide() {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(guideTripListView).setAlpha(alphValue)
                .setHighTargetCorner(10).setHighTargetPadding(5)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showTemplateGuide();
            }
        });
        guideBuilder.addComponent(new SimpleComponent(R.layout.hq_triplist_info_view, 2, 32, 0, 0));
        Guide guide = guideBuilder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    private void showTemplateGuide() {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(guideTemplateView).setAlpha(alphValue)
                .setHighTargetCorner(10).setHighTargetPadding(5)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                showCouponGuide();
            }
        });
        // A negative offset of 5 dp in pixels, the only negative offset in the chain.
        guideBuilder.addComponent(new SimpleComponent(R.layout.hq_template_info_view, 2, 32, 0, -DensityUtil.dp2px(5)));
        Guide guide = guideBuilder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    /**
     * Last step: its dismissal calls gotoMain(), which closes the walkthrough.
     */
    private void showCouponGuide() {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(guideCouponView).setAlpha(alphValue)
                .setHighTargetCorner(10).setHighTargetPadding(5)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                gotoMain();
            }
        });
        guideBuilder.addComponent(new SimpleComponent(R.layout.hq_coupon_info_view, 2, 32, 0, 0));
        Guide guide = guideBuilder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    /**
     * Back skips the rest of the chain and closes at once, whichever step is on screen. This
     * version returns true, where GuideActivity returns false.
     */
    @Override
    protected boolean onBackPressedCall() {
        gotoMain();
        return true;
    }

    /**
     * Only finishes and starts nothing new, so the activity below it in the back stack is shown
     * again.
     */
    private void gotoMain() {
        finish();
    }
}
