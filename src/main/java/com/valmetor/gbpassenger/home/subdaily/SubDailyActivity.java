/*
 * Loads a daily chartered use-car setup for a scene and shows it in a SubDailyFragment. start
 * passes scene, template and coupon ids in a bundle; parseBundle reads them, and initData sends
 * them to fetchUserSceneData, which posts them with the token and current city id. A successful
 * reply is stamped with the coupon and template ids, then checked and completed by
 * updateuserSceneDetailsData (service types, rider contact, start and end addresses), and only
 * then handed to addFragment. Every failed check toasts and closes the screen. The activity also
 * listens on EventBus from findViews until onDestroy and closes when an order dispatch succeeds.
 */
package com.valmetor.gbpassenger.home.subdaily;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.home.subcontainer.OnSubContainFragmentInteractionListener;
import com.valmetor.gbpassenger.homenew.data.CharteredServiceTypeBean;
import com.valmetor.gbpassenger.homenew.data.HqCharteredDailyResponseData;
import com.valmetor.gbpassenger.homenew.data.HqCharteredDailyUseCarBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubDailyActivity extends BaseActivityWithUIStuff implements View.OnClickListener ,OnSubContainFragmentInteractionListener {

    private View mTopViewLayout;
    private TopBarView mTopbarView;
    private TopBarLeftBackAndRightTextAdapter mTopBarMainAdapter;

    private SubDailyFragment mSubDialyFragment;

    //场景ID
    private String sceneId;
    //模板ID
    private String templateId;
    private String mCouponId;

    /**
     * The three bundle keys must match those read in parseBundle.
     */
    public static void start(Context context, String sceneId, String templateId,String CouponId) {

        Bundle bundle = new Bundle();
        bundle.putString("sceneId", sceneId);
        bundle.putString("templateId", templateId);
        bundle.putString("couponId", CouponId);
        IntentUtil.redirectForResult(context, SubDailyActivity.class, false,
                bundle, 0);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_sub_daily_layout;
    }

    @Override
    protected void findViews() {
        // Registered here and unregistered in onDestroy, so the DispatchOrderSuccess handler is
        // live for the screen's whole life.
        EventBus.getDefault().register(this);
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(SubDailyActivity.this);
        mTopViewLayout = findViewById(R.id.main_top_layout);
        mTopbarView = findViewById(R.id.main_top_bar);
        // Pushes the top layout down by the status bar height so the top bar sits below the status
        // bar rather than under it.
        mTopViewLayout.setPadding(0,StatusBarUtils.getStatusBarHeight(this),0,0);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // Missing keys fall back to empty ids and coupon "0". With no bundle at all, the fields
        // are still null when fetchUserSceneData runs.
        if (bundle != null) {

            sceneId = bundle.getString("sceneId", "");
            templateId = bundle.getString("templateId", "");
            mCouponId=bundle.getString("couponId", "0");
        }
    }

    @Override
    protected void initObjects() {

        mTopBarMainAdapter = new TopBarLeftBackAndRightTextAdapter(this);
        mTopBarMainAdapter.setCenterTextStr(ResHelper.getString(R.string.home_daily_type_txt));

    }

    @Override
    protected void initData() {
        // Relies on findViews, initObjects and parseBundle having already filled the top bar view,
        // its adapter and the ids.
        mTopbarView.setAdapter(mTopBarMainAdapter);

        //根据场景ID取用车信息
        fetchUserSceneData(sceneId, templateId,mCouponId);

    }

    /**
     * Runs on the main thread and closes this screen on any DispatchOrderSuccess event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSuccess(DispatchOrderSuccess dispatchOrderSuccess) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the fragment by tag so a second call shows the existing one instead of adding a
     * duplicate. In that case responseData is not passed on, and the fragment keeps what it was
     * created with.
     */
    private void addFragment(HqCharteredDailyUseCarBean responseData){

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction curTransaction = fragmentManager.beginTransaction();

        Fragment fragment = fragmentManager.findFragmentByTag("SubDailyFragment");
        if (fragment != null) {
            curTransaction.show(fragment);
        } else {
            fragment = SubDailyFragment.getInstance(responseData);
            curTransaction.add(R.id.daily_fragment_content, fragment, "SubDailyFragment");
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state is
        // saved, as can happen when the network reply arrives late. executePendingTransactions
        // then runs it at once, so the fragment is attached when this returns.
        curTransaction.commitAllowingStateLoss();

        fragmentManager.executePendingTransactions();

    }


    @Override
    protected void setListener() {
        mTopbarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onUpdateMainTopBar(int type) {

    }

    /**
     * The progress dialog opens in onBefore and is closed in both onAfter and onError.
     */
    public void fetchUserSceneData(String sceneId, String templateId,String couponId) {
        PaxOk.post(RequestUrl.getUserSceneData())
                .params("token", Login.getToken())
                .params("sceneId", sceneId)
                .params("templateId", templateId)
                .params("couponId",couponId)
                .params("cityId", CityManager.getInstance().getCityId())
                .execute(new JsonCallback<BaseResp<HqCharteredDailyResponseData>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                    }

                    @Override
                    public void onSuccess(BaseResp<HqCharteredDailyResponseData> resp, Call call, Response response) {
                        super.onSuccess(resp, call, response);
                        // Only code 1 counts as success. Any other code shows the server's msg, a
                        // null reply shows a generic error, and both close the screen.
                        if (resp != null && resp.code == 1) {
                            HqCharteredDailyResponseData mHqCharteredDailyResponseData = resp.data;
                            if (mHqCharteredDailyResponseData != null && mHqCharteredDailyResponseData.charteredData != null) {
                                HqCharteredDailyUseCarBean mHqCharteredDailyUseCarBean = mHqCharteredDailyResponseData.charteredData;
                                // The request's coupon id and template id are copied onto the
                                // bean. charteredTemplateId, the int form of templateId, later
                                // decides whether a start address is required.
                                mHqCharteredDailyUseCarBean.couponId=couponId;
                                mHqCharteredDailyUseCarBean.charteredTemplateId = ConvertUtils.convert2Int(templateId);
                                updateuserSceneDetailsData(mHqCharteredDailyUseCarBean);
                            } else {
                                showToast(R.string.error_data);
                                finish();
                            }
                        } else {
                            if (resp != null) {
                                showToast(resp.msg);
                            } else {
                                showToast(R.string.error_data);
                            }
                            finish();
                        }


                    }

                    @Override
                    public void onAfter(BaseResp<HqCharteredDailyResponseData> resp, Exception e) {
                        super.onAfter(resp, e);
                        closePDialog();
                        if (resp != null && resp.data == null) {
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        closePDialog();

                    }
                });
    }
    /**
     * Keeps only service types with id 6 or 7, in their original order; a null or empty source
     * gives an empty list, never null. For ids 5, 6, 7, 8 the result holds the beans with 6 and 7.
     */
    private List<CharteredServiceTypeBean> processServiceType(List<CharteredServiceTypeBean> sourceList){
        List<CharteredServiceTypeBean>desList=new ArrayList<>();
        if (sourceList!=null&&sourceList.size()>0){
            for (CharteredServiceTypeBean mBean:sourceList){
                if (mBean.charteredServiceTypeId == 6
                        || mBean.charteredServiceTypeId == 7) {
                    desList.add(mBean);
                }else {
                    continue;
                }
            }
        }
        return desList;
    }

    private void updateuserSceneDetailsData(HqCharteredDailyUseCarBean hqCharteredDailyUseCarBean) {
        if (hqCharteredDailyUseCarBean != null) {
            List<CharteredServiceTypeBean> desList=processServiceType(hqCharteredDailyUseCarBean.charteredServiceList);
            // With no service type 6 or 7 left the screen cannot continue, so it toasts and
            // closes.
            if (desList == null || desList.size() == 0) {
                showToast(R.string.error_data);
                finish();
                return;
            }
            SelectContact selectContact = new SelectContact();
            // If either the rider name or phone is blank, the rider is the logged-in user. The
            // contact then gets the stored own-user name and the login phone, and
            // hasRiderPassenger is false.
            if (TextUtils.isEmpty(hqCharteredDailyUseCarBean.charteredRiderName) || TextUtils.isEmpty(hqCharteredDailyUseCarBean.charteredRiderPhone)) {
                selectContact.isMe = true;  //是自己
                selectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
                selectContact.phone = Login.getPhone();
                hqCharteredDailyUseCarBean.hasRiderPassenger = false;
            } else {
                selectContact.phone = hqCharteredDailyUseCarBean.charteredRiderPhone;
                // Even when the phone matches the user's own, isMe stays false below and only the
                // name is swapped.
                if (hqCharteredDailyUseCarBean.charteredRiderPhone.equals(Login.getPhone())) {
                    //加此判断逻辑是：当联系人就是自己时，传值名称取用户自己设置后的值
                    selectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
                } else {
                    selectContact.name = hqCharteredDailyUseCarBean.charteredRiderName;
                }
                hqCharteredDailyUseCarBean.hasRiderPassenger = true;
                selectContact.isMe = false;
            }
            hqCharteredDailyUseCarBean.selectContact = selectContact;

            // From here on the bean carries only the filtered service types that the fragment will
            // see.
            hqCharteredDailyUseCarBean.charteredServiceList = desList ;
            // Templates 6 and 7 skip the start address. Any other template needs a non-empty
            // charteredStartAddress, so template 3 with an empty one toasts and closes.
            boolean validTemplate = hqCharteredDailyUseCarBean.charteredTemplateId == 6 || hqCharteredDailyUseCarBean.charteredTemplateId == 7;
            if (!validTemplate) {
                if (TextUtils.isEmpty(hqCharteredDailyUseCarBean.charteredStartAddress)) {
                    showToast(R.string.error_data);
                    finish();
                    return;
                }

                PoiInfoBean charterUseCarStartAddress = new PoiInfoBean();
                charterUseCarStartAddress.cityId = hqCharteredDailyUseCarBean.charteredStartCityId;
                charterUseCarStartAddress.city = hqCharteredDailyUseCarBean.charteredStartCityName;
                charterUseCarStartAddress.address = hqCharteredDailyUseCarBean.charteredStartAddress;
                // The address string serves as both the POI's address and its name; the location
                // is converted from charteredStartPoint.
                charterUseCarStartAddress.name = hqCharteredDailyUseCarBean.charteredStartAddress;
                charterUseCarStartAddress.location = PaxAppUtils.convertToLatLng(hqCharteredDailyUseCarBean.charteredStartPoint);
                hqCharteredDailyUseCarBean.charterUseCarStartAddress = charterUseCarStartAddress;
            }
            // The end address is optional: it is built only when charteredEndAddress is non-empty,
            // and otherwise charterUseCarEndAddress keeps whatever the reply held.
            if (!TextUtils.isEmpty(hqCharteredDailyUseCarBean.charteredEndAddress)) {
                PoiInfoBean charterUseCarEndAddress = new PoiInfoBean();
                charterUseCarEndAddress.cityId = hqCharteredDailyUseCarBean.charteredEndCityId;
                charterUseCarEndAddress.city = hqCharteredDailyUseCarBean.charteredEndCityName;
                charterUseCarEndAddress.address = hqCharteredDailyUseCarBean.charteredEndAddress;
                charterUseCarEndAddress.name = hqCharteredDailyUseCarBean.charteredEndAddress;
                charterUseCarEndAddress.location = PaxAppUtils.convertToLatLng(hqCharteredDailyUseCarBean.charteredEndPoint);
                hqCharteredDailyUseCarBean.charterUseCarEndAddress = charterUseCarEndAddress;
            }

            // Reached only after every check above has passed.
            addFragment(hqCharteredDailyUseCarBean);
        } else {
            showToast(R.string.error_data);
            finish();
            return;
        }

    }

}
