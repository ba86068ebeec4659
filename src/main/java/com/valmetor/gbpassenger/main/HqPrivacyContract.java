/*
 * Pairs a privacy-consent presenter, which checks the consent state, records agreement and builds
 * the dialog, with a view that is only told whether to show that dialog and for which agreement
 * id.
 */
package com.valmetor.gbpassenger.main;

import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.presenter.IBaseView;

public class HqPrivacyContract {
    public interface HqPresenter {

        /**
         * 隐私检测接口
         */
        void checkPrivacy();

        /**
         * 同意隐私协议
         */
        void agreePrivacy(String agreemenId);

        /**
         * 显示隐私协议
         */
        void showPrivacyDialog(BaseActivity context, String agreemenId);
    }


    public interface HqView extends IBaseView {

        /**
         * 是否显示隐私弹框
         *
         * @param state
         * @param agreemenId
         */
        void isShowPrivacyDialog(boolean state, String agreemenId);
    }
}
