/*
 * Declares the profile-edit request, taking a name and a sex string, and the view callback that
 * receives the saved values.
 */
package com.valmetor.gbpassenger.homeours;

import cn.xuhao.android.lib.presenter.IBaseView;

public class PersonalContract {
    public interface Presenter{
        void modifyPersonInfo(String userName, String sex);
    }
    public interface View extends IBaseView {
        void changeReCall(String name, String sex);
    }
}
