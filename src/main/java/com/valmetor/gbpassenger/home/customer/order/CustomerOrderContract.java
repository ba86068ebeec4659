/*
 * Declares the view and presenter interfaces of the customer order screen in an MVP split. They
 * hold the same members as the normal-screen contract, except that this presenter has no
 * updateOwnerCircleMap. The presenter exposes the chosen start address, order time, service type
 * and city, and it takes picker launches and order commits. The view receives texts, hints and
 * confirm-state changes and answers queries about its own selections. Both sides also take part in
 * order submission through OrderSubmitContract.
 */
package com.valmetor.gbpassenger.home.customer.order;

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

public interface CustomerOrderContract {
    /*
        View
     */
    public interface CustomerOrderIView extends OrderSubmitContract.View , IBaseView {
        //MVP Model Callback
        void showCityIsNotInService(boolean is);
        void showOrderDateString(String orderDate);
        void onGeoCompleted(PoiInfoBean poiBean);
        void gotoConfirmView(Date beginDate, int minuteGain, PoiInfoBean fromPoiInfo, PoiInfoBean toPoiInfo);
        void showGuessWhere(GuessWhereResp guess);
        void updateSceneSpecialCarUi(UserSceneDetailsResponseData userSceneDetailsResponseData);
        //MVP Presenter Callback
        void showBeginLocationText(SpannableString spannableString);
        /**
         * This is the plain-text overload of showBeginLocationText. Both overloads must be
         * implemented, and the argument type picks which one runs.
         */
        void showBeginLocationText(String locationText);
        void showWayPointLocationText(String locationText);
        void showEndLocationText(String locationText);
        void showBeginLocationHintText(String locationHintText);
        void showWayLocationHintText(String locationHintText);
        void showEndLocationHintText(String locationHintText);
        void onEndAddSelect(HqCompanySelectedAddressBean myAddressBean, PoiInfoBean poiInfo);
        void setBtnText(String btnContent);
        void resetWayPointStatus(boolean isCancelPos);
        void showDatePickDialog();
        /**
         * 订单是否已确认
         */
        void confirmViewState(boolean isConfirm);
        /**
         * These methods return state held by the view instead of receiving data like the callbacks
         * above.
         */
        public int getShowThirdCar();
        public int getNavigationType();
        public String getCouponId();
        public PoiInfoBean getStartAddressPoiInfo();
        boolean isEnergy();
        boolean isThirdParty();

    }


    /*
        Presenter
     */
    public interface CustomerOrderIPresenter {
        //用户一系列已选择的内容封装起来
        public PoiInfoBean getStartAddressPoiInfo();
        public Date getOrderBeginTime();
        public int getServiceType();
        public String getCityId();
        /**
         * Gives callers access to the nested submission presenter, so OrderSubmitContract
         * operations go through this object.
         */
        public OrderSubmitContract.Presenter getOrderSubmitPresenter() ;

        //MVP Model Callback
        public void moveMapToCenter(int mapPaddingBottom);
        public void beginPositionToLocationPickerActivity(int requestCode);
        public void wayPointPositionToLocationPickerActivity(int requestCode);
        public void endPositionToLocationPickerActivity(int requestCode);
        public void commitOrder(boolean isForceSubmit);
        public void changeBeginCity(String cityName);

        //MVP View Callback
        void notifyPagerStatueChange(boolean isConfirm,int bottomMargin) ;
        void notifyPayTypeChanged();
        void notifyEditProjectIdChanged(String id);
        void notifyRecommendSportAttr(boolean show_recommend);
        /**
         * Passes the previous service mode together with the settings presenter, so an
         * implementation can compare old and new modes.
         */
        void notifyServiceModeChanged(int oldServiceMode, OrderDetailSettingPresenter orderDetailSettingPresenter);
        void notifyBeginAddressChanged(PoiInfoBean poiInfoBean);
        void notifyWayPointAddressChanged(ArrayList<ViaListBean> poiInfoBeans);
        void notifyEndAddressChanged(PoiInfoBean poiInfoBean);
        void  updateCompanyQuotaLimitData();
        /**
         * The order time arrives as a begin and end Date pair.
         */
        void notifyOrderTimeChanged(Date beginDate,Date endDate);
    }
}
