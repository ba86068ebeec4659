/*
 * Loads the personal profile for OursNewFragment and passes it to the view. A request is made when
 * the fragment calls fetchData, and when a sticky LoginEvent arrives while a user is cached.
 * EventBus registration happens in onCreate and is undone in onDestroy.
 */
package com.valmetor.gbpassenger.homeours;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.LoginEvent;
import com.valmetor.gbpassenger.homeours.data.OurBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OursNewPresent extends AbsPresenter<OursNewContract.OursFragmentView> implements OursNewContract.Presenter {

    /**
     * Sticky delivery means a login posted before registration still triggers a load; without a
     * cached UserBean nothing is requested.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {
        UserBean userBean=Login.getUserInfo();
        if(userBean!=null){
            fetchData();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    public OursNewPresent(@NonNull OursNewContract.OursFragmentView view) {
        super(view);
    }

    /**
     * Sends a GET to the new personal-info URL and lets JsonCallback parse the body into
     * BaseResp<OurBean>. Code 1 forwards data to the view; code 0 shows the server message or,
     * when that is empty, the translated text for code 0; a null response or any other code is
     * ignored.
     */
    @Override
    public void fetchData() {
        PaxOk.get(RequestUrl.getNewPersonalInfo())
                .execute(new JsonCallback<BaseResp<OurBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<OurBean> mResponse, Call call, Response response) {
                        if(mResponse!=null){
                            switch (mResponse.code){
                                case 1:
                                    mView.setData2Contral(mResponse.data);
                                    break;
                                case 0:
                                    if (!TextUtils.isEmpty(mResponse.msg)){
                                        OursNewPresent.this.showToast(mResponse.msg);
                                    }else {
                                        OursNewPresent.this.showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // Both failure overrides only delegate to JsonCallback, so errors get its
                    // default handling.
                    @Override
                    public void onAfter(BaseResp<OurBean> resp, Exception e) {
                        super.onAfter(resp, e);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
