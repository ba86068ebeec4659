/*
 * Defines the contract between a daily-ride ordering screen and its presenter. The presenter holds
 * the start date, order date and service type, and is notified when addresses, date, service type,
 * city or pay type change. It updates the view through text setters, paired show/hide error calls
 * and a usable/unusable state. The view also takes the order-submit callbacks, for the presenter
 * that getOrderSubmitPresenter returns.
 */
package com.valmetor.gbpassenger.home.daily;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitPresenter;

import java.util.Date;

public class DailyContract {
    /**
     * Implementations must also handle every OrderSubmitContract.View callback.
     */
    public interface View extends OrderSubmitContract.View, IBaseView {
        void showBeginLocationText(String text);

        void showEndLocationText(String text);

        void showServiceTypeText(String text);

        /**
         * [乘车时间]
         */
        void showOrderDateText(String text);

        /**
         * [委托餐变更]
         */
        void mealChanged(String mealTips);

        /**
         * [乘车时间]
         */
        void showDatePickDialog();

        /**
         * Shown and hidden in pairs, so each show needs a matching hide once the input is valid.
         */
        void showServiceTypeError();

        void hideServiceTypeError();

        void showStartDateError();

        void hideStartDateError();

        /**
         * The reason text is shown to the user; showUsable clears this state.
         */
        void showUnUsable(String reason);

        void showUsable();
    }

    public interface Presenter {
        /**
         * May be null, so callers must check before reading it.
         */
        @Nullable
        Date getStartDate();

        @Nullable
        Date getOrderDate();

        int getServiceType();

        /**
         * [乘车时间]
         */
        void notifyOrderDateHasChanged(Date date);

        /**
         * [服务类型切换]
         */
        void notifyServiceTypeHasChanged(int type);

        void notifyBeginAddressChanged(PoiInfoBean infoBean);

        void notifyEndLocationChanged(PoiInfoBean infoBean);

        void toBeginLocationPickerActivity(int requestCode);

        void toEndLocationPickerActivity(int requestCode);

        OrderSubmitPresenter getOrderSubmitPresenter();

        /**
         * [切换城市]
         */
        void notifyCityChange(CityInfo cityInfo);

        void submitOrder();

        /**
         * Intended as a check before submitOrder.
         */
        boolean canSubmit();

        void fetchDailyComboData(String groupIds);

        /**
         * [请求预约时间]
         */
        void fetchDailyPreTime();

        void serviceTypeTroubleShot();

        void decideUsable();

        void notifyPayTypeChanged();
    }

}
