/*
 * Defines both sides of the splash presenter-view pair: SplashActivity implements SplashView and
 * calls SplashPresenter, and the presenter reports ads, countdown, city problems and network
 * failures back through the view.
 */
package com.valmetor.gbpassenger.splash;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.main.data.RecommendAds;

public class SplashContract {

    public interface SplashPresenter {

        void notifyDataUri(String mAction, String extraMsg,String extraMobile);

        void prepareMapData(Runnable afterInitialised);

        void prepareAppData();

        void requestLocation();

        void fetchCityADData();

        void fetchAdvertHomeData();

        void skip();

        void toAdPage();

    }

    public interface SplashView extends IBaseView {

        void showCityIsNotInServing();

        void showFitchCityInfoField();

        void showLocationField();

        void showSplashAd(RecommendAds advertData);

        void showCountdownText(long millis);

        void networkNotAvailable(Runnable retryRunnable);
    }

}
