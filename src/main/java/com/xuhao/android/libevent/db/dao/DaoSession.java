/*
 * Builds the single EventBeanDao for a session from its own copy of the DaoConfig and registers it
 * under EventBean.class. The generic session methods then route EventBean entities to that DAO.
 */
package com.xuhao.android.libevent.db.dao;

import com.xuhao.android.libevent.bean.EventBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eventBeanDaoConfig;

    private final EventBeanDao eventBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache separate from other sessions built from the
        // same config map; type decides whether loaded entities are cached and reused.
        eventBeanDaoConfig = daoConfigMap.get(EventBeanDao.class).clone();
        eventBeanDaoConfig.initIdentityScope(type);

        eventBeanDao = new EventBeanDao(eventBeanDaoConfig, this);

        registerDao(EventBean.class, eventBeanDao);
    }

    public void clear() {
        // Drops cached entities, so later loads read rows from the database again.
        eventBeanDaoConfig.clearIdentityScope();
    }

    public EventBeanDao getEventBeanDao() {
        return eventBeanDao;
    }

}
