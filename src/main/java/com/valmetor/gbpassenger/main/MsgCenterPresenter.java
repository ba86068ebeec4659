/*
 * Loads message-center advertisements page by page and hands them to the view. fetchAdvertHomeData
 * either restarts at page 1 or advances the shared mPage counter. It then posts screen size, city,
 * a fixed position value and the paging values. On success it stops loading, passes the list to
 * adapterData with the reload flag, and ends paging on a short page. Other response codes show a
 * toast, and network errors call failLoading.
 */
package com.valmetor.gbpassenger.main;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.main.data.AdvertHomeBean;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class MsgCenterPresenter extends AbsPresenter<MsgCenterContract.MsgCenterView> implements MsgCenterContract.Presenter{
    private int mPage = 1;//当前页  默认1
    private int mLimit = 20;//展示门数  默认20

    public MsgCenterPresenter(@NonNull MsgCenterContract.MsgCenterView view) {
        super(view);
    }

    @Override
    public void fetchAdvertHomeData(final boolean reLoad) {
        // The page moves before the request is sent. Example: after pages 1 and 2 have loaded,
        // reLoad=false requests page 3, while reLoad=true goes back to page 1.
        mPage = reLoad ? 1 : mPage+1;
        HttpParams params = new HttpParams();
        params.put("width",ScreenHelper.getScreenWidth(getContext()));//资源图片的宽
        params.put("height",ScreenHelper.getScreenHeight(getContext()));//资源图片的高
        params.put("cityId",PaxApplication.PF.getCityId());//城市ID
        params.put("position","2");//位置(2消息中心)
        params.put("page", mPage);
        params.put("limit", mLimit);
        PostRequest postRequest = PaxOk.post(RequestUrl.getAdvertHome());
        postRequest.params(params);
        postRequest.execute(new JsonCallback<BaseResp<AdvertHomeBean>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<AdvertHomeBean> dataBaseResp, Call call, Response response) {
                mView.stopLoading();
                // A missing body, data or list counts as end of data whatever the code is, and the
                // code switch is not reached.
                if(dataBaseResp == null || dataBaseResp.data == null || dataBaseResp.data.advertList == null){
                    mView.noMoreData();
                    return;
                }
                switch ( dataBaseResp.code) {
                    case 1://成功
                        mView.adapterData(dataBaseResp.data.advertList,reLoad);
                        // With mLimit 20, a page of 12 items is the last one. A full page of 20
                        // keeps loading enabled, and an empty next page then ends it.
                        if(dataBaseResp.data.advertList.size()<mLimit){
                            mView.noMoreData();
                        }
                        break;
                    default:
                        // Any code other than 1 leaves the list unchanged and does not end paging.
                        // The server message is shown if present, otherwise a text looked up from
                        // the code.
                        if (!TextUtils.isEmpty(dataBaseResp.msg)) {
                            showToast(dataBaseResp.msg);
                        } else {
                            showToast(ErrorCodeTranslation.getErrorMsg(dataBaseResp.code));
                        }
                        break;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mView.failLoading();
            }
        });
    }
}
