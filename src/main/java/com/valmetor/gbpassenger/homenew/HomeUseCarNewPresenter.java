/*
 * Fetches coupon, top-module and scene data for the home car-use page over HTTP POST with the
 * login token, then either hands the results to the view or opens a follow-on activity. Each
 * request goes through PaxOk with a JsonCallback; a BaseResp code of 1 is treated as success. Most
 * loaders bracket the request with a progress dialog opened in onBefore and closed in onAfter. The
 * presenter also subscribes to login events on the default EventBus, so onDestroy must run to drop
 * that registration. Scene requests choose between MainSubActivity and SubDailyActivity from how
 * many scenes come back and their template id.
 */
package com.valmetor.gbpassenger.homenew;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.NetUtil;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.LoginEvent;
import com.valmetor.gbpassenger.home.subdaily.SubDailyActivity;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarBannerBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarConditionBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarCouponResponseData;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarModuleResponseData;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarSceneResponseData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeUseCarNewPresenter extends AbsPresenter<HomeUseCarNewContract.HomeUseCarView> implements HomeUseCarNewContract.HomePresenter {


    /**
     * Registers with the default EventBus at construction, so a sticky LoginEvent posted earlier
     * is delivered to onLogin right away. Registering the same instance twice makes EventBus
     * throw, and the constructor is the only place it is done here.
     */
    public HomeUseCarNewPresenter(@NonNull HomeUseCarNewContract.HomeUseCarView view) {
        super(view);
        EventBus.getDefault().register(this);

    }

    /**
     * Runs on the main thread because it touches the view. Being sticky, it also fires for a login
     * that happened before this presenter existed. With no user info nothing changes; otherwise
     * the view learns whether the boss account is logged in.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {
        UserBean userBean = Login.getUserInfo();
        if (userBean != null) {
            mView.showBossNameLogOut(PaxApplication.PF.isBossLogIn());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the parent cleanup. Without this, EventBus would keep the presenter,
        // and through it the view, reachable after the screen is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads coupons, approval entries and scene modules for the current city in one request.
     * isShow only controls the progress dialog, so a background refresh can pass false. With no
     * network it toasts and returns before any request, and dataNullProcess is not called on that
     * path.
     */
    @Override
    public void getCouponListData(final boolean isShow) {
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(R.string.common_webview_load_failed);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("cityId", CityManager.getInstance().getCityId());
        PaxOk.post(RequestUrl.getCouponListData(false))
                .params(params)
                .execute(new JsonCallback<BaseResp<HomeUseCarCouponResponseData>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (isShow)
                            showPDialog();
                    }

                    @Override
                    public void onSuccess(BaseResp<HomeUseCarCouponResponseData> dataBaseResp, Call call, Response response) {
                        super.onSuccess(dataBaseResp, call, response);
                        // A non-1 code or a null response goes to the empty-data path. The server
                        // message is shown only when the response exists and its msg is non-empty.
                        if (dataBaseResp == null || dataBaseResp.code != 1) {
                            if (dataBaseResp != null && !TextUtils.isEmpty(dataBaseResp.msg))
                                showToast(dataBaseResp.msg);
                            mView.dataNullProcess();
                        } else {
                            // A success code with null data is handled like a failure, so the view
                            // gets dataNullProcess instead of the three setters.
                            if (dataBaseResp.data == null) {
                                mView.dataNullProcess();
                            } else {
                                HomeUseCarCouponResponseData responseData = dataBaseResp.data;
                                // The three lists go to separate view setters without null checks
                                // here, so each setter receives whatever the server sent, null
                                // included.
                                mView.adapterListData(responseData.couponList);
                                mView.setApprovalsInfo(responseData.applyList);
                                mView.setModulesInfo(responseData.senceList);
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network and parse errors also end in the empty state, after the
                        // exception message is shown.
                        showToast(e.getMessage());
                        mView.dataNullProcess();
                    }


                    @Override
                    public void onAfter(BaseResp<HomeUseCarCouponResponseData> homeUseCarCouponResponseDataBaseResp, Exception e) {
                        super.onAfter(homeUseCarCouponResponseDataBaseResp, e);
                        // Mirrors onBefore, so the dialog is closed only when it was opened for
                        // this call.
                        if (isShow)
                            closePDialog();
                    }
                });
    }


    /**
     * 假数据
     */
    private ArrayList<HomeUseCarBannerBean> getBannerDataList() {
        ArrayList<HomeUseCarBannerBean> bannerBeanArrayList = new ArrayList<>();
        List<String> pics = new ArrayList<>();
        pics.add("https://uoolu-f2.uoolu.com/house/20171120021746955330.jpg-300x200");
        int size = new Random().nextInt(pics.size());
        for (int i = 0; i < size; i++) {
            HomeUseCarBannerBean bannerBean = new HomeUseCarBannerBean();
            bannerBean.picUrl = pics.get(i);
            bannerBeanArrayList.add(bannerBean);
        }
        return bannerBeanArrayList;
    }

    /**
     * Fetches the top-of-page module data for the current city. Unlike the other loaders, it makes
     * no connectivity check, shows no dialog and reports no failure. The view is called only for a
     * success code with non-null data.
     */
    @Override
    public void getApprovalModuleData() {
        PaxOk.post(RequestUrl.getHomeModuleList())
                .params("token", Login.getToken())
                .params("cityId", CityManager.getInstance().getCityId())
                .execute(new JsonCallback<BaseResp<HomeUseCarModuleResponseData>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResp<HomeUseCarModuleResponseData> resp, Call call, Response response) {
                        super.onSuccess(resp, call, response);
                        if (resp != null && resp.code == 1 && resp.data != null) {

                            HomeUseCarModuleResponseData moduleResponseData = resp.data;
                            //TODO 假数据
                            if (moduleResponseData.bannerList == null)
                                moduleResponseData.bannerList = getBannerDataList();
                            // The bannerList handed to the view is the server's list, or the
                            // locally built list when the server sent none.
                            mView.setHomeTopModuleData(moduleResponseData);
                        }

                    }

                    @Override
                    public void onAfter(BaseResp<HomeUseCarModuleResponseData> resp, Exception e) {
                        super.onAfter(resp, e);
                        if (resp != null && resp.data == null) ;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Turns a template id into the next screen, using the scene list from the server. Template "4"
     * never reaches the network. Any other id is posted with the token, and the reply decides
     * which activity opens.
     */
    @Override
    public void getSceneListData(String templetId) {
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(R.string.common_webview_load_failed);
            return;
        }

        // Template "4" opens MainSubActivity at once, passing the id as both scene and template
        // id.
        if ("4".equals(templetId)) {
            MainSubActivity.start(getContext(), templetId, templetId, "1");
            return;

        }

        PaxOk.post(RequestUrl.getSceneList())
                .params("token", Login.getToken())
                .params("templateId", templetId)
                .execute(new JsonCallback<BaseResp<HomeUseCarSceneResponseData>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                    }

                    @Override
                    public void onSuccess(BaseResp<HomeUseCarSceneResponseData> resp, Call call, Response response) {
                        super.onSuccess(resp, call, response);
                        // A non-1 code toasts the server message and opens nothing. A null
                        // response shows nothing at all.
                        if (resp == null || resp.code != 1) {
                            if (resp != null)
                                showToast(resp.msg);
                        } else {
                            Bundle bundle = new Bundle();
                            // A missing or empty list is reported with the no_data string, and no
                            // activity is started.
                            if (resp.data == null || resp.data.list == null || resp.data.list.size() <= 0) {
                                showToast(R.string.no_data);
                                return;
                            }
                            // With more than one scene, the whole list is passed in a Bundle under
                            // "scene_list_data" instead of any single scene's ids. For example,
                            // three scenes back means MainSubActivity.start(ctx, bundle).
                            if (resp.data.list.size() > 1) {
                                bundle.putParcelableArrayList("scene_list_data", resp.data.list);
                                MainSubActivity.start(getContext(), bundle);
                            } else {
                                HomeUseCarConditionBean mHomeUseCarConditionBean = resp.data.list.get(0);
                                // A single null element counts as no data, which keeps the field
                                // reads below from hitting null.
                                if (mHomeUseCarConditionBean == null) {
                                    showToast(R.string.no_data);
                                    return;
                                }
                                // The lone scene's templateId string is converted to int. The
                                // value 6 routes to SubDailyActivity and any other value to
                                // MainSubActivity, both with the scene's own ids. For example,
                                // templateId "6" leads to SubDailyActivity.start(ctx, sceneId,
                                // "6", "1").
                                if (ConvertUtils.convert2Int(mHomeUseCarConditionBean.templateId) == 6) {
                                    SubDailyActivity.start(getContext(), mHomeUseCarConditionBean.sceneId, mHomeUseCarConditionBean.templateId, "1");
                                } else {
                                    MainSubActivity.start(getContext(), mHomeUseCarConditionBean.sceneId, mHomeUseCarConditionBean.templateId, "1");
                                }
                            }

                        }
                    }

                    @Override
                    public void onAfter(BaseResp<HomeUseCarSceneResponseData> resp, Exception e) {
                        super.onAfter(resp, e);
                        // The dialog from onBefore is closed here rather than in onSuccess, so the
                        // early returns there do not leave it open.
                        closePDialog();
                        if (resp != null && resp.data == null)
                            return;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Errors only toast. Unlike getCouponListData, the view is not moved to an
                        // empty state.
                        showToast(e.getMessage());
                    }
                });

    }

    /**
     * Same flow and routing as getSceneListData, but it posts to the fast scene list URL and sends
     * sceneLabel alongside the template id.
     */
    @Override
    public void getSceneListFastData(String templetId, String sceneLabel) {
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(R.string.common_webview_load_failed);
            return;
        }

        // The template "4" shortcut applies here too, so sceneLabel is never sent in that case.
        if ("4".equals(templetId)) {
            MainSubActivity.start(getContext(), templetId, templetId, "1");
            return;

        }
        PaxOk.post(RequestUrl.getFastSceneList())
                .params("token", Login.getToken())
                .params("templateId", templetId)
                .params("sceneLabel", sceneLabel)
                .execute(new JsonCallback<BaseResp<HomeUseCarSceneResponseData>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                    }

                    @Override
                    public void onSuccess(BaseResp<HomeUseCarSceneResponseData> resp, Call call, Response response) {
                        super.onSuccess(resp, call, response);
                        if (resp == null || resp.code != 1) {
                            if (resp != null)
                                showToast(resp.msg);
                        } else {
                            Bundle bundle = new Bundle();
                            if (resp.data == null || resp.data.list == null || resp.data.list.size() <= 0) {
                                showToast(R.string.no_data);
                                return;
                            }
                            // From here the routing matches getSceneListData: several scenes go as
                            // a list, and a single scene is routed by its template id.
                            if (resp.data.list.size() > 1) {
                                bundle.putParcelableArrayList("scene_list_data", resp.data.list);
                                MainSubActivity.start(getContext(), bundle);
                            } else {
                                HomeUseCarConditionBean mHomeUseCarConditionBean = resp.data.list.get(0);
                                if (mHomeUseCarConditionBean == null) {
                                    showToast(R.string.no_data);
                                    return;
                                }
                                if (ConvertUtils.convert2Int(mHomeUseCarConditionBean.templateId) == 6) {
                                    SubDailyActivity.start(getContext(), mHomeUseCarConditionBean.sceneId, mHomeUseCarConditionBean.templateId, "1");
                                } else {
                                    MainSubActivity.start(getContext(), mHomeUseCarConditionBean.sceneId, mHomeUseCarConditionBean.templateId, "1");
                                }
                            }

                        }
                    }

                    @Override
                    public void onAfter(BaseResp<HomeUseCarSceneResponseData> resp, Exception e) {
                        super.onAfter(resp, e);
                        // As in getSceneListData, closing here also covers the early returns in
                        // onSuccess.
                        closePDialog();
                        if (resp != null && resp.data == null)
                            return;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });

    }

    /**
     * Checks a coupon with the server before opening MainSubActivity for the given scene and
     * template. The response body is typed as Object and never read, so only the code decides the
     * outcome.
     */
    @Override
    public void getCouponIdInfo(final String sceneId, final String templateId, final String couponId) {
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(R.string.common_webview_load_failed);
            return;
        }

        PaxOk.post(RequestUrl.getCouponGroupInfo())
                .params("token", Login.getToken())
                .params("couponId", couponId)
                .execute(new JsonCallback<BaseResp<Object>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                    }

                    @Override
                    public void onSuccess(BaseResp<Object> resp, Call call, Response response) {
                        super.onSuccess(resp, call, response);
                        // Every failed code toasts something: the server message when it is
                        // non-empty, otherwise the generic error_data string.
                        if (resp == null || resp.code != 1) {
                            if (resp != null && !TextUtils.isEmpty(resp.msg))
                                showToast(resp.msg);
                            else
                                showToast(R.string.error_data);
                        } else {
                            // couponId fills the last argument, the slot the scene loaders fill
                            // with "1".
                            MainSubActivity.start(getContext(), sceneId, templateId, couponId);
                        }
                    }

                    @Override
                    public void onAfter(BaseResp<Object> resp, Exception e) {
                        super.onAfter(resp, e);
                        // Closing in onAfter dismisses the dialog on both the success and the
                        // failed-code branches.
                        closePDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A request error only shows the exception message; no activity is opened.
                        showToast(e.getMessage());
                    }
                });
    }


}
