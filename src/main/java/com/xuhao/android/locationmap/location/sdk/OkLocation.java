/*
 * Static entry point for the location library. initialize must be called once, with the
 * Application and options, before the other methods; it stores the application context and hands
 * the options to the OkLocationManagerRetriever singleton. Each with overload asks that retriever
 * for a manager tied to a fragment, activity, context or presenter, and getCurrentLocationPolicy
 * reads the policy from it. getCurrentLocation needs no initialization, since it only returns the
 * last fix stored on AbsLocationManager.
 */
package com.xuhao.android.locationmap.location.sdk;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.xuhao.android.locationmap.location.common.AbsLocationManager;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;

public class OkLocation {
    private static Application app;
    private static OkLocationManagerRetriever retriever;
    private static boolean isInit = false;

    /**
     * Ensure that this class is never constructed.
     */
    private OkLocation() {
    }

    public static void initialize(@NonNull Application application, OkLocationOptions options) {
        // A second call throws before any state changes, so the first options stay in force.
        assertIsNotInit();
        isInit = true;
        retriever = OkLocationManagerRetriever.getInstance();
        retriever.setOptions(options);
        // A non-null app is what assertIsInit checks first.
        app = (Application) application.getApplicationContext();
    }

    public static IOkLocationManager with(Fragment fragment) {
        assertIsInit();
        return retriever.get(fragment);
    }

    public static IOkLocationManager with(FragmentActivity activity) {
        assertIsInit();
        return retriever.get(activity);
    }

    public static IOkLocationManager with(Context context) {
        assertIsInit();
        return retriever.get(context);
    }

    public static IOkLocationManager with(AbsPresenter presenter) {
        assertIsInit();
        return retriever.get(presenter);
    }

    public static OkLocationOptions.LocationPolicy getCurrentLocationPolicy() {
        assertIsInit();
        return retriever.getOptionsPolicy();
    }

    private static void assertIsNotInit() throws RuntimeException {
        if (app != null || isInit) {
            throw new RuntimeException("不能初始化多次");
        }
    }

    /**
     * Each failed check throws a RuntimeException; every public method except getCurrentLocation
     * runs this check first.
     */
    private static void assertIsInit() throws RuntimeException {
        if (app == null) {
            throw new RuntimeException("上下文不能为空");
        }
        if (!isInit) {
            throw new RuntimeException("定位需要先初始化,请先先初始化");
        }
    }

    /**
     * 获取最后一次定位的位置
     *
     * @return 最后一次定位的位置
     */
    public static OkLocationInfo getCurrentLocation() {
        // Null until some manager has stored a successful fix.
        return AbsLocationManager.CurrentLocation;
    }
}
