/*
 * Static helpers that read and replace the locally stored city table through the GreenDAO session
 * from GreenDaoManager. Lookups by name or id return the one matching row whose id is not -1, and
 * the check, name and id helpers reduce that row to a boolean or a string, with "" when nothing is
 * found. saveCityData clears the table and writes the given list back, deriving an uppercase first
 * letter and a lowercase spelling for each row. The two list queries read the rows back sorted by
 * that letter. Every database call is wrapped so that errors are printed and come back as null, ""
 * or false instead of being thrown.
 */
package com.valmetor.gbpassenger.citypicker;

import android.text.TextUtils;

import com.valmetor.gbpassenger.citypicker.data.CityListNewData;
import com.valmetor.gbpassenger.citypicker.data.CityNewEntity;
import com.valmetor.gbpassenger.citypicker.data.CustomerMainCityEntity;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.CityNewEntityDao;
import com.valmetor.gbpassenger.db.greendao.CustomerMainCityEntityDao;

import java.util.ArrayList;
import java.util.List;

public class CityNewHelper {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private CityNewHelper() {

    }

    /*检测城市是否开通*/
    public static boolean checkCitySvr(String cityName) {
        CityNewEntity cityEntity = null;
        // True only when a row has exactly this name and an id other than -1; a null or empty
        // name, no match, or a query error all give false.
        cityEntity = getCityEntity(cityName);
        return cityEntity != null;
    }

    /*检测城市是否开通*/
    public static boolean checkCitySvrById(String cityId) {
        // Same test keyed by id, with the same false cases.
        CityNewEntity cityEntity = null;
        cityEntity = getCityEntityById(cityId);
        return cityEntity != null;
    }

    public static String getCityName(String cityId) {
        CityNewEntity cityEntity = null;
        cityEntity = getCityEntityById(cityId);
        if (cityEntity != null) {
            return cityEntity.getCityName();
        } else {
            // "" rather than null, for an empty id, no match, or a failed query alike.
            return "";
        }
    }

    public static String getCityId(String cityName) {
        CityNewEntity cityEntity = null;
        cityEntity = getCityEntity(cityName);
        if (cityEntity != null) {
            return cityEntity.getCityId();
        } else {
            // "" for an empty name, no match, or a failed query.
            return "";
        }
    }

    public static CityNewEntity getCityEntity(String cityName) {
        CityNewEntity cityEntity = null;
        if (TextUtils.isEmpty(cityName)) {
            return cityEntity;
        }
        try {
            CityNewEntityDao cityNewEntityDao = GreenDaoManager.getInstance().getSession()
                    .getCityNewEntityDao();
            // unique() throws when more than one row matches; the catch below turns that into
            // null, so a name stored twice reads as not found.
            cityEntity = cityNewEntityDao.queryBuilder().where(CityNewEntityDao.Properties.CityName.eq(cityName),
                    CityNewEntityDao.Properties.CityId.notEq(-1)).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityEntity;
    }

    public static CustomerMainCityEntity getCustomerCityEntity(String cityName){
        CustomerMainCityEntity mCustomerMainCityEntity = null;
        if (TextUtils.isEmpty(cityName)) {
            return mCustomerMainCityEntity;
        }
        try {
            CustomerMainCityEntityDao customerMainCityEntityDao = GreenDaoManager.getInstance().getSession()
                    .getCustomerMainCityEntityDao();
            // Same lookup as getCityEntity, but against the customer main-city table, with the
            // same null results.
            mCustomerMainCityEntity = customerMainCityEntityDao.queryBuilder().where(CustomerMainCityEntityDao.Properties.CityName.eq(cityName),
                    CustomerMainCityEntityDao.Properties.CityId.notEq(-1)).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCustomerMainCityEntity;
    }



    public static CityNewEntity getCityEntityById(String cityId) {
        CityNewEntity cityEntity = null;
        if (TextUtils.isEmpty(cityId)) {
            return cityEntity;
        }
        try {
            CityNewEntityDao cityNewEntityDao = GreenDaoManager.getInstance().getSession()
                    .getCityNewEntityDao();
            // The second condition keeps rows whose id is -1 out of the result as well.
            cityEntity = cityNewEntityDao.queryBuilder().where(CityNewEntityDao.Properties.CityId.eq(cityId),
                    CityNewEntityDao.Properties.CityId.notEq(-1)).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityEntity;
    }

    /**
     * 保存城市数据
     */
    public static boolean saveCityData(List<CityListNewData> listData) {
        boolean result = true;
        // A null or empty list returns false before the table is touched, so the stored cities are
        // kept.
        if (listData == null || listData.isEmpty()) {
            return false;
        }
        try {
            CityNewEntityDao cityNewEntityDao = GreenDaoManager.getInstance().getSession()
                    .getCityNewEntityDao();
            // The table is cleared first so that afterwards it holds only rows from the new list;
            // the delete is a separate step from the insert transaction below, so a failure after
            // this line leaves the table empty and returns false.
            cityNewEntityDao.deleteAll();
            List<CityNewEntity> entities = new ArrayList<>();
            for (CityListNewData data : listData) {
                CityNewEntity cityEntity = new CityNewEntity();
                cityEntity.setCityId(data.cityId);
                cityEntity.setCityName(data.cityName);
                cityEntity.setCitySpell(data.citySpell);
                cityEntity.setStatus(data.status);
                // Each row is stamped with the current time in milliseconds at the moment it is
                // built.
                cityEntity.setTime(System.currentTimeMillis());
                // Letter is set only when a spelling is given; for example "beijing" gives letter
                // "B" and spelling "beijing", and "Shanghai" gives letter "S" and spelling
                // "shanghai".
                if (!TextUtils.isEmpty(data.citySpell)) {
                    if (data.citySpell.length() > 0) {
                        cityEntity.setLetter(data.citySpell.substring(0, 1).toUpperCase());
                        cityEntity.setCitySpell(data.citySpell.toLowerCase());
                    }
                }
                entities.add(cityEntity);
            }
            // All rows are written in one transaction; rows with the same key replace earlier
            // ones.
            cityNewEntityDao.insertOrReplaceInTx(entities);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 获取所有城市，已经排序好
     */
    public static List<CityNewEntity> getAllCityData() {
        List<CityNewEntity> listData = null;
        try {
            CityNewEntityDao cityNewEntityDao = GreenDaoManager.getInstance().getSession()
                    .getCityNewEntityDao();
            // Sorted by letter and then by spelling, leaving out rows with no spelling; unlike
            // getAllServiceCityData, rows with id -1 are included. Returns null if the query
            // fails.
            listData = cityNewEntityDao.queryBuilder()
                    .orderAsc(CityNewEntityDao.Properties.Letter)
                    .orderAsc(CityNewEntityDao.Properties.CitySpell)
                    .where(CityNewEntityDao.Properties.CitySpell.isNotNull()).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }

    /*获取开城城市列表*/
    public static List<CityNewEntity> getAllServiceCityData() {
        List<CityNewEntity> listData = null;
        try {
            CityNewEntityDao cityNewEntityDao = GreenDaoManager.getInstance().getSession()
                    .getCityNewEntityDao();
            // Excludes id -1 and rows with no spelling, and sorts only by letter, so cities under
            // the same letter come in whatever order the database returns. Returns null if the
            // query fails.
            listData = cityNewEntityDao.queryBuilder()
                    .where(CityNewEntityDao.Properties.CityId.notEq(-1))
                    .where(CityNewEntityDao.Properties.CitySpell.isNotNull())
                    .orderAsc(CityNewEntityDao.Properties.Letter).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }



}
