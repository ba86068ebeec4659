/*
 * Static access to the greenDAO city and airport tables. Lookups by name or id go through
 * getCityEntity and getCityEntityById, which match only rows with ServiceStatus 1 and an id other
 * than -1. Many other getters build on these two and return "", false or an empty list when
 * nothing matches. Service checks find a code inside the comma-delimited ServiceTypeIds column
 * with a LIKE pattern. saveCityData replaces both tables in one transaction, setting each city's
 * index letter and linking its airports. Failures inside the try blocks are printed and turned
 * into a null, false or empty result.
 */
package com.valmetor.gbpassenger.citypicker;

import android.text.TextUtils;

import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.citypicker.data.ServiceInfo;
import com.valmetor.gbpassenger.citypicker.servicetypemode.IServiceTypeMode;
import com.valmetor.gbpassenger.citypicker.servicetypemode.ServiceTypeModeFactory;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.AirportsEntityDao;
import com.valmetor.gbpassenger.db.greendao.CityEntityDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CityHelper {
    /**
     * No instances; every member is static.
     */
    private CityHelper() {
    }

    /**
     * 检查城市是否开放了服务
     *
     * @param cityName
     * @return
     */
    public static boolean checkCitySvr(String cityName) {
        // True when getCityEntity finds an in-service city with exactly this name, since the name
        // is not normalized here.
        return getCityEntity(cityName) != null;
    }

    /**
     * 检查城市是否开放了服务
     *
     * @param cityId
     * @return
     */
    public static boolean checkCitySvrById(String cityId) {
        return getCityEntityById(cityId) != null;
    }

    /**
     * Returns "" rather than null when the id is empty or not an in-service city; getCityId and
     * getCityCode do the same for names.
     */
    public static String getCityName(String cityId) {
        CityEntity city = getCityEntityById(cityId);
        return city != null ? city.getCityName() : "";
    }

    public static String getCityId(String cityName) {
        CityEntity city = getCityEntity(cityName);
        return city != null ? city.getCityId() : "";
    }

    /**
     * 获取城市区号
     *
     * @param cityName
     * @return
     */
    public static String getCityCode(String cityName) {
        CityEntity city = getCityEntity(cityName);
        return city != null ? city.getCode() : "";
    }

    public static CityEntity getCityEntity(String cityName) {
        // A null or empty name returns null without touching the database.
        if (TextUtils.isEmpty(cityName)) return null;
        CityEntity city = null;
        try {
            CityEntityDao cityEntityDao = GreenDaoManager.getInstance().getSession().getCityEntityDao();
            // The three conditions are ANDed: exact name, ServiceStatus 1 and id other than -1, so
            // a city out of service is treated as unknown.
            QueryBuilder<CityEntity> cityEntityQueryBuilder = cityEntityDao.queryBuilder()
                    .where(CityEntityDao.Properties.CityName.eq(cityName),
                            CityEntityDao.Properties.ServiceStatus.eq(1),
                            CityEntityDao.Properties.CityId.notEq(-1));
            // Yields null when no row matches; any exception from the session or the query is
            // printed and also leaves null.
            city = cityEntityQueryBuilder.build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return city;
    }

    public static CityEntity getCityEntityById(String cityId) {
        if (TextUtils.isEmpty(cityId)) return null;
        CityEntity city = null;
        try {
            CityEntityDao cityEntityDao = GreenDaoManager.getInstance().getSession().getCityEntityDao();
            // Same filter as getCityEntity but keyed on the CityId column.
            QueryBuilder<CityEntity> cityEntityQueryBuilder = cityEntityDao.queryBuilder()
                    .where(CityEntityDao.Properties.CityId.eq(cityId),
                            CityEntityDao.Properties.ServiceStatus.eq(1),
                            CityEntityDao.Properties.CityId.notEq(-1));
            city = cityEntityQueryBuilder.build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return city;
    }

    /**
     * 根据城市名获取机场列表
     *
     * @param cityName
     * @return
     */

    public static List<AirportsEntity> getAirportsByName(String cityName) {
        List<AirportsEntity> airports = new ArrayList<>();
        // The result is a new list and is never null, so callers can change it without touching
        // the entity.
        if (TextUtils.isEmpty(cityName)) return airports;
        CityEntity city = getCityEntity(cityName);
        if (city == null) return airports;
        try {
            // A failure while loading the city's airports is printed and the list is returned as
            // it stands.
            airports.addAll(city.getAirports());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return airports;
    }

    /**
     * 根据城市id获取机场列表
     *
     * @param cityId
     * @return
     */

    public static List<AirportsEntity> getAirportsById(String cityId) {
        List<AirportsEntity> airports = new ArrayList<>();
        if (TextUtils.isEmpty(cityId)) return airports;
        CityEntity city = getCityEntityById(cityId);
        if (city == null) return airports;
        try {
            airports.addAll(city.getAirports());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return airports;
    }

    /**
     * 根据城市id判断城市是否开放了该服务
     *
     * @param cityId
     * @return
     */
    public static boolean checkServiceTypesById(String cityId, int code) {
        // Unlike checkCitySvrById, this also requires the service code to appear in
        // ServiceTypeIds.
        if (TextUtils.isEmpty(cityId)) return false;
        CityEntityDao cityEntityDao = GreenDaoManager.getInstance().getSession().getCityEntityDao();
        CityEntity city = null;
        try {
            // For code 3 the pattern is "%,3,%", which matches a stored value such as ",1,3,5,"
            // but not "13" or "31"; an id is found only when commas surround it in the column.
            QueryBuilder<CityEntity> cityQueryBuilder = cityEntityDao.queryBuilder().where(
                    CityEntityDao.Properties.CityId.eq(cityId),
                    CityEntityDao.Properties.CityId.notEq(-1),
                    CityEntityDao.Properties.ServiceStatus.eq(1),
                    CityEntityDao.Properties.ServiceTypeIds.like("%," + code + ",%"));

            city = cityQueryBuilder.build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return city != null;
    }

    /**
     * 根据城市名判断城市是否开放了该服务
     *
     * @param name
     * @return
     */
    public static boolean checkServiceTypes(String name, int code) {
        if (TextUtils.isEmpty(name)) return false;
        CityEntityDao cityEntityDao = GreenDaoManager.getInstance().getSession().getCityEntityDao();
        CityEntity city = null;
        try {
            // Name-keyed version of checkServiceTypesById, with the same filter and LIKE pattern.
            QueryBuilder<CityEntity> cityQueryBuilder = cityEntityDao.queryBuilder().where(
                    CityEntityDao.Properties.CityName.eq(name),
                    CityEntityDao.Properties.CityId.notEq(-1),
                    CityEntityDao.Properties.ServiceStatus.eq(1),
                    CityEntityDao.Properties.ServiceTypeIds.like("%," + code + ",%"));
            city = cityQueryBuilder.build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return city != null;
    }

    /**
     * 根据城市名获取城市开放的所有服务
     *
     * @param name
     * @return
     */
    public static String getServiceTypes(String name) {
        CityEntity city = getCityEntity(name);
        // Returns the city's raw ServiceTypeIds string, or "" when no in-service city matches.
        return city != null ? city.getServiceTypeIds() : "";
    }

    /**
     * 根据城市id获取城市开放的所有服务
     * @param cityId
     * @return
     */
    public static String getServiceTypesById(String cityId) {
        CityEntity city = getCityEntityById(cityId);
        return city != null ? city.getServiceTypeIds() : "";
    }

    /**
     * 保存城市数据
     *
     * @param cityEntityList
     * @return
     */

    public static boolean saveCityData(List<CityEntity> cityEntityList) {
        boolean ifSucess = true;
        // Null or empty input returns false and leaves the stored data untouched.
        if (cityEntityList == null || cityEntityList.isEmpty()) return false;
        try {
            CityEntityDao cityEntityDao = GreenDaoManager.getInstance().getSession().getCityEntityDao();
            AirportsEntityDao airportsEntityDao = GreenDaoManager.getInstance().getSession().getAirportsEntityDao();
            // Both tables are cleared first, so the list fully replaces what was stored. An
            // exception after this point rolls back, keeps the stored data and returns false.
            Database db = GreenDaoManager.getInstance().getSession().getDatabase();
            db.beginTransaction();
            try {
            cityEntityDao.deleteAll();
            airportsEntityDao.deleteAll();
            // Letter becomes the upper-cased first character of the spelling, so "beijing" gives
            // "B"; an empty spelling leaves Letter as it was. The list queries below sort on this
            // field.
            for (CityEntity city : cityEntityList) {
                //按照城市拼音首字母进行分组
                if (city.getCitySpell().length() > 0)
                    city.setLetter(city.getCitySpell().substring(0, 1).toUpperCase());

                // Links each airport to its city by copying the city id before the insert.
                for (AirportsEntity airports : city.airports) {
                    airports.setCityId(city.getCityId());
                }

                // Airports are written city by city inside the outer transaction, and the cities
                // follow in one batch after the loop.
                airportsEntityDao.insertOrReplaceInTx(city.airports);

                L.e("cityDbData", "city:=" + city.toString());

            }
            cityEntityDao.insertOrReplaceInTx(cityEntityList);
            // Without this call, endTransaction rolls back even when every insert succeeded.
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures before the transaction begins, such as getting the session, also land here
            // and return false.
            ifSucess = false;
        }
        return ifSucess;
    }

    public static List<CityEntity> getAllCityData() {
        // Stays null, not an empty list, when the query fails; the other list getters below behave
        // the same.
        List<CityEntity> cityEntityList = null;
        try {
            CityEntityDao cityEntityDao = GreenDaoManager.getInstance().getSession().getCityEntityDao();
            // Includes every stored row, even out-of-service cities and id -1, ordered by Letter,
            // then Sort, then spelling.
            QueryBuilder<CityEntity> cityEntityQueryBuilder = cityEntityDao.queryBuilder().
                    orderAsc(CityEntityDao.Properties.Letter).
                    orderAsc(CityEntityDao.Properties.Sort).
                    orderAsc(CityEntityDao.Properties.CitySpell);
            cityEntityList = cityEntityQueryBuilder.build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityEntityList;
    }

    public static List<CityEntity> getAllServiceCityData() {
        List<CityEntity> cityEntityList = null;
        try {
            CityEntityDao cityEntityDao = GreenDaoManager.getInstance().getSession().getCityEntityDao();
            // Same in-service filter as the single lookups, ordered by Letter and then Sort only.
            QueryBuilder<CityEntity> cityEntityQueryBuilder = cityEntityDao.queryBuilder().where(
                    CityEntityDao.Properties.CityId.notEq(-1),
                    CityEntityDao.Properties.ServiceStatus.eq(1)).
                    orderAsc(CityEntityDao.Properties.Letter).
                    orderAsc(CityEntityDao.Properties.Sort);
            cityEntityList = cityEntityQueryBuilder.build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityEntityList;
    }

    /**
     * 获取各服务类型开放的城市信息
     *
     * @param serviceType
     * @return
     */
    public static List<CityEntity> getServiceCityData(int serviceType) {
        List<CityEntity> cityEntityList = null;
        try {
            CityEntityDao cityEntityDao = GreenDaoManager.getInstance().getSession().getCityEntityDao();
            // Adds the ServiceTypeIds pattern from checkServiceTypesById, so the list holds only
            // in-service cities that offer serviceType.
            QueryBuilder<CityEntity> cityEntityQueryBuilder = cityEntityDao.queryBuilder().where(
                    CityEntityDao.Properties.CityId.notEq(-1),
                    CityEntityDao.Properties.ServiceStatus.eq(1),
                    CityEntityDao.Properties.ServiceTypeIds.like("%," + serviceType + ",%")
            ).orderAsc(CityEntityDao.Properties.Letter).orderAsc(CityEntityDao.Properties.Sort);
            cityEntityList = cityEntityQueryBuilder.build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityEntityList;
    }

    /**
     * 获取城市开放的服务类型信息
     *
     * @param cityName
     * @param navigation
     * @return
     */
    public static List<ServiceInfo> getServiceType(String cityName, int navigation) {
        List<ServiceInfo> serviceTypeList = new ArrayList<>();
        String serviceTypeIds = getServiceTypes(cityName);
        // A city that is unknown, out of service or has no service ids gives an empty list before
        // any mode is created.
        if (TextUtils.isEmpty(serviceTypeIds)) return serviceTypeList;
        // The navigation value selects the mode, and a null mode also leaves the list empty.
        IServiceTypeMode serviceTypeMode = ServiceTypeModeFactory.create(navigation);
        if (serviceTypeMode != null)
            serviceTypeList.addAll((serviceTypeMode.getServiceTypeMode(cityName, navigation, serviceTypeIds)));
        return serviceTypeList;
    }

    public static List<ServiceInfo> getServiceTypeById(String cityId, int navigation) {
        List<ServiceInfo> serviceTypeList = new ArrayList<>();
        String serviceTypeIds = getServiceTypesById(cityId);
        if (TextUtils.isEmpty(serviceTypeIds)) return serviceTypeList;
        IServiceTypeMode serviceTypeMode = ServiceTypeModeFactory.create(navigation);
        if (serviceTypeMode != null)
            serviceTypeList.addAll((serviceTypeMode.getServiceTypeMode(CityHelper.getCityName(cityId), navigation, serviceTypeIds)));
        return serviceTypeList;
    }
}
