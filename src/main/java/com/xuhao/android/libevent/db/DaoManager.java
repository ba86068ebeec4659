/*
 * Lazily builds one process-wide greenDAO session over the database named "sqyc-event", opened
 * through MySQLiteOpenHelper, and serves it through getInstance(context).getSession(). The
 * constructor opens the database writable, so the first getInstance call does disk work on the
 * calling thread.
 */
package com.xuhao.android.libevent.db;

import android.content.Context;

import com.xuhao.android.libevent.db.dao.DaoMaster;
import com.xuhao.android.libevent.db.dao.DaoSession;

public class DaoManager {

    /**
     * volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    private static volatile DaoManager Instance = null;

    private Context mContext;

    private DaoSession mDaoSession;

    private DaoManager(Context context) {
        this.mContext = context;

        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(mContext, "sqyc-event", null);
        DaoMaster mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
    }

    public static DaoManager getInstance(Context context) {

        if (Instance == null) {
            synchronized (DaoManager.class) {
                if (Instance == null) {
                    // Only the first caller's context is kept; contexts passed to later calls are
                    // ignored.
                    Instance = new DaoManager(context);
                }

            }
        }

        return Instance;
    }

    public DaoSession getSession() {

        return mDaoSession;
    }
}
