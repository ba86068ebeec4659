/*
 * Maps AirportsEntity objects to rows of AIRPORTS_ENTITY for greenDAO and also serves the to-many
 * link that CityEntity.getAirports() follows. Writes bind each nullable field at its 1-based
 * column index after clearing old bindings. Reads rebuild or refill an entity from the cursor at a
 * given offset, and the insert path writes the new rowid back as the id. The link query matches
 * CITY_ID against a city's cityId; it is built once, cached in a field and handed out per thread
 * with its parameter filled in on each call.
 */
package com.valmetor.gbpassenger.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "AIRPORTS_ENTITY".
 */
public class AirportsEntityDao extends AbstractDao<AirportsEntity, Long> {

    public static final String TABLENAME = "AIRPORTS_ENTITY";

    /**
     * Properties of entity AirportsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 match the column order in createTable, the bind indexes 1 to 8 and the
         * cursor offsets 0 to 7. A new column must be added to all of them at the same position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AirportId = new Property(1, String.class, "airportId", false, "AIRPORT_ID");
        public final static Property AirportName = new Property(2, String.class, "airportName", false, "AIRPORT_NAME");
        public final static Property Common_location = new Property(3, String.class, "common_location", false, "COMMON_LOCATION");
        public final static Property Common_longitude = new Property(4, String.class, "common_longitude", false, "COMMON_LONGITUDE");
        /**
         * Coordinates are kept as strings, both here and in the TEXT columns, so callers parse
         * them before doing arithmetic.
         */
        public final static Property Common_latitude = new Property(5, String.class, "common_latitude", false, "COMMON_LATITUDE");
        public final static Property AirportCode = new Property(6, String.class, "airportCode", false, "AIRPORT_CODE");
        /**
         * Holds the city's cityId text, not the CityEntity row id; this is the column the airports
         * query filters on.
         */
        public final static Property CityId = new Property(7, String.class, "cityId", false, "CITY_ID");
    }

    /**
     * Built on the first call to _queryCityEntity_Airports() and reused afterwards; guarded by
     * this DAO's monitor while it is being created.
     */
    private Query<AirportsEntity> cityEntity_AirportsQuery;

    public AirportsEntityDao(DaoConfig config) {
        super(config);
    }

    public AirportsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No foreign key or index is declared on CITY_ID, so the table accepts airports for any
        // cityId and the airports query scans the table.
        db.execSQL("CREATE TABLE " + constraint + "\"AIRPORTS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AIRPORT_ID\" TEXT," + // 1: airportId
                "\"AIRPORT_NAME\" TEXT," + // 2: airportName
                "\"COMMON_LOCATION\" TEXT," + // 3: common_location
                "\"COMMON_LONGITUDE\" TEXT," + // 4: common_longitude
                "\"COMMON_LATITUDE\" TEXT," + // 5: common_latitude
                "\"AIRPORT_CODE\" TEXT," + // 6: airportCode
                "\"CITY_ID\" TEXT);"); // 7: cityId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AIRPORTS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AirportsEntity entity) {
        // Clearing first makes every field left unbound below go to the database as NULL rather
        // than as a value from an earlier row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String airportId = entity.getAirportId();
        if (airportId != null) {
            stmt.bindString(2, airportId);
        }
 
        String airportName = entity.getAirportName();
        if (airportName != null) {
            stmt.bindString(3, airportName);
        }
 
        String common_location = entity.getCommon_location();
        if (common_location != null) {
            stmt.bindString(4, common_location);
        }
 
        String common_longitude = entity.getCommon_longitude();
        if (common_longitude != null) {
            stmt.bindString(5, common_longitude);
        }
 
        String common_latitude = entity.getCommon_latitude();
        if (common_latitude != null) {
            stmt.bindString(6, common_latitude);
        }
 
        String airportCode = entity.getAirportCode();
        if (airportCode != null) {
            stmt.bindString(7, airportCode);
        }
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(8, cityId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AirportsEntity entity) {
        // Mirror of the DatabaseStatement overload for the SQLiteStatement path; a change to one
        // must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String airportId = entity.getAirportId();
        if (airportId != null) {
            stmt.bindString(2, airportId);
        }
 
        String airportName = entity.getAirportName();
        if (airportName != null) {
            stmt.bindString(3, airportName);
        }
 
        String common_location = entity.getCommon_location();
        if (common_location != null) {
            stmt.bindString(4, common_location);
        }
 
        String common_longitude = entity.getCommon_longitude();
        if (common_longitude != null) {
            stmt.bindString(5, common_longitude);
        }
 
        String common_latitude = entity.getCommon_latitude();
        if (common_latitude != null) {
            stmt.bindString(6, common_latitude);
        }
 
        String airportCode = entity.getAirportCode();
        if (airportCode != null) {
            stmt.bindString(7, airportCode);
        }
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(8, cityId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AirportsEntity readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns map straight to positions 0 to 7. A larger offset shifts all
        // eight reads by the same amount; for example, offset 8 reads cityId from column 15.
        AirportsEntity entity = new AirportsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // airportId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // airportName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // common_location
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // common_longitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // common_latitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // airportCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // cityId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AirportsEntity entity, int offset) {
        // Refills an existing object instead of creating one; every field is overwritten,
        // including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAirportId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAirportName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommon_location(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCommon_longitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommon_latitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAirportCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCityId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AirportsEntity entity, long rowId) {
        // The rowid assigned by SQLite becomes the id, since _id is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AirportsEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AirportsEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "airports" to-many relationship of CityEntity. */
    public List<AirportsEntity> _queryCityEntity_Airports(String cityId) {
        // The lock covers only creation, so two threads cannot both build and store the shared
        // query; the lookup afterwards runs outside the lock.
        synchronized (this) {
            if (cityEntity_AirportsQuery == null) {
                QueryBuilder<AirportsEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves the parameter slot at index 0; its value is supplied by
                // setParameter() on each call.
                queryBuilder.where(Properties.CityId.eq(null));
                cityEntity_AirportsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread() returns a copy owned by the calling thread, so setting the parameter
        // here cannot change a query that another thread is running.
        Query<AirportsEntity> query = cityEntity_AirportsQuery.forCurrentThread();
        query.setParameter(0, cityId);
        // Returns every matching row; a city with no airports gives an empty list.
        return query.list();
    }

}
