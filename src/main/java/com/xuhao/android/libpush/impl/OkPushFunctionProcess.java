/*
 * Lazy singleton that chooses the push backend. Construction always selects `OkGeTuiPush` with
 * `PHONE_TYPE_OTHERS`, and `getIOkPushProcess` rebuilds that choice if the backend field is ever
 * null.
 */
package com.xuhao.android.libpush.impl;

import com.xuhao.android.libpush.impl.getuipush.OkGeTuiPush;

/**
 * @about 该类控制推送的生命周期
 */
public class OkPushFunctionProcess {

    private final String TAG = OkPushFunctionProcess.class.getSimpleName();

    /**
     * Phone-type codes; in this class only `PHONE_TYPE_OTHERS` is ever assigned.
     */
    public static final int PHONE_TYPE_OTHERS = 1;
    public static final int PHONE_TYPE_HUAWEI = 2;
    public static final int PHONE_TYPE_XIAOMI = 3;

    public static OkPushFunctionProcess getInstance() {
        if (INSTANCE == null) {
            synchronized (OkPushFunctionProcess.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OkPushFunctionProcess();
                }
            }
        }
        return INSTANCE;
    }

    private static OkPushFunctionProcess INSTANCE = null;

    private int phoneTypeInt = PHONE_TYPE_OTHERS;

    private IOkPushProcess mIOkPushProcess;

    private OkPushFunctionProcess() {
        initCurrentPush();
    }

    /**
     * Device type is not inspected: every call sets the type to OTHERS and creates a new
     * `OkGeTuiPush`.
     */
    private void initCurrentPush() {
        phoneTypeInt = PHONE_TYPE_OTHERS;
        mIOkPushProcess = new OkGeTuiPush();
    }

    public IOkPushProcess getIOkPushProcess() {
        if (mIOkPushProcess == null) {
            initCurrentPush();
        }
        return mIOkPushProcess;
    }

    public int getPhoneTypeInt() {
        return phoneTypeInt;
    }
}
