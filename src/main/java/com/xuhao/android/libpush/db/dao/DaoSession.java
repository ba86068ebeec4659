/*
 * greenDAO session that owns the single `PushInfoDao`. The constructor clones that DAO's config
 * from the map and gives it an identity scope of the requested type. It then registers the DAO so
 * generic session operations on `PushInfo` resolve to it, and `clear` empties that scope.
 */
package com.xuhao.android.libpush.db.dao;

import com.xuhao.android.libpush.entity.PushInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig pushInfoDaoConfig;

    private final PushInfoDao pushInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of sharing the one in the
        // master's config map.
        pushInfoDaoConfig = daoConfigMap.get(PushInfoDao.class).clone();
        pushInfoDaoConfig.initIdentityScope(type);

        pushInfoDao = new PushInfoDao(pushInfoDaoConfig, this);

        registerDao(PushInfo.class, pushInfoDao);
    }

    /**
     * Drops only the cached entity instances; database rows are untouched.
     */
    public void clear() {
        pushInfoDaoConfig.clearIdentityScope();
    }

    public PushInfoDao getPushInfoDao() {
        return pushInfoDao;
    }

}
