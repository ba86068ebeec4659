/*
 * Lazily builds one process-wide greenDAO session over the "sqyc-push" database and hands it out.
 * The context from the first `getInstance` call is kept; contexts passed later are ignored.
 */
package com.xuhao.android.libpush.db;

import android.content.Context;

import com.xuhao.android.libpush.db.dao.DaoMaster;
import com.xuhao.android.libpush.db.dao.DaoSession;

public class DaoManager {

    /**
     * `volatile` lets the double-checked lock in `getInstance` publish a fully constructed
     * instance to other threads.
     */
    private static volatile DaoManager Instance = null;
    private Context mContext;
    private DaoSession mDaoSession;

    private DaoManager(Context mContext) {
        this.mContext = mContext;
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(mContext, "sqyc-push", null);
        // Opening the writable database here creates or upgrades it synchronously inside the first
        // `getInstance` call.
        DaoMaster mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
    }

    public static DaoManager getInstance(Context mContext) {
        if (Instance == null) {
            synchronized (DaoManager.class) {
                if (Instance == null) {
                    Instance = new DaoManager(mContext);
                }
            }
        }
        return Instance;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }
}
