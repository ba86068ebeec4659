/*
 * Submits the user's image-code answer and fetches new code images over HTTP, passing each result
 * to the dialog view. commit opens a progress dialog, posts the phone and code to one of two URLs
 * chosen by the action, and closes the progress dialog in onAfter. fetchCodeImage builds a uid
 * from the phone, posts it, and hands the returned bytes to the view for display.
 */
package com.valmetor.gbpassenger.login.dialog;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.data.VerificationImageBean;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.callback.ByteCallback;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class VerificationImagePresenter extends AbsPresenter<IVerificationImageContract.BaseVerifiView> implements IVerificationImageContract.BaseVerifiPresenter {

    public VerificationImagePresenter(@NonNull IVerificationImageContract.BaseVerifiView view) {
        super(view);
    }

    @Override
    public void commit(String phone, String code,String action) {

        showPDialog();
        if (TextUtils.isEmpty(phone)) {
            throw new IllegalArgumentException("手机号码不能为空");
        }

        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("code", code);
        String url = RequestUrl.getValidateCodeImage();
        // Only the exact action "logout" switches to the verify URL and adds accessSource; null or
        // any other action keeps the default URL.
        if (TextUtils.equals("logout",action)) {
            url = RequestUrl.verifyImageCode();//验证图片是否输入正确
            params.put("accessSource", "LOGOUT");
        }
        PaxOk.post(url)
                .params(params)
                .execute(new JsonCallback<VerificationImageBean>(getContext()) {
                    @Override
                    public void onSuccess(VerificationImageBean resp, Call call, Response response) {
                        if(null != resp){
                            // "0" clears the input and closes the dialog; "204" toasts msg and
                            // loads a new image; any other code shows msg as the hint only when
                            // msg is non-empty, and otherwise nothing changes. A null resp is
                            // ignored.
                            if ("0".equals(resp.returnCode)) {         // 操作成功

                                mView.fillEmptyInput();
                                mView.showCommitSuccess();
                            } else if ("204".equals(resp.returnCode)) {
                                showToast(resp.msg);
                                fetchCodeImage(phone);
                            } else if (!TextUtils.isEmpty(resp.msg)){
                                mView.showErrorPoint(resp.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On request failure the view shows the message ErrorCodeTranslation gives
                        // for -1, and showCommitError then fetches a new image.
                        mView.showCommitError(ErrorCodeTranslation.getErrorMsg(-1));
                    }

                    @Override
                    public void onAfter(VerificationImageBean verificationImageBean, Exception e) {
                        super.onAfter(verificationImageBean, e);
                        // Closes the progress dialog opened at the start of commit once the
                        // request has ended.
                        closePDialog();
                    }
                });
    }

    @Override
    public void fetchCodeImage(String phone) {
        if (TextUtils.isEmpty(phone)) {
            throw new IllegalArgumentException("手机号码不能为空");
        }

        String url = RequestUrl.getValCodeImage();
        // The uid is "c", then the whole phone, then the phone from index 6 on: 12345678901 gives
        // c1234567890178901. A phone of exactly 6 characters adds nothing, and a shorter one makes
        // substring throw.
        String uid = "c" + phone + phone.substring(6, phone.length());
        PaxOk.post(url)
                .params("uid", uid)
                .execute(new ByteCallback() {
                    @Override
                    public void onSuccess(byte[] array, Call call, Response response) {
                        mView.showCodeImage(array);
                    }
                });
    }
}
