/*
 * Pairs the presenter call that loads a scene's details with the view callbacks that either build
 * the service UI from the result or close the screen.
 */
package com.valmetor.gbpassenger.main.submain;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;

public class MainSubContract {

    public interface SubPresenter {
        void fetchUserSceneData(String sceneId,String templateId,String mCouponId);
    }

    public interface MainSubView extends IBaseView {
        void constructServiceUiProcess(UserSceneDetailsResponseData responseData);
        void finishActivity();
    }
}
