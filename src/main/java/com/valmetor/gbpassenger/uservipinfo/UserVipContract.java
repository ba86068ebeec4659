/*
 * Pairs the view and presenter interfaces for loading a user's ride count and mileage.
 */
package com.valmetor.gbpassenger.uservipinfo;

import cn.xuhao.android.lib.presenter.IBaseView;

public class UserVipContract {

    public interface UserVipView extends IBaseView {

        void showCarUsedInfo(String carCount, String mils);

    }

    public interface Presenter {

        void fetchCarUsedInfo();

    }
}
