/*
 * Defines the contract between the customer main screen and its presenter. MainView lists the UI
 * actions the presenter can call, such as refreshing personal data, rebuilding the home layout for
 * a city, asking for a city with a string-resource message, and showing unpaid bills. Presenter
 * lists the data loads the screen starts.
 */
package com.valmetor.gbpassenger.main.customermain;

import androidx.annotation.StringRes;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderPostPayInfoBean;
import com.valmetor.gbpassenger.home.customer.databean.CustomerHomeResponseData;
import com.valmetor.gbpassenger.main.data.HqPersonalInfoBean;

import java.util.List;

public class HqCustomerMainContract {

    public interface MainView extends IBaseView {

        void refreshPersonalData(HqPersonalInfoBean hqUser);

        void toSelectCity(@StringRes int message);

        void closeDrawer();

        /**
         * 构造所选城市的首页外观
         */
        void constructChangeCityUiProcess(CustomerHomeResponseData responseData, boolean changedCity);

        void reLoadHomeData(@StringRes final int message, String cityId, boolean changedCity);

        void updateEmergency();

        /**
         * Gets the whole response wrapper, not only the bill list, so the view can read the code
         * and message itself.
         */
        void showUnPayBill(BaseResp<List<OrderPostPayInfoBean>> listBaseResp);

        void finishActivity();

        void showCurrentCityOutOfService();

    }

    public interface Presenter {

        void getPersonalInfoData();

        /**
         * 获取城市
         */
        void fetchCityData();

        /**
         * 获取首页数据
         *
         * @param cityID   城市ID
         * @param isReload true 重新加载的数据
         */
        void fetchHomeData(String cityID, boolean isReload);


        /**
         * 获取账单查询
         */
        void getUnPayBillData();
    }

}
