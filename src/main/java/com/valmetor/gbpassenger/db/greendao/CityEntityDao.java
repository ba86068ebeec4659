/*
 * Maps CityEntity objects to the 16-column CITY_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id stored in _id. createTable and dropTable manage the
 * schema. The two bindValues methods copy an entity into a prepared statement by column position,
 * and readKey and the two readEntity methods rebuild or refresh an entity from a cursor row at a
 * given offset. Every step uses the single column order 0 to 15 listed in Properties. Entities
 * attached through this DAO are also given the DaoSession kept from the two-argument constructor.
 */
package com.valmetor.gbpassenger.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valmetor.gbpassenger.citypicker.data.CityEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_ENTITY".
 */
public class CityEntityDao extends AbstractDao<CityEntity, Long> {

    /**
     * The table name is also written out literally in createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "CITY_ENTITY";

    /**
     * Properties of entity CityEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the column position in createTable and the cursor offset in
         * readEntity, and the bind index is the ordinal plus one. Inserting a property in the
         * middle shifts all three for every later column. Id is the only property flagged as
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityId = new Property(1, String.class, "cityId", false, "CITY_ID");
        public final static Property CityName = new Property(2, String.class, "cityName", false, "CITY_NAME");
        public final static Property CitySpell = new Property(3, String.class, "citySpell", false, "CITY_SPELL");
        public final static Property Letter = new Property(4, String.class, "letter", false, "LETTER");
        public final static Property Code = new Property(5, String.class, "code", false, "CODE");
        /**
         * Sort and ServiceStatus use primitive int, so they cannot be null and their columns are
         * declared NOT NULL.
         */
        public final static Property Sort = new Property(6, int.class, "sort", false, "SORT");
        public final static Property Status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property TestStatus = new Property(8, String.class, "testStatus", false, "TEST_STATUS");
        public final static Property MultiStatus = new Property(9, String.class, "multiStatus", false, "MULTI_STATUS");
        public final static Property ServiceStatus = new Property(10, int.class, "serviceStatus", false, "SERVICE_STATUS");
        public final static Property ServiceTypeIds = new Property(11, String.class, "serviceTypeIds", false, "SERVICE_TYPE_IDS");
        public final static Property CentreLa = new Property(12, String.class, "centreLa", false, "CENTRE_LA");
        public final static Property CentreLo = new Property(13, String.class, "centreLo", false, "CENTRE_LO");
        public final static Property CentreLaBD = new Property(14, String.class, "centreLaBD", false, "CENTRE_LA_BD");
        public final static Property CentreLoBD = new Property(15, String.class, "centreLoBD", false, "CENTRE_LO_BD");
    }

    /**
     * Set only by the two-argument constructor and read by attachEntity. With the one-argument
     * constructor it stays null, and attached entities receive null.
     */
    private DaoSession daoSession;

    public CityEntityDao(DaoConfig config) {
        super(config);
    }

    public CityEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept locally as well as passed to the superclass, so attachEntity can hand this exact
        // session to each entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes a no-op on a database that already has the
        // table, instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so a NULL id on insert gets a fresh
        // row number. Only SORT and SERVICE_STATUS reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CITY_ID\" TEXT," + // 1: cityId
                "\"CITY_NAME\" TEXT," + // 2: cityName
                "\"CITY_SPELL\" TEXT," + // 3: citySpell
                "\"LETTER\" TEXT," + // 4: letter
                "\"CODE\" TEXT," + // 5: code
                "\"SORT\" INTEGER NOT NULL ," + // 6: sort
                "\"STATUS\" TEXT," + // 7: status
                "\"TEST_STATUS\" TEXT," + // 8: testStatus
                "\"MULTI_STATUS\" TEXT," + // 9: multiStatus
                "\"SERVICE_STATUS\" INTEGER NOT NULL ," + // 10: serviceStatus
                "\"SERVICE_TYPE_IDS\" TEXT," + // 11: serviceTypeIds
                "\"CENTRE_LA\" TEXT," + // 12: centreLa
                "\"CENTRE_LO\" TEXT," + // 13: centreLo
                "\"CENTRE_LA_BD\" TEXT," + // 14: centreLaBD
                "\"CENTRE_LO_BD\" TEXT);"); // 15: centreLoBD
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityEntity entity) {
        // clearBindings resets every parameter to NULL, so each nullable field skipped below is
        // stored as NULL. Without it, a value bound for a previous entity on the reused statement
        // would carry over.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which lets SQLite pick the rowid;
        // updateKeyAfterInsert then copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(2, cityId);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(3, cityName);
        }
 
        String citySpell = entity.getCitySpell();
        if (citySpell != null) {
            stmt.bindString(4, citySpell);
        }
 
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(5, letter);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
        // Bound without a null check because getSort returns an int, which also satisfies the
        // column's NOT NULL rule.
        stmt.bindLong(7, entity.getSort());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        String testStatus = entity.getTestStatus();
        if (testStatus != null) {
            stmt.bindString(9, testStatus);
        }
 
        String multiStatus = entity.getMultiStatus();
        if (multiStatus != null) {
            stmt.bindString(10, multiStatus);
        }
        // Like sort, serviceStatus is a primitive int and always bound, so this column never
        // receives NULL.
        stmt.bindLong(11, entity.getServiceStatus());
 
        String serviceTypeIds = entity.getServiceTypeIds();
        if (serviceTypeIds != null) {
            stmt.bindString(12, serviceTypeIds);
        }
 
        String centreLa = entity.getCentreLa();
        if (centreLa != null) {
            stmt.bindString(13, centreLa);
        }
 
        String centreLo = entity.getCentreLo();
        if (centreLo != null) {
            stmt.bindString(14, centreLo);
        }
 
        String centreLaBD = entity.getCentreLaBD();
        if (centreLaBD != null) {
            stmt.bindString(15, centreLaBD);
        }
 
        String centreLoBD = entity.getCentreLoBD();
        if (centreLoBD != null) {
            // centreLoBD is the last of the 16 parameters and matches column 15 of createTable.
            stmt.bindString(16, centreLoBD);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityEntity entity) {
        // Has the same body as the DatabaseStatement overload but works on a raw SQLiteStatement,
        // so any change to one must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(2, cityId);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(3, cityName);
        }
 
        String citySpell = entity.getCitySpell();
        if (citySpell != null) {
            stmt.bindString(4, citySpell);
        }
 
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(5, letter);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
        stmt.bindLong(7, entity.getSort());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        String testStatus = entity.getTestStatus();
        if (testStatus != null) {
            stmt.bindString(9, testStatus);
        }
 
        String multiStatus = entity.getMultiStatus();
        if (multiStatus != null) {
            stmt.bindString(10, multiStatus);
        }
        stmt.bindLong(11, entity.getServiceStatus());
 
        String serviceTypeIds = entity.getServiceTypeIds();
        if (serviceTypeIds != null) {
            stmt.bindString(12, serviceTypeIds);
        }
 
        String centreLa = entity.getCentreLa();
        if (centreLa != null) {
            stmt.bindString(13, centreLa);
        }
 
        String centreLo = entity.getCentreLo();
        if (centreLo != null) {
            stmt.bindString(14, centreLo);
        }
 
        String centreLaBD = entity.getCentreLaBD();
        if (centreLaBD != null) {
            stmt.bindString(15, centreLaBD);
        }
 
        String centreLoBD = entity.getCentreLoBD();
        if (centreLoBD != null) {
            stmt.bindString(16, centreLoBD);
        }
    }

    @Override
    protected final void attachEntity(CityEntity entity) {
        // The superclass's attach step runs first. The entity then gets the session stored by the
        // two-argument constructor, or null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, and a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CityEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 15. For example, with offset 2,
        // cityId comes from column 3 and sort from column 8. Sort and serviceStatus are read with
        // getInt and no NULL check, since their columns are declared NOT NULL.
        CityEntity entity = new CityEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // citySpell
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // letter
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // code
            cursor.getInt(offset + 6), // sort
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // testStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // multiStatus
            cursor.getInt(offset + 10), // serviceStatus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // serviceTypeIds
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // centreLa
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // centreLo
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // centreLaBD
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // centreLoBD
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CityEntity entity, int offset) {
        // Refreshes an existing instance in place using the same column positions as the
        // constructor path, so the two readEntity methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCitySpell(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLetter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Set without an isNull check, matching the NOT NULL declaration of SORT.
        entity.setSort(cursor.getInt(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTestStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMultiStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setServiceStatus(cursor.getInt(offset + 10));
        entity.setServiceTypeIds(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCentreLa(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCentreLo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCentreLaBD(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCentreLoBD(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CityEntity entity, long rowId) {
        // The rowid from the insert equals _id because of the INTEGER PRIMARY KEY alias, so
        // storing it gives the entity the key of its new row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CityEntity entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CityEntity entity) {
        // Not null-safe: a null entity throws NullPointerException. An entity whose id is still
        // null reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true matches this class's use of entity setters both to write back the insert
        // rowid and to refresh rows in place.
        return true;
    }
    
}
