/*
 * Keeps the local greenDAO table of customer main cities: saveCityData replaces the whole table
 * with a server list, and the other methods read it back by name, by id, or as sorted lists.
 * Lookups by name or id skip rows whose cityId is -1, and so does getAllServiceCityData, while
 * getAllCityData keeps them. Database errors are caught and printed, so callers get null, an empty
 * string or false instead of an exception.
 */
package com.valmetor.gbpassenger.citypicker;

import android.text.TextUtils;

import com.valmetor.gbpassenger.citypicker.data.CityListNewData;
import com.valmetor.gbpassenger.citypicker.data.CustomerMainCityEntity;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.CustomerMainCityEntityDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 可服务城市工具类
 */

public class CustomerMainCityHelper {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private CustomerMainCityHelper() {
    }

    /**
     * 判断城市是否有服务
     * @param cityName
     * @return
     */
    public static boolean checkCitySvr(String cityName) {
        //本地定位城市是否可服务
        CustomerMainCityEntity cityEntity = getCityEntity(cityName);
        // True only when a single row with this name and a cityId other than -1 exists.
        return cityEntity != null;
    }
    /**
     * 判断城市是否有服务
     * @param cityId
     * @return
     */
    public static boolean checkCitySvrById(String cityId) {
        //本地定位城市是否可服务
        CustomerMainCityEntity cityEntity = getCityEntityById(cityId);
        return cityEntity != null;
    }

    /**
     * 根据城市id获取城市名
     * @param cityId
     * @return
     */
    public static String getCityName(String cityId){
        // An empty or unknown id, or a failed query, gives "" rather than null.
        String cityName = "";
        CustomerMainCityEntity cityEntity = getCityEntityById(cityId);
        if (cityEntity != null) {
            cityName = cityEntity.getCityName();
        }
        return cityName;
    }

    /**
     * 根据城市名获取城市id
     * @param cityName
     * @return
     */
    public static String getCityId(String cityName) {
        // An empty or unknown name, or a failed query, gives "" rather than null.
        String cityId = "";
        CustomerMainCityEntity cityEntity = getCityEntity(cityName);
        if (cityEntity != null) {
            cityId = cityEntity.getCityId();
        }
        return cityId;
    }

    /**
     * 获取对应的城市实体
     *
     * @param cityName
     * @return
     */
    public static CustomerMainCityEntity getCityEntity(String cityName) {
        CustomerMainCityEntity cityEntity = null;
        if (!TextUtils.isEmpty(cityName)) {
            try {
                CustomerMainCityEntityDao customerMainCityEntityDao = GreenDaoManager.getInstance().getSession().getCustomerMainCityEntityDao();
                // unique() returns null when no row matches and throws when several do, and the
                // catch turns that case into null too.
                cityEntity = customerMainCityEntityDao.queryBuilder().where(CustomerMainCityEntityDao.Properties.CityName.eq(cityName), CustomerMainCityEntityDao.Properties.CityId.notEq(-1)).build().unique();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cityEntity;
    }
    /**
     * 获取对应的城市实体
     *
     * @param cityId
     * @return
     */
    public static CustomerMainCityEntity getCityEntityById(String cityId) {
        CustomerMainCityEntity cityEntity = null;
        if (!TextUtils.isEmpty(cityId)) {
            try {
                CustomerMainCityEntityDao customerMainCityEntityDao = GreenDaoManager.getInstance().getSession().getCustomerMainCityEntityDao();
                // Same rules as the name lookup, matching on cityId instead.
                cityEntity = customerMainCityEntityDao.queryBuilder().where(CustomerMainCityEntityDao.Properties.CityId.eq(cityId), CustomerMainCityEntityDao.Properties.CityId.notEq(-1)).build().unique();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cityEntity;
    }


    /**
     * 保存城市数据
     * @param list
     * @return
     */
    public static boolean saveCityData(List<CityListNewData> list) {
        // An empty or null list returns false before the table is touched, so existing rows stay.
        if(list==null||list.isEmpty()){
            return false;
        }
        try {
            CustomerMainCityEntityDao customerMainCityEntityDao = GreenDaoManager.getInstance().getSession().getCustomerMainCityEntityDao();
            // All old rows are deleted first; if a later step throws, the method returns false
            // with the table already cleared.
            customerMainCityEntityDao.deleteAll();
            List<CustomerMainCityEntity> dbList = new ArrayList<>();
            for (CityListNewData cityListNewData : list) {
                CustomerMainCityEntity customerMainCityEntity = new CustomerMainCityEntity();
                customerMainCityEntity.setCityId(cityListNewData.cityId);
                customerMainCityEntity.setCityName(cityListNewData.cityName);
                customerMainCityEntity.setCitySpell(cityListNewData.citySpell);
                customerMainCityEntity.setStatus(cityListNewData.status);
                // Every row of one save gets the time of its own creation in the loop.
                customerMainCityEntity.setTime(System.currentTimeMillis());

                // Only a non-empty spelling sets the letter and lowercases the spelling, e.g.
                // "Shanghai" gives letter "S" and spelling "shanghai"; otherwise the letter stays
                // unset.
                if(!TextUtils.isEmpty(cityListNewData.citySpell)) {
                    if (cityListNewData.citySpell.length() > 0) {
                        customerMainCityEntity.setLetter(cityListNewData.citySpell.substring(0, 1).toUpperCase());
                        customerMainCityEntity.setCitySpell(cityListNewData.citySpell.toLowerCase());
                    }
                }
                dbList.add(customerMainCityEntity);
            }
            // Inserting in one transaction replaces any row with the same key instead of failing
            // on it.
            customerMainCityEntityDao.insertOrReplaceInTx(dbList);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取全部城市
     * @return
     */
    public static List<CustomerMainCityEntity> getAllCityData() {
        List<CustomerMainCityEntity> cityEntities=null;
        try {
            CustomerMainCityEntityDao customerMainCityEntityDao = GreenDaoManager.getInstance().getSession().getCustomerMainCityEntityDao();
            // Rows with a null spelling are left out; the rest are ordered by letter and then by
            // spelling within each letter.
            cityEntities=customerMainCityEntityDao.queryBuilder().orderAsc(CustomerMainCityEntityDao.Properties.Letter).
                    orderAsc(CustomerMainCityEntityDao.Properties.CitySpell).where(CustomerMainCityEntityDao.Properties.CitySpell.isNotNull()).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityEntities;
    }

    /**
     * 获取可服务城市
     * @return
     */
    public static List<CustomerMainCityEntity> getAllServiceCityData() {
        List<CustomerMainCityEntity> cityEntities=null;
        try {
            CustomerMainCityEntityDao customerMainCityEntityDao = GreenDaoManager.getInstance().getSession().getCustomerMainCityEntityDao();
            // Unlike getAllCityData, rows with cityId -1 are excluded, and ordering is by letter
            // only.
            cityEntities=customerMainCityEntityDao.queryBuilder().
                    where(CustomerMainCityEntityDao.Properties.CityId.notEq(-1)).where(CustomerMainCityEntityDao.Properties.CitySpell.isNotNull()).orderAsc(CustomerMainCityEntityDao.Properties.Letter).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityEntities;
    }
}
