/*
 * Defines the view and presenter contract for the carpool order-detail panel as two nested
 * interfaces. View joins IBaseView with DetailSettingExposedView, so an implementation must also
 * supply every callback of ExposedView plus the four-argument estimate overloads. Presenter joins
 * OrderPresenter for car-type, estimate, pay-type and quota fetches, OrderJumpPresenter for
 * navigation and OrderNotifyPresenter for change notifications, then adds panel-specific calls.
 * Several names appear on both View and Presenter, such as setBusinessFeeLimitedNum,
 * setProjectIdViewVisible and showNormalOrCarPoolUi; the fee-limit one takes three strings on the
 * View and two on the Presenter.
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

public interface CarPoolOrderDetailSettingContract {

    /**
     * Because both supertypes are combined, an implementer holds two showEstimateInfo and two
     * clearEstimateInfo overloads, three and four strings long.
     */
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

        void setProjectIdViewVisible(boolean visible, String projectName);

        /**
         * 用户改签订单 填充叫车语数据
         *
         * @param pickUpUseCarData 叫车语数据
         */
        void fillPickUpUseCarData(String pickUpUseCarData);

        /**
         * Takes two independent flags, isEnterBack and isGroupCanSetExtra, whereas the same-named
         * method on OrderDetailSettingContract.View takes isShow and needShowArrows.
         */
        void setPassengerVisible(boolean isEnterBack, boolean isGroupCanSetExtra);

        /**
         * 展示是否展示为代叫面板
         *
         * @param isDesignated 是否展示为代叫面板 true 代表展示； false 代表不展示
         */
        void setCarTypeVisible(boolean isDesignated);

        void showSelectTime(boolean show);

        /**
         * 监测下单的支付类型，机构兼容处理
         */
        int getOrderPayType();

        /**
         * 填充优惠券信息
         */
        void fillDiscountFee(String discountFee);

        void fillEstFeeAd(String feeAd);

        void showEstimateErrorLayout();

        void hideEstimateErrorLayout();

        /**
         * The luggage count arrives as a String, matching the String taken by
         * Presenter.luggageNumChange.
         */
        void showLuggageNum(String num);

        void showLoadDataErrorLayout();

        void hideLoadDataErrorLayout();

        /**
         * 后台配置的企业差旅上限：上限金额、上限预算比例 0-100 和超限提示文字
         */
        void setBusinessFeeLimitedNum(String feeNum, String quotaPercent, String tip);

        void setEstimateNameTv(String msg);

        void showCurrentOrderType(int orderType);

        /**
         * 是否为用户
         */
        void showNormalOrCarPoolUi(boolean isOrdinaryUi);

        /**
         * Carpool counterpart of setBusinessFeeLimitedNum, with the same three arguments.
         */
        void setCarPoolBusinessFeeLimit(String feeNum, String quotaPercent, String tip);
    }

    /**
     * Because all three parents are combined, an implementation must supply every fetch, jump and
     * notify method they declare in addition to the ones below.
     */
    interface Presenter extends OrderPresenter, OrderJumpPresenter, OrderNotifyPresenter {

        <T extends OrderBaseBean.Builder> void fillOrderBean(T builder);

        boolean isNormalUser();

        /**
         * 选择行李数量
         */
        void toSelectLuggageNumber(int requestCode);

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

        void luggageNumChange(String luggageNum);

        /**
         * Presenter-side partner of the view's three-argument setBusinessFeeLimitedNum. It takes
         * only the limit amount and the budget percentage.
         */
        void setBusinessFeeLimitedNum(String feeNum, String quotaPercent);

        void loadDataForShow();

        /**
         * Its View counterpart of the same name also takes one boolean, there called isOrdinaryUi.
         */
        void showNormalOrCarPoolUi(boolean isNormalUi);

        void setProjectIdViewVisible(boolean isNeed, String projectIdHint);

        /**
         * 是否为代叫页面
         */
        int isDesignateDriver();

        void setCurrentOrderType(int orderType);

        int getServiceModeType();

        @Override
        void notifyServiceModeChanged(int serviceModeType);

        void showThirdParty(boolean isShowThirdParty);
    }
}
