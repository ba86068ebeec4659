package com.xuhao.android.imm.provider;

import android.content.Context;

import com.xuhao.android.imm.utils.ActivityUtils;

/** Holds the application context for chat code that has none of its own. */
public class ContextProvider {
    private static final ContextProvider INSTANCE = new ContextProvider();
    private Context mContext;

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        ActivityUtils.register(mContext);
    }

    public Context getContext() {
        return mContext;
    }
}
