/*
 * Declares the two sides of a model-view-presenter pair for placing an order. SubNormalIPresenter
 * receives notify calls when the begin address, end address, via points, order time, pay type,
 * service mode or project id change. It also offers commitOrder, map moves, opening the location
 * picker and getters the view can query. SubNormalIView receives display calls for address texts,
 * hints, the order date, guess-where data and the confirm view. Through its parent interfaces it
 * also takes part in the shared order-submit contract, which the presenter exposes through
 * getOrderSubmitPresenter.
 */
package com.valmetor.gbpassenger.home.subnormal;

import android.text.SpannableString;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.normal.data.GuessWhereResp;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;

import java.util.ArrayList;
import java.util.Date;

public interface SubNormalContract {

    /**
     * Presenter side, called by the view whenever the user changes an order field or asks to
     * commit or pick a location.
     */
    interface SubNormalIPresenter {

        void updateCompanyCenterAddress(boolean isStartAddress, PoiInfoBean newPoiInfo, HqCompanySelectedAddressBean companySelectedAddressBean);

        /**
         * The flag tells an implementation whether this commit was issued again from the confirm
         * view rather than being the first attempt.
         */
        void commitOrder(boolean fromConfirmReCommit);

        int getServiceType();

        void setLimitedStartAddress(PoiInfoBean mPoiInfo);

        void setLimitedEndAddress(PoiInfoBean mPoiInfo);

        void notifyBeginAddressChanged(PoiInfoBean poiInfoBean);

        void notifyEndAddressChanged(PoiInfoBean poiInfoBean);

        PoiInfoBean getStartAddressPoiInfo();

        void notifyWayPointAddressChanged(ArrayList<ViaListBean> viaListBeanArrayList);

        void notifyOrderTimeChanged(Date mStartDate, Date mCalendarCurrentTime);

        void notifyPayTypeChanged();

        void notifyServiceModeChanged(int serviceFunction, OrderDetailSettingPresenter presenter);

        void notifyEditProjectIdChanged(String projectId);

        void notifyRecommendSportAttr(boolean enableRecommendSportAttr);

        void notifyPagerStatueChange(boolean isConfirm, int bottomMargin);

        Date getOrderBeginTime();

        String getCityId();

        void moveMapToCenter(int eventType);

        void updateCompanyQuotaLimitData();

        void beginPositionToLocationPickerActivity(int startSelectAddressReq);

        void endPositionToLocationPickerActivity(int endSelectAddressReq);

        void wayPointPositionToLocationPickerActivity(int wayPositionReq);

        void changeBeginCity(String cutCityName);

        void updateOwnerCircleMap();

        OrderSubmitContract.Presenter getOrderSubmitPresenter();
    }

    /**
     * View side; because it extends OrderSubmitContract.View and IBaseView, an implementer must
     * also supply every method of those two interfaces.
     */
    interface SubNormalIView extends OrderSubmitContract.View, IBaseView {

        void onEndAddSelect(HqCompanySelectedAddressBean companySelectedAddressBean, PoiInfoBean infoBean);

        void onGeoCompleted(PoiInfoBean poiInfoBean);

        void setBtnText(String title);

        void gotoConfirmView(Date orderDate, int minuteGain, PoiInfoBean beginPoiInfo, PoiInfoBean endPoiInfo);

        void confirmViewState(boolean open);

        void showOrderDateString(String orderDate);

        void showGuessWhere(GuessWhereResp data);

        void showCityIsNotInService(boolean inService);

        void updateSceneSpecialCarUi(UserSceneDetailsResponseData sceneData);

        void showDatePickDialog();

        /**
         * Declared on both the presenter and the view, so either side can be asked for the current
         * start address.
         */
        PoiInfoBean getStartAddressPoiInfo();

        void showWayLocationHintText(String string);

        void showWayPointLocationText(String wayAddrStr);

        void showEndLocationHintText(String string);

        void showEndLocationText(String endAddrStr);

        void showBeginLocationHintText(String string);

        /**
         * Overloaded with the String version below, so callers can pass either styled
         * SpannableString text or plain text for the begin location.
         */
        void showBeginLocationText(SpannableString spannableString);

        void showBeginLocationText(String cutacterSelectedPoiInfo);

        void resetWayPointStatus(boolean isLimited);

        /**
         * These three queries let the presenter side read flags and the coupon id from the screen
         * instead of keeping them itself.
         */
        boolean isEnergy();

        boolean isThirdParty();

        String getCouponId();
    }
}
