/*
 * Drives the driver-selection screen. It loads the group's previously designated drivers, looks up
 * a driver by licence plate, submits the chosen driver ids, and deletes or blacklists a driver
 * from a swipe menu. Each request goes through PaxOk with a callback: onBefore shows a loading
 * state, onAfter hides it and reports null or failed responses, and onSuccess hands parsed data to
 * the view. The selection is shared with the caller through the list passed to the constructor.
 * Row clicks keep that list to at most one driver, and the plate search checks its size before
 * showing a result.
 */
package com.valmetor.gbpassenger.driver;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.driver.data.HqDriverResponse;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.widget.SwipeMenuLayout;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectDriverPresenter extends AbsPresenter<SelectDriverContract.SelectDriverView>
        implements SelectDriverContract.Presenter {

    private String mGroupId;
    private String mCityId;
    /**
     * The caller's own list, stored by reference and changed in place. onItemChildClick clears and
     * refills it, so the caller always sees the current selection.
     */
    private List<HqDriverBean> mSelectedDrivers;
    private String mRiderPhone;

    /**
     * Sent as operationType to the ban endpoint. It also picks the progress message and is passed
     * back to the view on success.
     */
    public static final int DELETE_DRIVER = 0;

    /**
     * Value 1 asks the same endpoint to blacklist the driver instead of deleting it.
     */
    public static final int PULL_BLACKLIST_DRIVER = 1;

    public SelectDriverPresenter(@NonNull SelectDriverContract.SelectDriverView view, String groupId,
                                 String cityId, List<HqDriverBean> drivers, String riderPhone) {
        super(view);
        mGroupId = groupId;
        mCityId = cityId;
        mSelectedDrivers = drivers;
        mRiderPhone = riderPhone;
    }

    /**
     * 历史指定司机分页相关
     */
    private int mLimit = 15;

    private int mPage = 0;

    /**
     * Posts groupId and cityId to the designated-driver endpoint and drives the view's loading,
     * failure and list states.
     */
    @Override
    public void getHistoryDriver(final boolean reLoad) {
        HttpParams params = new HttpParams();
        params.put("groupId", mGroupId);
        params.put("cityId", mCityId);
        PaxOk.post(RequestUrl.getDesignateDriver()).params(params)
                .execute(new JsonCallback<BaseResp<HqDriverResponse>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        mView.showLoading();
                    }

                    @Override
                    public void onAfter(BaseResp<HqDriverResponse> resp, Exception e) {
                        super.onAfter(resp, e);
                        // A null response is treated as a failed load. Any non-null response, even
                        // one whose code is not 1, just closes loading.
                        if (resp == null) {
                            mView.failoading();
                        }else {
                            mView.closeLoading();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResp<HqDriverResponse> resp, Call call, Response response) {
                        // Only code 1 counts as success. The view always receives a fresh list,
                        // which is empty when data is null.
                        if (resp != null && resp.code == 1) {
                            List<HqDriverBean> driverList = new ArrayList<>();
                            if (resp.data != null) {
                                driverList.addAll(resp.data.list);
                            }
                            mView.showHistoryDriver(driverList);
                        }
                    }
                });
    }

    @Override
    public void searchDriver(String carNum) {
        // Empty input is answered locally with a prompt, and no request is sent.
        if (TextUtils.isEmpty(carNum)) {
            mView.showDriverDialog(getString(R.string.select_driver_please_input_car_num));
            return;
        }
        HttpParams params = new HttpParams();
        params.put("cityId", mCityId);
        params.put("groupId", mGroupId);
        params.put("licensePlate", carNum);
        PaxOk.post(RequestUrl.getSelectDriver()).params(params)
                .execute(new JsonCallback<BaseResp<HqDriverBean>>(getContext()) {
                    @Override
                    public void onAfter(BaseResp<HqDriverBean> resp, Exception e) {
                        // A null response shows, as a toast, the text ErrorCodeTranslation returns
                        // for 1.
                        super.onAfter(resp, e);
                        if (resp == null) {
                            showToast(ErrorCodeTranslation.getErrorMsg(1));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResp<HqDriverBean> resp, Call call, Response response) {
                        if (resp != null) {
                            // The response code is not checked here. A missing driver is shown in
                            // a dialog with the server's msg, or with a local no-match string when
                            // msg is empty.
                            if (resp.data == null) {
                                mView.showDriverDialog(TextUtils.isEmpty(resp.msg) ? getContext()
                                        .getString(R.string.select_driver_no_car_num) : resp.msg);
                                return;
                            }
                            // Caps the selection at ten drivers. With 9 already selected the found
                            // driver is shown; with 10, or a null list, a max-selection toast
                            // appears instead.
                            if (mSelectedDrivers != null && mSelectedDrivers.size() < 10) {
                                mView.closeLoading();
                                mView.showSearchDriver(resp.data);
                            } else {
                                showToast(getString(R.string.select_driver_max_select));

                            }
                        }
                    }
                });
    }

    /**
     * Sends the login token, driverIds as given, and the groupId argument rather than mGroupId.
     */
    @Override
    public void confirmSelectedDriver(String driverIds, String groupId) {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("driverIds", driverIds);
        params.put("groupId", groupId);
        PaxOk.post(RequestUrl.getDriverStatus()).params(params)
                .execute(new JsonCallback<BaseResp<String>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();

                    }

                    @Override
                    public void onAfter(BaseResp<String>resp, Exception e) {
                        super.onAfter(resp, e);
                        closePDialog();
                        // Any failure, including a code other than 1, shows a dialog with the
                        // server's msg or the generic error text. Success is reported separately
                        // in onSuccess.
                        if (resp == null || resp.code != 1) {
                            mView.showDriverDialog(resp == null || TextUtils.isEmpty(resp.msg)
                                    ? ErrorCodeTranslation.getErrorMsg(1) : resp.msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResp<String> resp, Call call, Response response) {
                        if (resp != null && resp.code == 1) {
                            mView.confirmSelectDriversSuccess();
                        }
                    }
                });
    }

    /**
     * 判断列表中的数据是否有重复的司机数据
     */
    @Override
    public List<HqDriverBean> filterDriverList(List<HqDriverBean> newDataList, List<HqDriverBean> oldDataList) {
        // Seeds the set with the old list and keeps only items that add() accepts. This drops new
        // items already present and also repeats within newDataList, judged by HqDriverBean's
        // equals and hashCode. For example, old [A] and new [A, B, B] yield [B]. Neither input
        // list is modified.
        HashSet<HqDriverBean> set = new HashSet<>(oldDataList);
        ArrayList<HqDriverBean> list = new ArrayList<>();
        for (HqDriverBean info : newDataList) {
            if (set.add(info)) // set.add() 在集合中没有当前元素时返回true
                list.add(info);
        }
        return list;
    }

    /**
     * 新获取的到的数据和已经选中的数据是否重复
     */
    @Override
    public boolean filterDriver(HqDriverBean newData, List<HqDriverBean> oldDataList) {
        // Walks the whole old list, comparing driver ids with TextUtils.equals, so two null ids
        // also count as a match.
        Iterator<HqDriverBean> oldDataListIter = oldDataList.iterator();
        boolean contains = false;
        while (oldDataListIter.hasNext()) {
            HqDriverBean olaData = oldDataListIter.next();
            if (TextUtils.equals(newData.driverId, olaData.driverId)) {
                // An already selected match makes the result true and warns the user. An
                // unselected match is removed from oldDataList through the iterator, which avoids
                // ConcurrentModificationException, and sets the result to false. The returned
                // value therefore comes from the last matching entry.
                if (olaData.driverTag) {
                    contains = true;
                    showToast(getContext().getString(R.string.select_driver_current_search_driver_has_bean_select));
                } else {
                    oldDataListIter.remove();
                    contains = false;
                }
            }
        }
        return contains;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HqDriverBean hqDriverBean = (HqDriverBean) adapter.getItem(position);
        if (hqDriverBean == null) {
            return;
        }
        // The swipe layout is found only for a row that currently has a bound view. If it is null,
        // the click is ignored.
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) adapter.getViewByPosition(position, R.id.select_driver_swipe_layout);
        if (swipeMenuLayout == null) {
            return;
        }
        switch (view.getId()) {
            // Both menu actions close the swipe menu at once before sending the request. The row
            // stays in the list until the view handles successBanDriver.
            case R.id.delete:
                swipeMenuLayout.quickClose();
                banDriver(position, DELETE_DRIVER, hqDriverBean);
                break;
            case R.id.pull_blacklist:
                swipeMenuLayout.quickClose();
                banDriver(position, PULL_BLACKLIST_DRIVER, hqDriverBean);
                break;
            // Tapping the row body keeps a single selection. If this row is unselected and another
            // driver is already selected, the first tagged row in the adapter data is cleared
            // first. That row is refreshed with the "position" payload, so the adapter rebinds
            // only its selection views.
            case R.id.content:

                /**
                 * 在已经有一个司机被选中的情况下继续点击其他的司机需要取消之前司机的选中状态
                 */
                if (!hqDriverBean.driverTag && mSelectedDrivers.size() >= 1) {
                    //取消之前被选中的司机
                    List<HqDriverBean> list = adapter.getData();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).driverTag) {
                            list.get(i).driverTag = !list.get(i).driverTag;
                            adapter.notifyItemChanged(i, "position");
                            break;
                        }
                    }

                }
                // Toggles this row. Tapping the selected row deselects it and leaves nothing
                // selected.
                if (hqDriverBean.driverTag) {
                    //此次不需要选择
                    hqDriverBean.driverTag = false;
                } else {

                    hqDriverBean.driverTag = true;
                }
                //只能选择一个司机
                mSelectedDrivers.clear();
                // mSelectedDrivers was just cleared, so afterwards it holds either this driver
                // alone or nothing.
                if (hqDriverBean.driverTag) {
                    //此次需要选择
                    mSelectedDrivers.add(hqDriverBean);
                } else {
                    mSelectedDrivers.remove(hqDriverBean);
                }


                // Refreshes with the payload again, so only this row's tag icon and selected state
                // are rebound.
                adapter.notifyItemChanged(position, "position");
                break;
            default:
                break;
        }
    }

    /**
     * 禁用司机
     */
    private void banDriver(final int position, final int operationType, final HqDriverBean driverBean) {
        // Sends the token, driver id and operation type. position and driverBean are kept only to
        // be handed back to the view on success.
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("driverId", driverBean.driverId);
        params.put("operationType", operationType);
        PaxOk.post(RequestUrl.getBanDriver()).params(params).
                execute(new StringCallback(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The progress text follows the operation type: delete text for 0,
                        // blacklist text otherwise.
                        showPDialog(getString(operationType == DELETE_DRIVER ?
                                        R.string.select_driver_doing_delete
                                        :
                                        R.string.select_driver_doing_blacklist), false);
                    }

                    @Override
                    public void onAfter(HttpJSONData httpJSONData, Exception e) {
                        super.onAfter(httpJSONData, e);
                        closePDialog();
                        // Missing data or a missing result object reports the generic failure.
                        // onSuccess returns early in that same case, so the view is told only
                        // once.
                        if (httpJSONData == null || httpJSONData.getResult() == null) {
                            mView.failBanDriver(ErrorCodeTranslation.getErrorMsg(1));
                        }
                    }

                    @Override
                    public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                        if (httpJSONData == null || httpJSONData.getResult() == null) {
                            return;
                        }
                        // Status 0 is success. Status 21 shows the msg field from the result
                        // object, and any other status falls back to the generic error text.
                        switch (httpJSONData.getStatus()) {
                            case 0:
                                //操作成功
                                mView.successBanDriver(position, driverBean, operationType);
                                break;
                            case 21:
                                String msg = httpJSONData.getResult().optString("msg");
                                mView.failBanDriver(msg);
                                break;
                            default:
                                mView.failBanDriver(ErrorCodeTranslation.getErrorMsg(1));

                        }
                    }
                });
    }
}
