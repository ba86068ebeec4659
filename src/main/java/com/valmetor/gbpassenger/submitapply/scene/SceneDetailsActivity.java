/*
 * Shows the read-only details of one scene whose id arrives in the launch bundle. After the views
 * are bound and the id is parsed, initData asks ScenePresenter to fetch the scene while
 * LoadingLayout shows progress, and the presenter answers through adapterData or failLoading.
 * adapterData picks one of three layouts by templateId: a quick-scene list with a per-weekday time
 * table, up to two sections of relay and in-city rules, or a general scene list. Each section is
 * built by inflating one left/right row per label/value pair into a container and then making that
 * section visible.
 */
package com.valmetor.gbpassenger.submitapply.scene;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.submitapply.data.SceneBean;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

/**
 * Implements SceneContract.View so the presenter can push loaded data or a failure back, and acts
 * as the click listener for both the back button and the loading layout's reload button.
 */
public class SceneDetailsActivity extends BaseActivityWithUIStuff implements View.OnClickListener, SceneContract.View {
    Context mContext = this;
    /**
     * Weekday labels in Monday-first order; a quick-time entry's week value of 1 to 7 is used as
     * index week - 1, so any other value throws ArrayIndexOutOfBoundsException.
     */
    private final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    LoadingLayout mLoadingLayout;
    ScenePresenter mPresenter;
    /**
     * Read from the launch bundle; it stays null when no bundle was given and is passed unchanged
     * to the presenter.
     */
    String sceneId;
    LinearLayout ll_back, ll_addservice, ll_addTripCityCar, ll_travel, iclude_scene, ll_relay, ll_sceneaddView;
    TextView tv_top_title, tv_title;
    /**
     * Holds the most recently inflated row; every add method reassigns it per row, so it carries
     * no state between calls.
     */
    View childSceneView;

    /**
     * Stores the id under the key "sceneId", the same key parseBundle reads back, then redirects
     * to this activity.
     */
    public static void start(Context context, String sceneId) {
        Bundle bundle = new Bundle();
        bundle.putString("sceneId", sceneId);
        IntentUtil.redirect(context, SceneDetailsActivity.class, false, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_scene;
    }


    @Override
    protected void findViews() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        // The layout's tv_title is the toolbar title and is bound to tv_top_title; the scene name
        // goes to the separate mtitle view in tv_title.
        tv_top_title = (TextView) findViewById(R.id.tv_title);
        tv_top_title.setText(R.string.details_scene);
        iclude_scene = (LinearLayout) findViewById(R.id.iclude_scene);
        ll_relay = (LinearLayout) findViewById(R.id.ll_relay);
        ll_travel = (LinearLayout) findViewById(R.id.ll_travel);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        tv_title = (TextView) findViewById(R.id.mtitle);
        ll_sceneaddView = (LinearLayout) findViewById(R.id.seceneinfo_addview);
        ll_addservice = (LinearLayout) findViewById(R.id.ll_addservice);
        ll_addTripCityCar = (LinearLayout) findViewById(R.id.ll_addtripcitycar);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            sceneId = bundle.getString("sceneId");
        }
    }

    @Override
    protected void initObjects() {
        mPresenter = new ScenePresenter(this);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void setListener() {
        mLoadingLayout.getReloadButton().setOnClickListener(this);
    }

    /**
     * Needs mLoadingLayout from findViews and mPresenter from initObjects; the spinner keeps
     * running until the presenter calls stopLoading or failLoading.
     */
    private void loadData() {
        mLoadingLayout.startLoading();
        mPresenter.getData(sceneId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // The reload button, wired in setListener, refetches the same sceneId after a failed
            // load.
            case R.id.loading_reload:
                mLoadingLayout.startLoading();
                loadData();
                break;
        }
    }


    /**
     * Stops the spinner before building rows; rows are only ever appended to their containers,
     * never cleared.
     */
    @Override
    public void adapterData(SceneBean mBean) {
        stopLoading();
        tv_title.setText(mBean.sceneName);
        // Template ids 1 and 6 share the quick-scene layout, 3 gets the relay and in-city
        // sections, and every other id falls through to the general layout.
        if (mBean.templateId == 1 || mBean.templateId == 6) {
            quickAddSceneView(mBean);
        } else if (mBean.templateId == 3) {

            // The relay section appears only when openTransferUse is exactly "1"; an empty value
            // or any other value leaves ll_relay hidden.
            if (!TextUtils.isEmpty(mBean.openTransferUse) && mBean.openTransferUse.equals("1")) {
                String transferCarGroup = "";
                // Joins car group names with commas, e.g. [A, B, C] gives "A,B,C"; a null or empty
                // list leaves an empty value on the row.
                if (mBean.transferCarGroup != null && mBean.transferCarGroup.size() != 0) {
                    transferCarGroup = mBean.transferCarGroup.get(0).carGroupName;
                    for (int i = 1; i < mBean.transferCarGroup.size(); i++) {
                        transferCarGroup += "," + mBean.transferCarGroup.get(i).carGroupName;
                    }
                }
                String relayLeft[] = {getResources().getString(R.string.usercar_city), getResources().getString(R.string.canuse_times),
                        getResources().getString(R.string.car_tyle_canuse), getResources().getString(R.string.limit_same_city),
                        getResources().getString(R.string.quota_eachpeople)
                };

                // Values line up index by index with relayLeft; the same-city row shows the
                // unlimited text only when transferSameCity is 0, and the quota row shows the
                // limited text only when usePersonalQuota is 1.
                String relayRight[] = {getResources().getString(R.string.scene_canuse_starttarpointcity),
                        getResources().getString(R.string.scene_canuse_times_tips),
                        transferCarGroup,
                        mBean.transferSameCity == 0 ? getResources().getString(R.string.unlimit_citytips) : getResources().getString(R.string.limit_citytips),
                        mBean.usePersonalQuota == 1 ? getResources().getString(R.string.limit_moneytips) : getResources().getString(R.string.unlimit_moneytips)
                };

                addRelayView(relayLeft, relayRight);
            }

            // Unlike the relay test, any non-empty value other than "0" shows the in-city section,
            // so both sections can appear together.
            if (!TextUtils.isEmpty(mBean.openCityUse) && !mBean.openCityUse.equals("0")) {
                String travelLeft[] = {getResources().getString(R.string.canusercar_city), getResources().getString(R.string.limit_eachday),
                        getResources().getString(R.string.car_tyle_canuse), getResources().getString(R.string.limit_same_city),
                        getResources().getString(R.string.quota_eachpeople)
                };
                String cityUseQuota;
                // Empty and "-1" both mean no cap; e.g. "200" becomes "200元", while "-1" shows the
                // unlimited string.
                if (!TextUtils.isEmpty(mBean.cityUseQuota) && !mBean.cityUseQuota.equals("-1")) {
                    cityUseQuota = mBean.cityUseQuota + "元";
                } else {
                    cityUseQuota = getResources().getString(R.string.unlimit_money);
                }
                String travleCarGroup = "";
                if (mBean.cityUseCarGroup != null && mBean.cityUseCarGroup.size() != 0) {
                    travleCarGroup = mBean.cityUseCarGroup.get(0).carGroupName;
                    for (int i = 1; i < mBean.cityUseCarGroup.size(); i++) {
                        travleCarGroup += "," + mBean.cityUseCarGroup.get(i).carGroupName;
                    }
                }

                String travelRight[] = {getResources().getString(R.string.travel_apply_point_city_nosign),
                        cityUseQuota,
                        travleCarGroup,
                        mBean.cityUseSameCity == 0 ? getResources().getString(R.string.unlimit_citytips) : getResources().getString(R.string.limit_citytips),
                        mBean.usePersonalQuota == 1 ? getResources().getString(R.string.limit_moneytips) : getResources().getString(R.string.unlimit_moneytips)
                };
                addTravelCityView(travelLeft, travelRight);
            }
        } else {
            // General layout: seven labels whose order must match sceneRight below.
            String sceneLeft[] = {getResources().getString(R.string.scene_canuse_date),
                    getResources().getString(R.string.quota_eachorder),
                    getResources().getString(R.string.usercar_line),
                    getResources().getString(R.string.limit_same_city),
                    getResources().getString(R.string.service_type),
                    getResources().getString(R.string.car_tyle_canuse),
                    getResources().getString(R.string.quota_eachpeople)
            };

            String canuseDate;

            // Timestamps are formatted as yyyy-MM-dd; a start with no usable end shows only the
            // start date, and a missing or "-1" start shows the unlimited text even when an end
            // exists.
            if (!TextUtils.isEmpty(mBean.startExpTime) && !mBean.startExpTime.equals("-1")) {
                if (!TextUtils.isEmpty(mBean.endExpTime) && !mBean.endExpTime.equals("-1")) {

                    canuseDate = TimeUtils.stampToDate(mBean.startExpTime, "yyyy-MM-dd") + " - " + TimeUtils.stampToDate(mBean.endExpTime, "yyyy-MM-dd");
                } else {
                    canuseDate = TimeUtils.stampToDate(mBean.startExpTime, "yyyy-MM-dd");
                }
            } else {
                canuseDate = getResources().getString(R.string.unlimit_money);
            }


            String sceneQuota;
            // Follows the same -1 convention as cityUseQuota, but here the unit suffix comes from
            // a string resource.
            if (!TextUtils.isEmpty(mBean.sceneQuota) && !mBean.sceneQuota.equals("-1")) {
                sceneQuota = mBean.sceneQuota + getResources().getString(R.string.mytrip_yuan);
            } else {
                sceneQuota = getResources().getString(R.string.unlimit_money);
            }
            String serviceType = "";
            if (mBean.serviceType != null && mBean.serviceType.size() != 0) {
                serviceType = mBean.serviceType.get(0).serviceTypeName;
                for (int i = 1; i < mBean.serviceType.size(); i++) {
                    serviceType += "," + mBean.serviceType.get(i).serviceTypeName;
                }
            }

            String carGroup = "";
            if (mBean.carGroup != null && mBean.carGroup.size() != 0) {
                carGroup = mBean.carGroup.get(0).carGroupName;
                for (int i = 1; i < mBean.carGroup.size(); i++) {
                    carGroup += "," + mBean.carGroup.get(i).carGroupName;
                }
            }

            // A lineLimit of 0 shows the unlimited text; any non-zero value shows the
            // input-for-staff text.
            String sceneRight[] = {canuseDate, sceneQuota,
                    mBean.lineLimit == 0 ? getResources().getString(R.string.unlimit_money) : getResources().getString(R.string.input_for_staff),
                    mBean.sameCity == 0 ? getResources().getString(R.string.unlimit_citytips) : getResources().getString(R.string.limit_citytips),
                    serviceType, carGroup,
                    mBean.usePersonalQuota == 1 ? getResources().getString(R.string.limit_moneytips) : getResources().getString(R.string.unlimit_moneytips)
            };

            addSceneView(sceneLeft, sceneRight);
        }

    }

    /**
     * Called by the presenter on a request error, a non-success code or null data, putting the
     * loading layout into its failed state.
     */
    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
    }

    /**
     * Adds one row per index of sceneLeft into ll_sceneaddView; sceneRight must be at least as
     * long, or the loop throws.
     */
    private void addSceneView(String[] sceneLeft, String[] sceneRight) {
        iclude_scene.setVisibility(View.VISIBLE);
        for (int i = 0; i < sceneLeft.length; i++) {
            childSceneView = LayoutInflater.from(mContext).inflate(R.layout.item_examinapp_leftright, null);
            TextView tvLeft = (TextView) childSceneView.findViewById(R.id.tv_left);
            tvLeft.setText(sceneLeft[i]);
            TextView tvRight = (TextView) childSceneView.findViewById(R.id.tv_right);
            tvRight.setText(sceneRight[i]);
            ll_sceneaddView.addView(childSceneView);
        }

    }

    /**
     * Builds rows the same way as addSceneView, but reveals ll_relay and fills ll_addservice.
     */
    private void addRelayView(String[] sceneLeft, String[] sceneRight) {
        ll_relay.setVisibility(View.VISIBLE);
        for (int i = 0; i < sceneLeft.length; i++) {
            childSceneView = LayoutInflater.from(mContext).inflate(R.layout.item_examinapp_leftright, null);
            TextView tvLeft = (TextView) childSceneView.findViewById(R.id.tv_left);
            tvLeft.setText(sceneLeft[i]);
            TextView tvRight = (TextView) childSceneView.findViewById(R.id.tv_right);
            tvRight.setText(sceneRight[i]);
            ll_addservice.addView(childSceneView);
        }

    }

    /**
     * Builds rows the same way as addSceneView, but reveals ll_travel and fills ll_addTripCityCar.
     */
    private void addTravelCityView(String[] sceneLeft, String[] sceneRight) {
        ll_travel.setVisibility(View.VISIBLE);
        for (int i = 0; i < sceneLeft.length; i++) {
            childSceneView = LayoutInflater.from(mContext).inflate(R.layout.item_examinapp_leftright, null);
            TextView tvLeft = (TextView) childSceneView.findViewById(R.id.tv_left);
            tvLeft.setText(sceneLeft[i]);
            TextView tvRight = (TextView) childSceneView.findViewById(R.id.tv_right);
            tvRight.setText(sceneRight[i]);
            ll_addTripCityCar.addView(childSceneView);
        }

    }


    /**
     * Quick-scene layout with eight labels, where the row at index 1 is replaced by a nested
     * weekday time table built in addChildViewScene.
     */
    private void quickAddSceneView(SceneBean mBean) {
        iclude_scene.setVisibility(View.VISIBLE);
        String sceneLeft[] = {getResources().getString(R.string.scene_canuse_date),
                getResources().getString(R.string.scene_canuse_timeinterval),
                getResources().getString(R.string.my_account_start_address),
                getResources().getString(R.string.my_account_end_address),
                getResources().getString(R.string.limit_same_city),
                getResources().getString(R.string.car_tyle_canuse),
                getResources().getString(R.string.quota_eachpeople),
                getResources().getString(R.string.quota_eachorder),
        };
        String carGroup = "";
        if (mBean.carGroup != null && mBean.carGroup.size() != 0) {
            carGroup = mBean.carGroup.get(0).carGroupName;
            for (int i = 1; i < mBean.carGroup.size(); i++) {
                carGroup += "," + mBean.carGroup.get(i).carGroupName;
            }
        }
        String sceneQuota;
        if (!TextUtils.isEmpty(mBean.sceneQuota) && !mBean.sceneQuota.equals("-1")) {
            sceneQuota = mBean.sceneQuota + getResources().getString(R.string.home_estimate_price_yuan);
        } else {
            sceneQuota = getResources().getString(R.string.unlimit_money);
        }

        String sameCity;
        // Concatenating with "" never yields an empty string, so only whether sameCity is non-zero
        // decides the text.
        if (!TextUtils.isEmpty(mBean.sameCity + "") && mBean.sameCity != 0) {
            sameCity = getResources().getString(R.string.limit_citytips);
        } else {
            sameCity = getResources().getString(R.string.unlimit_citytips);
        }

        String usePersonalQuota;
        // Here too only the value counts: 1 shows the limited text and any other number shows the
        // unlimited text, matching the other templates.
        if (!TextUtils.isEmpty(mBean.usePersonalQuota + "") && mBean.usePersonalQuota != 1) {
            usePersonalQuota = getResources().getString(R.string.unlimit_moneytips);
        } else {
            usePersonalQuota = getResources().getString(R.string.limit_moneytips);
        }

        String canuseDate;

        if (!TextUtils.isEmpty(mBean.startExpTime) && !mBean.startExpTime.equals("-1")) {
            if (!TextUtils.isEmpty(mBean.endExpTime) && !mBean.endExpTime.equals("-1")) {

                canuseDate = TimeUtils.stampToDate(mBean.startExpTime, "yyyy-MM-dd") + " - " + TimeUtils.stampToDate(mBean.endExpTime, "yyyy-MM-dd");
            } else {
                canuseDate = TimeUtils.stampToDate(mBean.startExpTime, "yyyy-MM-dd");
            }
        } else {
            canuseDate = getResources().getString(R.string.unlimit_money);
        }


        // Index 1 is an empty placeholder that is never displayed, because the loop below hands
        // that row to addChildViewScene; blank addresses and an empty car group show the unlimited
        // text.
        String sceneRight[] = {canuseDate, "",
                TextUtils.isEmpty(mBean.startAddress) ? getResources().getString(R.string.unlimit_money) :
                        mBean.startAddress,
                TextUtils.isEmpty(mBean.endAddress) ? getResources().getString(R.string.unlimit_money) :
                        mBean.endAddress,
                sameCity,
                TextUtils.isEmpty(carGroup) ? getResources().getString(R.string.unlimit_money) : carGroup,
                usePersonalQuota,
                sceneQuota
        };

        // Walks the labels in order, so the time table lands second in ll_sceneaddView.
        for (int i = 0; i < sceneLeft.length; i++) {
            if (i == 1) {
                addChildViewScene(sceneLeft[i], mBean);
            } else {
                childSceneView = LayoutInflater.from(mContext).inflate(R.layout.item_examinapp_leftright, null);
                TextView tvLeft = (TextView) childSceneView.findViewById(R.id.tv_left);
                tvLeft.setText(sceneLeft[i]);
                TextView tvRight = (TextView) childSceneView.findViewById(R.id.tv_right);
                tvRight.setText(sceneRight[i]);
                ll_sceneaddView.addView(childSceneView);
            }
        }

    }

    /**
     * Builds one row whose right side is a list of time-slot rows, then appends the whole row to
     * ll_sceneaddView.
     */
    private void addChildViewScene(String s, SceneBean mBean) {
        childSceneView = LayoutInflater.from(mContext).inflate(R.layout.item_lefttext_right, null);
        TextView tvLeft = (TextView) childSceneView.findViewById(R.id.tv_left);
        tvLeft.setText(s);

        // With no quick times, a single slot row shows the unlimited text on its left and nothing
        // on its right.
        if (mBean.quickTime == null || mBean.quickTime.size() == 0) {
            LinearLayout ll = (LinearLayout) childSceneView.findViewById(R.id.ll_addtripcitycar);
            View childSceneView = LayoutInflater.from(mContext).inflate(R.layout.item_scene_detailstime, null);
            TextView tvChildLeft = (TextView) childSceneView.findViewById(R.id.tv_left);
            tvChildLeft.setText(getResources().getString(R.string.unlimit_money));
            ll.addView(childSceneView);
        } else {
            // The local childSceneView declared below shadows the field only from its declaration
            // onward, so ll is looked up in the outer row inflated at the top of this method.
            for (int i = 0; i < mBean.quickTime.size(); i++) {
                for (int j = 0; j < mBean.quickTime.get(i).timePart.size(); j++) {
                    LinearLayout ll = (LinearLayout) childSceneView.findViewById(R.id.ll_addtripcitycar);

                    View childSceneView = LayoutInflater.from(mContext).inflate(R.layout.item_scene_detailstime, null);
                    // Only a day's first slot carries the weekday label; e.g. week 3 with
                    // 08:00-10:00 and 14:00-16:00 gives WEEK[2] beside "08:00 - 10:00", then a row
                    // with no label beside "14:00 - 16:00".
                    if (j == 0) {
                        TextView tvChildLeft = (TextView) childSceneView.findViewById(R.id.tv_left);
                        tvChildLeft.setText(WEEK[mBean.quickTime.get(i).week - 1]);
                    }
                    TextView tvChildRight = (TextView) childSceneView.findViewById(R.id.tv_right);
                    tvChildRight.setText(mBean.quickTime.get(i).timePart.get(j).start + " - " + mBean.quickTime.get(i).timePart.get(j).end);
                    ll.addView(childSceneView);
                }
            }

        }
        // The inner locals are out of scope here, so this adds the field, which is the outer row
        // holding the whole time table.
        ll_sceneaddView.addView(childSceneView);

    }


}
