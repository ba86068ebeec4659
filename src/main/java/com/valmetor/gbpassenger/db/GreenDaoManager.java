package com.valmetor.gbpassenger.db;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.db.greendao.DaoMaster;
import com.valmetor.gbpassenger.db.greendao.DaoSession;

/**
 * Lazily opens the app database "gbpassenger.db" on first use and hands out one shared session.
 * A schema upgrade drops and recreates all tables (everything stored is a cache or re-fetched).
 */
public class GreenDaoManager {

    private static final String DB_NAME = "gbpassenger.db";
    private static volatile GreenDaoManager sInstance;

    private final DaoSession mDaoSession;

    private GreenDaoManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(PaxApplication.APP.getApplicationContext(), DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static GreenDaoManager getInstance() {
        if (sInstance == null) {
            synchronized (GreenDaoManager.class) {
                if (sInstance == null) {
                    sInstance = new GreenDaoManager();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }
}
