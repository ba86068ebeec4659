/*
 * Sends the user's edited name and gender to the server and reports the outcome through the
 * contract view. modifyPersonInfo posts both values as form parameters. JsonCallback parses the
 * reply into a BaseResp, and its code picks the branch: code 1 calls back the view, and code 0 or
 * any other code shows a toast.
 */
package com.valmetor.gbpassenger.homeours;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.examinapply.data.ExaminAppDetailsBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class PersonalInfoPresenter extends AbsPresenter<PersonalContract.View> implements PersonalContract.Presenter {

    public PersonalInfoPresenter(@NonNull PersonalContract.View view) {
        super(view);
    }

    @Override
    public void modifyPersonInfo(String name, String sex) {
        //修改姓名和性别
        HttpParams params = new HttpParams();
        params.put("name", name);
        params.put("gender", sex);
        // The callback is built with getContext(), which CommonCallback holds weakly and uses as
        // the request tag; it also adds the login token, identity headers and signature before
        // sending.
        PaxOk.post(RequestUrl.getModifyPerInfoUrl())
                .params(params)
                .execute(new JsonCallback<BaseResp<ExaminAppDetailsBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<ExaminAppDetailsBean> mBean, Call call, Response response) {
                        super.onSuccess(mBean, call, response);
                        // A null body, which JsonCallback returns when parsing fails, ends here
                        // with no toast and no view update.
                        if (mBean != null) {
                            switch (mBean.code) {
                                case 0:
                                    // For code 0 the server's msg is shown when present, else the
                                    // translated text for the code.
                                    if (!TextUtils.isEmpty(mBean.msg)) {
                                        showToast(mBean.msg);
                                    } else {
                                        showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                                    }
                                    break;
                                case 1:
                                    // Code 1 hands back the values that were sent, not values read
                                    // from the response, so the view gets exactly what was
                                    // submitted.
                                    mView.changeReCall(name, sex);
                                    break;
                                default:
                                    showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
}
