/*
 * Presenter for the already-handled approvals list. getListData requests pages of ten with
 * approvalStatus "1", using the same list endpoint and reply handling as
 * RecheckExamineUntreatdPresenter. A timestamp is sent only when lastCreateTime is non-zero. A
 * reply code of 1 passes the data to the view. Any other code stops loading and toasts the server
 * msg or the translated code. A null reply leaves the view untouched, and a transport error
 * switches it to its failed state.
 */
package com.valmetor.gbpassenger.examinapply;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.examinapply.data.RecheckApprovalListBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class RecheckExappHadtreatdPresenter extends AbsPresenter<RecheckExamineAppContract.View> implements RecheckExamineAppContract.Presenter {

    public RecheckExappHadtreatdPresenter(@NonNull RecheckExamineAppContract.View abstractView) {
        super(abstractView);
    }

    @Override
    public void getListData(long lastCreateTime) {
        HttpParams params = new HttpParams();
        // Zero means no timestamp is added, so the request carries only pageSize and
        // approvalStatus.
        if (lastCreateTime != 0){
            params.put("timestamp",lastCreateTime);
        }
        params.put("pageSize",10);
        // The string "1" is the only parameter that differs from the pending-list request.
        params.put("approvalStatus", "1");
        //已处理的
        PaxOk.<BaseResp<RecheckApprovalListBean>>post( RequestUrl.getRecheckExmineAppList())
                .params(params)
                .execute(new JsonCallback<BaseResp<RecheckApprovalListBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<RecheckApprovalListBean> approvalListBeanBaseResp, Call call, Response response) {
                        if (approvalListBeanBaseResp != null) {
                            switch (approvalListBeanBaseResp.code) {
                                case 1:
                                    //加载列表数据
                                    mView.adapterData(approvalListBeanBaseResp.data);
                                    break;
                                default:
                                    // Stops the loading indicator so that it does not keep
                                    // spinning while the error toast is shown.
                                    mView.stopLoading();
                                    if (!TextUtils.isEmpty(approvalListBeanBaseResp.msg)) {
                                        showToast(approvalListBeanBaseResp.msg);
                                    } else {
                                        showToast(ErrorCodeTranslation.getErrorMsg(approvalListBeanBaseResp.code));
                                    }
                                    break;
                            }
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A transport error shows the failed state, whose handling belongs to the
                        // view.
                        mView.failLoading();
                    }
                });
    }

    @Override
    public void accessExappmin(String approvalId) {

    }
}
