/*
 * Defines the view and presenter contract for the order-detail panel, with the same nested layout
 * and supertypes as CarPoolOrderDetailSettingContract: View extends IBaseView and
 * DetailSettingExposedView, and Presenter extends OrderPresenter, OrderJumpPresenter and
 * OrderNotifyPresenter. On top of the shared fill and show methods it adds passenger-count and
 * luggage pickers, separate visibility switches for the driver, line, pay and bus areas, and
 * presenter calls that rebuild passenger and luggage option lists. Counts travel as Strings
 * between the View and the presenter's change callbacks.
 */
package com.valmetor.gbpassenger.home.widget.orderdetailsetting;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;

import java.util.Date;
import java.util.List;

/**
 * 定制、专车下单View,
 */
public interface OrderDetailSettingContract {

    interface View extends IBaseView, DetailSettingExposedView {

        void fillPassengerData(@Nullable SelectContact selectContact);

        /**
         * 订单改签时填充用车时间
         *
         * @param useCarDate 用车时间
         */
        void fillUseCarData(@Nullable Date useCarDate);

        void fillCarTypeListData(List<CarTypeResponse.CarType> carTypeList, CarTypeResponse.CarType selectCarType);

        void fillDiscountTip(String tip, String detailTip);

        /**
         * 增加支付类型数据展示
         *
         * @param payWayList  支付类型列表
         * @param defaultType 默认支付类型
         */
        void fillPayTypeData(List<PayWayData> payWayList, PayWayData defaultType);

        void fillSelectDriverData(List<HqDriverBean> hqDriverList);

        void setProjectIdViewVisible(boolean show, String projectName);

        /**
         * 用户改签订单 填充叫车语数据
         *
         * @param pickUpUseCarData 叫车语数据
         */
        void fillPickUpUseCarData(@Nullable CharSequence pickUpUseCarData);

        /**
         * 是否显示角色选择区域，依据组的选择模式决定
         *
         * @param isShow 角色选择区域是否显示
         */
        void setPassengerVisible(boolean isShow, boolean needShowArrows);

        /**
         * 展示是否展示为代叫面板
         *
         * @param isDesignated 是否展示为代叫面板 true 代表展示； false 代表不展示
         */
        void setCarTypeVisible(boolean isDesignated);

        /**
         * 设置司机选择区域是否可见
         *
         * @param visible true为不可见，false为可见
         */
        void setSelecteLayoutVisible(boolean visible);

        /**
         * 设置支付方式区域是否可见
         *
         * @param visible true为不可见，false为可见
         */
        void setPayTypeVisible(boolean visible);

        /**
         * Unlike setSelecteLayoutVisible and setPayTypeVisible above, no meaning for true is
         * documented for this flag or for setLineVisible.
         */
        void setDriverVisible(boolean visible);

        void setLineVisible(boolean visible);

        /**
         * Selects by int car type id, whereas fillCarTypeListData takes CarType objects.
         */
        void busDeafultSelectCarType(int carTypeId);

        void setBusPayAndPassagerVisible(boolean visible);

        void showSelectTime(boolean show);

        /**
         * 监测下单的支付类型，机构兼容处理
         */
        int getOrderPayType();

        void isShowPassageAndLuggageNumLayout(boolean isBusCustomized);

        /**
         * 填充优惠券信息
         */
        void fillDiscountFee(String discountFee);

        void fillEstFeeAd(String feeAd);

        void showEstimateErrorLayout();

        void hideEstimateErrorLayout();

        /**
         * Counts are Strings here and in the presenter's passagerNumChange and luggageNumChange.
         */
        void showPassagerNum(String passagerNum);

        void showLuggageNum(String num);

        /**
         * Both pickers take the same four arguments: the option strings, a highlighted value, an
         * int index and a fromWhereInterative string.
         */
        void showLuggageNumberPickDialog(List<String> luggageNums, String luggageHighLightNum, int currentIndex, String fromWhereInterative);

        void showPassageNumberPickDialog(List<String> luggageNums, String luggageHighLightNum, int currentIndex, String fromWhereInterative);

        void showLoadDataErrorLayout();

        void hideLoadDataErrorLayout();

        /**
         * 后台配置的企业差旅上限：上限金额、上限预算比例 0-100 和超限提示文字
         */
        void setBusinessFeeLimitedNum(String feeNum, String quotaPercent, String tip);

        void setEstimateNameTv(String msg);

        void showCurrentOrderType(int orderType);
    }

    /**
     * Declares no getServiceModeType of its own, but still inherits notifyServiceModeChanged from
     * OrderNotifyPresenter.
     */
    interface Presenter extends OrderPresenter, OrderJumpPresenter, OrderNotifyPresenter {

        void addPassageAndLuggageList(int passageNum);

        void updateLuggageTopLimit(int tempSelectPassageNum, int type);

        <T extends OrderBaseBean.Builder> void fillOrderBean(T builder);

        void showOrderDetailLayout();

        boolean isNormalUser();

        /**
         * 选择乘客人数
         */
        void toSelectPassagerNumber();

        /**
         * Takes no request code, unlike the carpool presenter's toSelectLuggageNumber(int).
         */
        void toSelectLuggageNumber();

        /**
         * 星级拼车上下班时间选择工具条
         */
        void selectorTime();

        int getPayTypeId();

        /**
         * 关闭面板时修复因网络请求，修改预估价格之类的控件异常问题（由于开启面板时可能出现预估价格还在显示loading就关闭面板导致的异常）
         */
        void fixEstErrorRunnable();

        void fixLoadDataErrorRunnable();

        FragmentManager getFragmentManager();

        void passagerNumChange(String passagerNum);

        void luggageNumChange(String luggageNum);

        /**
         * Two-argument partner of the View's three-argument setBusinessFeeLimitedNum, which also
         * carries the tip text.
         */
        void setBusinessFeeLimitedNum(String feeNum, String quotaPercent);

        void loadDataForShow();

        void setProjectIdViewVisible(boolean isNeed, String projectIdHint);

        /**
         * 是否为代叫页面
         */
        int isDesignateDriver();

        /**
         * Its flags are isDesignateBooking and isNoramlUser, while the View's setPassengerVisible
         * takes isShow and needShowArrows.
         */
        void setPassengerVisible(boolean isDesignateBooking, boolean isNoramlUser);

        /**
         * Takes an int order type like View.showCurrentOrderType.
         */
        void setCurrentOrderType(int value);

        void showThirdParty(boolean isShowThirdParty);
    }
}
