/*
 * Defines the View and Presenter interfaces for login. The activity calls fetchVerificationNumber
 * and login, and presenters report back through View methods for send-code button state and text,
 * the image dialog, result messages and filling in a received code.
 */
package com.valmetor.gbpassenger.login;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.login.data.UserBean;

public class LoginContract {
    public interface View extends IBaseView {

        void showImageVerificationDialog(String phone);

        void dismissImageVerificationDialog();

        void enableSendCodeBtn();

        void disableSendCodeBtn();

        void resetSendCodeBtnText();

        void showCountDownNum(long second);

        void showSendCodeSuccess();

        void showSendCodeError(int code);

        void showLoginSuccess(UserBean jsonUserData);

        void showLoginError(int errorCode);

        void fillVerifyCode(String code);
    }

    public interface Presenter {
        void fetchVerificationNumber(String phone);

        void startCountNum();

        void observerSms();

        void login(String phone, String code);
    }
}
