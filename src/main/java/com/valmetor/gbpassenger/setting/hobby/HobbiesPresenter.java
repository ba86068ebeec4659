/*
 * Sends the hobby requests with PaxOk and routes the results back to the view. fetchHobbies posts
 * to the hobbies URL, passes the list on when both the response and its data are present, and
 * picks the loading state in onAfter from whether a response object arrived. hobbiesSubmit posts
 * the ids as "fancyIds", shows a progress dialog around the request, and on code 1 tells the view.
 * Any other code toasts the server message.
 */
package com.valmetor.gbpassenger.setting.hobby;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.setting.data.HobbiesResponse;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 爱好选择
 */

public class HobbiesPresenter extends AbsPresenter<HobbiesContract.View> implements HobbiesContract.Presenter {

    public HobbiesPresenter(@NonNull HobbiesContract.View view) {
        super(view);
    }

    @Override
    public void fetchHobbies() {
        PaxOk.post(RequestUrl.getHobbies())
                .execute(new JsonCallback<BaseResp<List<HobbiesResponse>>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<List<HobbiesResponse>> mRespon, Call call, Response response) {
                        // If the response or its data is null, the view gets no list, and the grid
                        // and submit button stay as they were.
                        if (mRespon != null && mRespon.data != null) {
                            mView.showHobbies(mRespon.data);
                        }
                    }

                    @Override
                    public void onAfter(BaseResp<List<HobbiesResponse>> mRespon, Exception e) {
                        super.onAfter(mRespon, e);
                        // A null response switches the layout to failed, with its reload button. A
                        // non-null one just stops loading, even when data was null and no list was
                        // shown.
                        if (mRespon == null) {
                            mView.failLoadingLayout();
                        } else {
                            mView.stopLoadingLayout();
                        }
                    }
                });


    }

    @Override
    public void hobbiesSubmit(String ids) {
        PaxOk.post(RequestUrl.getSaveHobbies())
                .params("fancyIds",ids)
                .execute(new JsonCallback<BaseResp>(getContext()) {
                             @Override
                             public void onSuccess(BaseResp mRespon, Call call, Response response) {
                                 if (mRespon != null) {
                                     int code = mRespon.code;
                                     // Only code 1 counts as saved; any other code shows msg as a
                                     // centred toast and leaves the screen open.
                                     if(code == 1){
                                         mView.notifyHobbies();
                                     } else {
                                         ToastUtils.showCenterToast(getContext(), mRespon.msg);
                                     }
                                 }
                             }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The dialog opened here is paired with closePDialog in onAfter.
                        showPDialog();
                    }

                    @Override
                    public void onAfter(BaseResp mRespon, Exception e) {
                        super.onAfter(mRespon, e);
                        closePDialog();
                    }
                });
    }
}
