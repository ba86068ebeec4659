/*
 * Callback contract for the assistant-to-boss login: loading on and off, success with the user,
 * and failure with an error code.
 */
package com.valmetor.gbpassenger.setting.assistant;

import com.valmetor.gbpassenger.login.data.UserBean;

public interface HqAssistantAndBossInterListener {

    void showSuccess(UserBean userBean);

    void showError(int errorCode);

    void showLoading();

    void closeLoading();
}
