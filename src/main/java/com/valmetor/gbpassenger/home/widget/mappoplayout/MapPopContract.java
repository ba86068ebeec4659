/*
 * Declares the view and presenter sides of the map bubble widget. The presenter takes pop data
 * from a caller or from the socket and drives the view's bubble, its time label and the pin's
 * jumping animation. attach registers the presenter as a lifecycle observer of the given source.
 */
package com.valmetor.gbpassenger.home.widget.mappoplayout;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.home.data.MapPopData;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public class MapPopContract {

   public  interface IMapPopContView extends IBaseView{

        void resetUI();

        void hidePop();

        void showPop();

        void showPopTime();

        void hidePopTime();

        void startPinViewHappyJumping();

        void stopPinViewJumping();


        void showMapPopData(MapPopData mapPopData);

    }

    public interface IMapPopContPresenter {

        void attach(ILifecycleObservable iLifecycleObservable);

        void setPopData(MapPopData mapPopData);


        void hidePop();

        void showPop();

        void startPinViewHappyJumping();

        void stopPinViewJumping();


        void fetchPopData(int serviceType, OkLocationInfo.LngLat lngLat, String city, String groupId);

        /**
         * This only records a flag in the presenter, and it takes effect the next time pop data is
         * displayed.
         */
        void setCanShow(boolean show);

    }
}
