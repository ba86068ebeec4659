/*
 * Holds one greenDAO session over a single Database, owning a DAO for each of the 13 entity types
 * the app stores. The constructor takes the shared per-DAO configs, gives each its own copy with
 * an identity scope of the requested type, builds the DAOs on those copies, and registers each DAO
 * under its entity class. Callers then either use the typed getters or call the generic
 * AbstractDaoSession methods, which look up the DAO by the entity's class. clear() empties every
 * entity cache but keeps the DAOs usable.
 */
package com.valmetor.gbpassenger.db.greendao;

import com.valmetor.gbpassenger.airlinepick.data.AirlineEntity;
import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.citypicker.data.CityInterEntity;
import com.valmetor.gbpassenger.citypicker.data.CityNewEntity;
import com.valmetor.gbpassenger.citypicker.data.CustomerMainCityEntity;
import com.valmetor.gbpassenger.data.dao.CenterNotify;
import com.valmetor.gbpassenger.data.dao.SocketInfo;
import com.valmetor.gbpassenger.logevent.LogEventBean;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.data.UserLevel;
import com.valmetor.gbpassenger.main.data.AdImaListEntity;
import com.valmetor.gbpassenger.main.data.PollAds;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration; each carries the identity scope (entity
     * cache) that its DAO uses.
     */
    private final DaoConfig logEventBeanDaoConfig;
    private final DaoConfig cityEntityDaoConfig;
    private final DaoConfig airportsEntityDaoConfig;
    private final DaoConfig cityNewEntityDaoConfig;
    private final DaoConfig cityInterEntityDaoConfig;
    private final DaoConfig customerMainCityEntityDaoConfig;
    private final DaoConfig pollAdsDaoConfig;
    private final DaoConfig adImaListEntityDaoConfig;
    private final DaoConfig socketInfoDaoConfig;
    private final DaoConfig centerNotifyDaoConfig;
    private final DaoConfig userBeanDaoConfig;
    private final DaoConfig userLevelDaoConfig;
    private final DaoConfig airlineEntityDaoConfig;

    /**
     * One DAO per entity type. Each is final and created once in the constructor, so every getter
     * returns the same instance for the session's lifetime.
     */
    private final LogEventBeanDao logEventBeanDao;
    private final CityEntityDao cityEntityDao;
    private final AirportsEntityDao airportsEntityDao;
    private final CityNewEntityDao cityNewEntityDao;
    private final CityInterEntityDao cityInterEntityDao;
    private final CustomerMainCityEntityDao customerMainCityEntityDao;
    private final PollAdsDao pollAdsDao;
    private final AdImaListEntityDao adImaListEntityDao;
    private final SocketInfoDao socketInfoDao;
    private final CenterNotifyDao centerNotifyDao;
    private final UserBeanDao userBeanDao;
    private final UserLevelDao userLevelDao;
    private final AirlineEntityDao airlineEntityDao;

    /**
     * daoConfigMap must hold an entry for every one of the 13 DAO classes; a missing entry makes
     * get return null and the clone call throw NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope created below private to this session instead of shared
        // with other sessions built from the same map.
        logEventBeanDaoConfig = daoConfigMap.get(LogEventBeanDao.class).clone();
        // Creates a scope of the given type for the cloned config, so entities loaded through its
        // DAO are cached per key.
        logEventBeanDaoConfig.initIdentityScope(type);

        cityEntityDaoConfig = daoConfigMap.get(CityEntityDao.class).clone();
        cityEntityDaoConfig.initIdentityScope(type);

        airportsEntityDaoConfig = daoConfigMap.get(AirportsEntityDao.class).clone();
        airportsEntityDaoConfig.initIdentityScope(type);

        cityNewEntityDaoConfig = daoConfigMap.get(CityNewEntityDao.class).clone();
        cityNewEntityDaoConfig.initIdentityScope(type);

        cityInterEntityDaoConfig = daoConfigMap.get(CityInterEntityDao.class).clone();
        cityInterEntityDaoConfig.initIdentityScope(type);

        customerMainCityEntityDaoConfig = daoConfigMap.get(CustomerMainCityEntityDao.class).clone();
        customerMainCityEntityDaoConfig.initIdentityScope(type);

        pollAdsDaoConfig = daoConfigMap.get(PollAdsDao.class).clone();
        pollAdsDaoConfig.initIdentityScope(type);

        adImaListEntityDaoConfig = daoConfigMap.get(AdImaListEntityDao.class).clone();
        adImaListEntityDaoConfig.initIdentityScope(type);

        socketInfoDaoConfig = daoConfigMap.get(SocketInfoDao.class).clone();
        socketInfoDaoConfig.initIdentityScope(type);

        centerNotifyDaoConfig = daoConfigMap.get(CenterNotifyDao.class).clone();
        centerNotifyDaoConfig.initIdentityScope(type);

        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        userBeanDaoConfig.initIdentityScope(type);

        userLevelDaoConfig = daoConfigMap.get(UserLevelDao.class).clone();
        userLevelDaoConfig.initIdentityScope(type);

        airlineEntityDaoConfig = daoConfigMap.get(AirlineEntityDao.class).clone();
        airlineEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has been cloned and scoped, since each DAO takes
        // its config; passing this lets a DAO reach the session, as entity relations resolved
        // through other DAOs need.
        logEventBeanDao = new LogEventBeanDao(logEventBeanDaoConfig, this);
        cityEntityDao = new CityEntityDao(cityEntityDaoConfig, this);
        airportsEntityDao = new AirportsEntityDao(airportsEntityDaoConfig, this);
        cityNewEntityDao = new CityNewEntityDao(cityNewEntityDaoConfig, this);
        cityInterEntityDao = new CityInterEntityDao(cityInterEntityDaoConfig, this);
        customerMainCityEntityDao = new CustomerMainCityEntityDao(customerMainCityEntityDaoConfig, this);
        pollAdsDao = new PollAdsDao(pollAdsDaoConfig, this);
        adImaListEntityDao = new AdImaListEntityDao(adImaListEntityDaoConfig, this);
        socketInfoDao = new SocketInfoDao(socketInfoDaoConfig, this);
        centerNotifyDao = new CenterNotifyDao(centerNotifyDaoConfig, this);
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);
        userLevelDao = new UserLevelDao(userLevelDaoConfig, this);
        airlineEntityDao = new AirlineEntityDao(airlineEntityDaoConfig, this);

        // Registration maps each entity class to its DAO, so session-level calls such as
        // insert(entity) or load(Class, key) pick the DAO from the entity's class; an unregistered
        // class has no DAO to dispatch to.
        registerDao(LogEventBean.class, logEventBeanDao);
        registerDao(CityEntity.class, cityEntityDao);
        registerDao(AirportsEntity.class, airportsEntityDao);
        registerDao(CityNewEntity.class, cityNewEntityDao);
        registerDao(CityInterEntity.class, cityInterEntityDao);
        registerDao(CustomerMainCityEntity.class, customerMainCityEntityDao);
        registerDao(PollAds.class, pollAdsDao);
        registerDao(AdImaListEntity.class, adImaListEntityDao);
        registerDao(SocketInfo.class, socketInfoDao);
        registerDao(CenterNotify.class, centerNotifyDao);
        registerDao(UserBean.class, userBeanDao);
        registerDao(UserLevel.class, userLevelDao);
        registerDao(AirlineEntity.class, airlineEntityDao);
    }

    /**
     * Empties the cached entities of all 13 identity scopes, so later loads read fresh rows from
     * the database instead of returning previously cached objects.
     */
    public void clear() {
        logEventBeanDaoConfig.clearIdentityScope();
        cityEntityDaoConfig.clearIdentityScope();
        airportsEntityDaoConfig.clearIdentityScope();
        cityNewEntityDaoConfig.clearIdentityScope();
        cityInterEntityDaoConfig.clearIdentityScope();
        customerMainCityEntityDaoConfig.clearIdentityScope();
        pollAdsDaoConfig.clearIdentityScope();
        adImaListEntityDaoConfig.clearIdentityScope();
        socketInfoDaoConfig.clearIdentityScope();
        centerNotifyDaoConfig.clearIdentityScope();
        userBeanDaoConfig.clearIdentityScope();
        userLevelDaoConfig.clearIdentityScope();
        airlineEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the session-owned instance built in the constructor; it never creates a
     * new DAO.
     */
    public LogEventBeanDao getLogEventBeanDao() {
        return logEventBeanDao;
    }

    public CityEntityDao getCityEntityDao() {
        return cityEntityDao;
    }

    public AirportsEntityDao getAirportsEntityDao() {
        return airportsEntityDao;
    }

    public CityNewEntityDao getCityNewEntityDao() {
        return cityNewEntityDao;
    }

    public CityInterEntityDao getCityInterEntityDao() {
        return cityInterEntityDao;
    }

    public CustomerMainCityEntityDao getCustomerMainCityEntityDao() {
        return customerMainCityEntityDao;
    }

    public PollAdsDao getPollAdsDao() {
        return pollAdsDao;
    }

    public AdImaListEntityDao getAdImaListEntityDao() {
        return adImaListEntityDao;
    }

    public SocketInfoDao getSocketInfoDao() {
        return socketInfoDao;
    }

    public CenterNotifyDao getCenterNotifyDao() {
        return centerNotifyDao;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

    public UserLevelDao getUserLevelDao() {
        return userLevelDao;
    }

    public AirlineEntityDao getAirlineEntityDao() {
        return airlineEntityDao;
    }

}
