/*
 * Defines the contract between the main screen and its presenter. The presenter side starts
 * fetches and returns nothing, so results reach the screen through the view's show and update
 * methods. The one exception is fetchCurrentOrder, which hands its result to a CallBack.
 * MainActivity implements the view side and reacts only to city ads and account status.
 */
package com.valmetor.gbpassenger.main;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.httpcallback.CallBack;
import com.valmetor.gbpassenger.login.data.UserLevel;
import com.valmetor.gbpassenger.login.sdk.AccountStatus;
import com.valmetor.gbpassenger.main.data.AdImaListEntity;
import com.valmetor.gbpassenger.main.data.OrderStatusTipResponse;
import com.valmetor.gbpassenger.main.data.RespGetCenterNotifyByCityId;

import java.util.List;

/**
 * contract for main view(fragment) and presenter
 */
public class MainContract {
    public interface Presenter{

        void fetchPersonalCenterNotify();
        void getCompanyService();

        void fetchUserLevelInfo();

        /**
         * MainActivity calls this with false once the update check finds no new version.
         */
        void fetchCityAdDataFromDb(boolean isNeedReject);

        void viewAdDetails();
        /**
         * This is the only presenter method that returns its result through a callback instead of
         * the view.
         */
        void fetchCurrentOrder(CallBack<OrderStatusTipResponse> callBack);
    }

    public interface MainView extends IBaseView {


        /**
         * 展示订单条tip
         */
        void showOrderCount(int orderCount);

        /**
         * 展示用户等级
         */
        void showUserLevelInfo(UserLevel userLevel);

        /**
         * 获取消息列表
         * @param response
         */
        void showPersonalCenterData(RespGetCenterNotifyByCityId response);

        /**
         * 展示优惠券数量
         */
        void showDiscountAmount();


        /**
         * 广告页弹框 ------ 当前城市广告
         *
         * @param response ads
         */
        void showCityAds(List<AdImaListEntity> response);

        /**广告页弹框 ------ 当前城市无广告
         */
        void showNoneOfCityAds();

        /**
         * 广告icon 是否展示
         *
         * @param flag true show icon
         */
        void updateAdVisible(boolean flag);

        /**
         * MainActivity acts on this only for ACCOUNT_EXCEPTION, showing a dialog that can dial the
         * service number.
         */
        void showAccountStatusAndLoginComplete(AccountStatus accountStatus);

        void requestDrawLayoutRefresh();

        void closeDrawer();
    }

}
