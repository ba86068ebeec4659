/*
 * Fetches one page of the user's recheck apply list with a POST through PaxOk and reports the
 * outcome to a RecheckAppyListContract.View. It sends the same fields as the apply list request:
 * the login token as userId, a page size of 20, and the timestamp only when it is non-empty.
 * Unlike the apply list, success requires code 1 and non-null data; anything else ends loading as
 * failed and shows a message.
 */
package com.valmetor.gbpassenger.apply;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.apply.data.ApplyListDataBean;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.MyTripSection;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class RecheckApplyListPresenter extends AbsPresenter<RecheckAppyListContract.View> implements RecheckAppyListContract.Presenter {
    protected BaseQuickAdapter<MyTripSection, BaseViewHolder> mAdapter;

    public RecheckApplyListPresenter(@NonNull RecheckAppyListContract.View view) {
        super(view);
    }

    @Override
    public void getListData(String timestamp) {
        HttpParams params = new HttpParams();
        params.put("userId", Login.getToken());
        if (!TextUtils.isEmpty(timestamp)) {
            params.put("timestamp", timestamp + "");
        }
        params.put("pageSize", "20");
        PaxOk.post(RequestUrl.getRecheckApplylist())
                .params(params)
                .execute(new JsonCallback<BaseResp<ApplyListDataBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<ApplyListDataBean> mBean, Call call, Response response) {
                        // Success stops loading before handing over the list, so the view leaves
                        // its loading state first.
                        if (mBean.code == 1 && mBean.data != null) {
                            mView.stopLoading();
                            mView.updatetList(mBean.data.applyList);
                        } else {
                            // This branch also takes code 1 with null data; the message then comes
                            // from msg, or from translating code 1 when msg is empty.
                            mView.failLoading();
                            if (!TextUtils.isEmpty(mBean.msg)) {
                                showToast(mBean.msg);
                            } else {
                                showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or parse errors mark loading as failed after JsonCallback's own
                        // handling, with no toast of their own.
                        mView.failLoading();
                    }
                });
    }
}
