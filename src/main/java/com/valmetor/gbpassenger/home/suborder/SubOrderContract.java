/*
 * Declares the presenter and view interfaces of a model-view-presenter pair for entering an order.
 * SubOrderIPresenter is told about each change to the begin and end addresses, via points, order
 * time, pay type, service mode and project id. It triggers commitOrder, map centring and
 * location-picker launches, and answers queries for service type, city id and order begin time.
 * SubOrderIView receives text and hint updates for each address field, the order date, guess-where
 * data and the confirm view state. Its parent interfaces tie it to the shared order-submit
 * contract, whose presenter is reached through getOrderSubmitPresenter.
 */
package com.valmetor.gbpassenger.home.suborder;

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

public interface SubOrderContract {

    /**
     * Presenter side; the view reports each edit through the notify methods and asks it to commit,
     * move the map or open the picker.
     */
    interface SubOrderIPresenter {

        void updateCompanyCenterAddress(boolean isStartAddress, PoiInfoBean newPoiInfo, HqCompanySelectedAddressBean companySelectedAddressBean);

        void commitOrder(boolean fromConfirmReCommit);

        int getServiceType();

        void setLimitedStartAddress(PoiInfoBean mPoiInfo);

        void setLimitedEndAddress(PoiInfoBean mPoiInfo);

        void notifyBeginAddressChanged(PoiInfoBean poiInfoBean);

        void notifyEndAddressChanged(PoiInfoBean poiInfoBean);

        PoiInfoBean getStartAddressPoiInfo();

        void notifyWayPointAddressChanged(ArrayList<ViaListBean> viaListBeanArrayList);

        /**
         * The second Date is named selectDate here, and it arrives alongside the start date when
         * the user changes the order time.
         */
        void notifyOrderTimeChanged(Date mStartDate, Date selectDate);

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
     * View side; extending OrderSubmitContract.View and IBaseView means an implementer must also
     * provide all of those interfaces' methods.
     */
    interface SubOrderIView extends OrderSubmitContract.View, IBaseView {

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
         * Present on both sides of the contract, so the start address can be read from the view as
         * well as the presenter.
         */
        PoiInfoBean getStartAddressPoiInfo();

        void showWayLocationHintText(String string);

        void showWayPointLocationText(String wayAddrStr);

        void showEndLocationHintText(String string);

        void showEndLocationText(String endAddrStr);

        void showBeginLocationHintText(String string);

        /**
         * The SpannableString overload carries styled text; the String overload below carries
         * plain text for the same field.
         */
        void showBeginLocationText(SpannableString spannableString);

        void showBeginLocationText(String cutacterSelectedPoiInfo);

        void resetWayPointStatus(boolean isLimited);

        /**
         * Queries the presenter side can put to the view to read these flags and the coupon id
         * from the screen.
         */
        boolean isEnergy();

        boolean isThirdParty();

        String getCouponId();
    }
}
