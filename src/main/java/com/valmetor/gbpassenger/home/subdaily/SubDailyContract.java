package com.valmetor.gbpassenger.home.subdaily;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitPresenter;

import java.util.Date;

/**
 * Contract between the daily order screen and its presenter. The view also has to implement
 * everything in OrderSubmitContract.View.
 */
public class SubDailyContract {

    public interface View extends OrderSubmitContract.View, IBaseView {
        //show the location address text - the start address on view
        void showBeginLocationText(String address);

        //show the location address text - the end address on view
        void showEndLocationText(String locationStr, String hintStr);

        //this will open a calendar dialog
        void showDatePickDialog();

        void showOrderDateText(String dateStr);

        //show the meal text on view
        void mealChanged(String mealStr);

        /**
         * Marks the form unusable and shows tipMsg. showUsable undoes this.
         */
        void showUnUsable(String tipMsg);

        void showUsable();

        //show-hide the start date error
        void showStartDateError();

        void hideStartDateError();

        void showServiceTypeText(String serviceTypeText);

        void showServiceTypeError();

        void hideServiceTypeError();
    }

    public interface Presenter {
        void updateCompanyQuotaLimitData();

        void notifyCityChange(CityInfo city);

        void showMsgToast(int resId);

        void notifyPayTypeChanged();

        void setSkipMinuteTime(int skipMinuteTime);

        void notifyEditProjectIdChanged(String projectId);

        void notifyServiceTypeHasChanged(int serviceType);

        void toBeginLocationPickerActivity(int requestCode);

        void toEndLocationPickerActivity(int requestCode);

        void notifyBeginAddressChanged(PoiInfoBean poi);

        void notifyEndLocationChanged(PoiInfoBean poi);

        //set the client selected date to presenter
        void notifyOrderDateHasChanged(Date selectedDate);

        void submitOrder();

        void decideUsable();

        void serviceTypeTroubleShot();

        //get all daily combo
        void fetchDailyComboData(String groupIds);

        void fetchDailyPreTime();

        /**
         * Returns the service type last set through notifyServiceTypeHasChanged.
         */
        int getServiceType();

        boolean canSubmit();

        /**
         * May return null, so callers must check before using the date.
         */
        @Nullable
        Date getStartDate();

        @Nullable
        Date getOrderDate();

        /**
         * Gives access to the shared order submit presenter that this contract's view also serves.
         */
        OrderSubmitPresenter getOrderSubmitPresenter();

    }
}
