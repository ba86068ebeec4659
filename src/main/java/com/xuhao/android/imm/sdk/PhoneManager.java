/*
 * Process-wide holder that, when first created, subscribes a default PhoneStateListener to
 * call-state changes from the telephony service and keeps the context, manager and listener.
 */
package com.xuhao.android.imm.sdk;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneManager
{
    private static PhoneManager instance = null;
    private PhoneManager(Context context){
        this.mContext = context;
        mTelephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneStateListener = new PhoneStateListener();
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    /**
     * Synchronized so that racing first calls build one instance; the first caller's context is
     * kept and later ones are ignored.
     */
    public static synchronized PhoneManager getInstance(Context context){
        if (instance == null){
            instance = new PhoneManager(context);
        }
        return instance;
    }
    private Context mContext;
    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mPhoneStateListener;
}
