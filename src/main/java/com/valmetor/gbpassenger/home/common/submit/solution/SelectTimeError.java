/*
 * Wraps a local broadcast. registerLocalBroadCast listens for CHOOSE_TIME_ERROR_NOTIFY and passes
 * the OrderResult stored under CHOOSE_TIME_ORDER_RESULT to the callback. unRegisterLocalBroadCast
 * removes that same receiver through the same context.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmetor.gbpassenger.home.data.OrderResult;

/**
 * 选择时间下单页广播
 */
public class SelectTimeError {

    private Context mContext;

    private BroadcastReceiver mReceiver;

    public static final String CHOOSE_TIME_ERROR_NOTIFY = "choose_time_err_notify";
    public static final String CHOOSE_TIME_ORDER_RESULT = "choose_time_order_result";


    public SelectTimeError(Context context) {
        mContext = context;
    }

    public void registerLocalBroadCast(final ISelectTimeErrorInterface iSelectTimeErrorInterface) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CHOOSE_TIME_ERROR_NOTIFY);
        // The receiver is created only on the first call, so the callback given then is the one
        // kept. Later calls re-register that same receiver with a new filter.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (iSelectTimeErrorInterface != null) {
                        // The extra is read as a Parcelable and cast, so a sender must put an
                        // OrderResult there; a missing extra passes null to the callback.
                        iSelectTimeErrorInterface.timeError((OrderResult) intent.getParcelableExtra(CHOOSE_TIME_ORDER_RESULT));
                    }
                }
            };
        }
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
    }

    public void unRegisterLocalBroadCast() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

}
