/*
 * Carries one city row both as a database entity and as a Parcelable that can pass between Android
 * components. The flat fields are filled by the all-args constructor or the setters. The airports
 * list is filled lazily by getAirports() from the airports table, keyed by cityId, and cached
 * until resetAirports() clears it. The DAO session is injected through __setDaoSession(); when it
 * is absent, the shared session from GreenDaoManager is used instead. Parcelling writes the fields
 * in a fixed order that the Parcel constructor reads back in the same order.
 */
package com.valmetor.gbpassenger.citypicker.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import cn.xuhao.android.lib.NoProguard;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.AirportsEntityDao;
import com.valmetor.gbpassenger.db.greendao.DaoSession;

/**
 * A served city from the city list (table CITY_ENTITY): ids, names, spelling, area code, service
 * state and types (comma-wrapped ids such as ",1,2,"), map centre (AMap and Baidu) and its airports.
 */
public class CityEntity implements NoProguard, Parcelable {

    public Long id;
    public String cityId;
    public String cityName;
    public String citySpell;
    public String letter;
    public String code;
    public int sort;
    public String status;
    public String testStatus;
    public String multiStatus;
    public int serviceStatus;
    public String serviceTypeIds;
    public String centreLa;
    public String centreLo;
    public String centreLaBD;
    public String centreLoBD;
    /**
     * Null means not loaded yet; getAirports() replaces null with the stored rows or an empty
     * list.
     */
    public List<AirportsEntity> airports;
    /**
     * Transient, so Java serialization skips it; it is also not written to the parcel, so a copy
     * rebuilt from a Parcel starts without a session.
     */
    private transient DaoSession daoSession;

    public CityEntity() {
    }

    /**
     * Sets every column except the airports list, which stays null until it is set or loaded.
     */
    public CityEntity(Long id, String cityId, String cityName, String citySpell, String letter, String code, int sort, String status, String testStatus, String multiStatus, int serviceStatus, String serviceTypeIds, String centreLa, String centreLo, String centreLaBD, String centreLoBD) {
        this.id = id;
        this.cityId = cityId;
        this.cityName = cityName;
        this.citySpell = citySpell;
        this.letter = letter;
        this.code = code;
        this.sort = sort;
        this.status = status;
        this.testStatus = testStatus;
        this.multiStatus = multiStatus;
        this.serviceStatus = serviceStatus;
        this.serviceTypeIds = serviceTypeIds;
        this.centreLa = centreLa;
        this.centreLo = centreLo;
        this.centreLaBD = centreLaBD;
        this.centreLoBD = centreLoBD;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCitySpell() {
        return citySpell;
    }

    public void setCitySpell(String citySpell) {
        this.citySpell = citySpell;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(String testStatus) {
        this.testStatus = testStatus;
    }

    public String getMultiStatus() {
        return multiStatus;
    }

    public void setMultiStatus(String multiStatus) {
        this.multiStatus = multiStatus;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getServiceTypeIds() {
        return serviceTypeIds;
    }

    public void setServiceTypeIds(String serviceTypeIds) {
        this.serviceTypeIds = serviceTypeIds;
    }

    public String getCentreLa() {
        return centreLa;
    }

    public void setCentreLa(String centreLa) {
        this.centreLa = centreLa;
    }

    public String getCentreLo() {
        return centreLo;
    }

    public void setCentreLo(String centreLo) {
        this.centreLo = centreLo;
    }

    public String getCentreLaBD() {
        return centreLaBD;
    }

    public void setCentreLaBD(String centreLaBD) {
        this.centreLaBD = centreLaBD;
    }

    public String getCentreLoBD() {
        return centreLoBD;
    }

    public void setCentreLoBD(String centreLoBD) {
        this.centreLoBD = centreLoBD;
    }

    /** The airports that came with the city list, else those stored for this city. */
    public synchronized List<AirportsEntity> getAirports() {
        // The query runs only while the cache is null; an empty result is cached as an empty list,
        // so a city with no airports is not queried again until resetAirports().
        if (airports == null) {
            // daoSession is set only through __setDaoSession(); an object created any other way,
            // such as from a Parcel, has none and uses the shared session.
            DaoSession session = daoSession != null ? daoSession : GreenDaoManager.getInstance().getSession();
            // Matches AIRPORTS_ENTITY rows whose CITY_ID equals this city's cityId, not its row
            // id.
            List<AirportsEntity> stored = session.getAirportsEntityDao()._queryCityEntity_Airports(cityId);
            airports = stored == null ? new ArrayList<AirportsEntity>() : stored;
        }
        return airports;
    }

    /**
     * getAirports() returns a non-null list set here without querying; setting null makes the next
     * call query again.
     */
    public void setAirports(List<AirportsEntity> airports) {
        this.airports = airports;
    }

    /** Drops the cached airports so the next getAirports() reads the table again. */
    public synchronized void resetAirports() {
        airports = null;
    }

    /** Called by the DAO when it loads or stores this row. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public String toString() {
        return cityId + ":" + cityName + "(" + citySpell + ") status=" + status + " types=" + serviceTypeIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the round trip; the
        // Parcel constructor reads it back with readValue.
        dest.writeValue(id);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(citySpell);
        dest.writeString(letter);
        dest.writeString(code);
        dest.writeInt(sort);
        dest.writeString(status);
        dest.writeString(testStatus);
        dest.writeString(multiStatus);
        dest.writeInt(serviceStatus);
        dest.writeString(serviceTypeIds);
        dest.writeString(centreLa);
        dest.writeString(centreLo);
        dest.writeString(centreLaBD);
        dest.writeString(centreLoBD);
        // Writes the field directly rather than through getAirports(), so an unloaded (null) list
        // is parcelled as null and the copy loads from the table on first access.
        dest.writeTypedList(airports);
    }

    protected CityEntity(Parcel in) {
        // Reads must follow the exact order and types of writeToParcel; a swapped or missing read
        // shifts every later field.
        id = (Long) in.readValue(Long.class.getClassLoader());
        cityId = in.readString();
        cityName = in.readString();
        citySpell = in.readString();
        letter = in.readString();
        code = in.readString();
        sort = in.readInt();
        status = in.readString();
        testStatus = in.readString();
        multiStatus = in.readString();
        serviceStatus = in.readInt();
        serviceTypeIds = in.readString();
        centreLa = in.readString();
        centreLo = in.readString();
        centreLaBD = in.readString();
        centreLoBD = in.readString();
        // Uses AirportsEntity.CREATOR, so AirportsEntity must be Parcelable; a list written as
        // null comes back null.
        airports = in.createTypedArrayList(AirportsEntity.CREATOR);
    }

    public static final Creator<CityEntity> CREATOR = new Creator<CityEntity>() {
        @Override
        public CityEntity createFromParcel(Parcel source) {
            return new CityEntity(source);
        }

        @Override
        public CityEntity[] newArray(int size) {
            return new CityEntity[size];
        }
    };
}
