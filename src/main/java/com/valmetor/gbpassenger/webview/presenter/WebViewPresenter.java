/*
 * Works out which page the web view screen should load. Most methods join the H5 host from
 * RequestUrl with a fixed page path and pass the result straight to mView.loadUrl. The others post
 * to the server through PaxOk and act in the callback: they load a returned URL, flag a page
 * error, or save the user's level and pass its three links to the view. Results reach the screen
 * only through the view given to the constructor.
 */
package com.valmetor.gbpassenger.webview.presenter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.UserLevelDao;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.data.UserLevel;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.webview.WebViewContract;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class WebViewPresenter extends AbsPresenter<WebViewContract.View> implements WebViewContract.Presenter {
    public WebViewPresenter(@NonNull WebViewContract.View view) {
        super(view);
    }

    @Override
    public void getServiceOnlineUrlAdd() {
        // Posts the login token. The page address comes back in the result's "url" field, and only
        // a zero status with a non-null result loads it; any other reply leaves the view
        // unchanged.
        PaxOk.post(RequestUrl.getServiceOnlineAdd())
                .params("token", Login.getToken())
                .execute(new StringCallback(getContext()) {
                    @Override
                    public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                        if (httpJSONData.getStatus() == 0 && httpJSONData.getResult() != null) {
                            mView.loadUrl(httpJSONData.getResult().optString("url"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base callback's error handling runs first, then the view is told the
                        // page failed so it can show an error state instead of a blank page.
                        super.onError(call, response, e);
                        mView.setIsPageError(true);
                    }
                });
    }

    @Override
    public void getPageUserLevelRules() {
        //获取高半等级的规则和说明
        Uri.Builder builder = new Uri.Builder();
        // Host and page are set together as one already-encoded path, so the builder adds no
        // scheme or authority of its own and the string is simply host plus path.
        builder.encodedPath(RequestUrl.getH5Host() + "app/customerClass/customerClassRule.jsp");//头部拼接
        // Unlike the path, the phone number is encoded by appendQueryParameter and added after a
        // "?", giving host + page + "?customerPhone=" + phone.
        builder.appendQueryParameter("customerPhone", Login.getPhone());
        String url = builder.toString();
        mView.loadUrl(url);
    }

    @Override
    public void shareSuccess(String paramUrl) {
        // Empty or null share URLs are dropped before any request is made.
        if(TextUtils.isEmpty(paramUrl)){
            return;
        }
        PaxOk.post(RequestUrl.submitShare())
                .params("paramUrl", paramUrl)
                .execute(new StringCallback(mView.getContext()) {
                    @Override
                    public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                        if(httpJSONData==null||httpJSONData.getResult()==null||httpJSONData.getStatus()!=0){
                            return;
                        }
                    }
                });
    }

    @Override
    public void getUserProvisions() {
        // Same pattern as the level rules page but with no query, so the loaded address is exactly
        // the H5 host followed by the protocol page path.
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(RequestUrl.getH5Host() + "app/protocol/yhtk.jsp");//头部拼接
        String url = builder.toString();
        mView.loadUrl(url);
    }

    @Override
    public void getOptionsOne() {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(RequestUrl.getH5Host() + "app/protocol/zcfw.jsp");//头部拼接
        String url = builder.toString();
        mView.loadUrl(url);
    }

    @Override
    public void getOptionsTwo() {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(RequestUrl.getH5Host() + "app/protocol/jsfwxy.jsp");//头部拼接
        String url = builder.toString();
        mView.loadUrl(url);
    }

    @Override
    public void getFAQ() {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(RequestUrl.getH5Host() + "app/protocol/faq.jsp");//头部拼接
        String url = builder.toString();
        mView.loadUrl(url);
    }

    @Override
    public void getRpDriverOptions() {
        Uri.Builder builder = new Uri.Builder();
        // Here the whole address comes from RequestUrl, with no page path appended.
        builder.encodedPath(RequestUrl.getRpDriverProtocolH5Host());//头部拼接
        String url = builder.toString();
        mView.loadUrl(url);
    }

    @Override
    public void getUserLevelUrlInfo() {
        //获取用户的等级及规则的链接
        final UserBean userBean = Login.getUserInfo();
        // Without a stored user holding a token, the request is skipped and the view keeps
        // whatever level links it already had.
        if (userBean == null || TextUtils.isEmpty(userBean.getToken())) {
            return;
        }
        PaxOk.post(RequestUrl.getUserLevelInfo())
                .params("token", Login.getToken())
                .params("customerPhone", Login.getPhone())
                .execute(new JsonCallback<UserLevel>(getContext()) {

                    @Override
                    public void onSuccess(UserLevel userLevel, Call call, Response response) {
                        // Anything thrown by the database write is caught below, and because the
                        // write comes before reShowUserLevel, the view is then not updated.
                        try {
                            if (userLevel != null && userLevel.returnCode == 0) {
                                UserLevelDao userLevelDao = GreenDaoManager.getInstance().getSession().getUserLevelDao();
                                // The record is stamped with the current customer id before
                                // insertOrReplace, so a row with the same key is overwritten
                                // rather than duplicated.
                                userLevel.setCustomId(Login.getCustomerId());
                                userLevelDao.insertOrReplace(userLevel);//更新用户等级的信息
                                mView.reShowUserLevel(userLevel.customerClassUrl,
                                        userLevel.classDetailUrl, userLevel.classRuleUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void getShareRecord() {
        PaxOk.post(RequestUrl.getShareRecord())
                .execute(new JsonCallback<UserLevel>(getContext()) {
                    @Override
                    public void onSuccess(UserLevel userLevel, Call call, Response response) {
                    }
                });
    }
}
