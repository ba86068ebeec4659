/*
 * Maps AirlineEntity objects to rows of AIRLINE_ENTITY for greenDAO, binding fields by column
 * position on write and rebuilding entities from a cursor on read. The nullable fields (id,
 * airLineNum, serviceType) are bound only when present. Code is a primitive int stored in a NOT
 * NULL UNIQUE column, so it is always bound and always read. Column positions in Properties,
 * createTable, the bind indexes and the cursor offsets must stay in step.
 */
package com.valmetor.gbpassenger.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valmetor.gbpassenger.airlinepick.data.AirlineEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AIRLINE_ENTITY".
 */
public class AirlineEntityDao extends AbstractDao<AirlineEntity, Long> {

    public static final String TABLENAME = "AIRLINE_ENTITY";

    /**
     * Properties of entity AirlineEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AirLineNum = new Property(1, String.class, "airLineNum", false, "AIR_LINE_NUM");
        /**
         * Integer rather than int, so a missing service type stays null in the table and in the
         * entity.
         */
        public final static Property ServiceType = new Property(2, Integer.class, "serviceType", false, "SERVICE_TYPE");
        /**
         * Primitive int with no null form: an entity whose code was never set is stored with code
         * 0.
         */
        public final static Property Code = new Property(3, int.class, "code", false, "CODE");
    }

    public AirlineEntityDao(DaoConfig config) {
        super(config);
    }

    public AirlineEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The UNIQUE constraint on CODE makes a plain insert of a second row with an existing code
        // fail as a constraint violation, for example two airlines that both have code 0.
        db.execSQL("CREATE TABLE " + constraint + "\"AIRLINE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AIR_LINE_NUM\" TEXT," + // 1: airLineNum
                "\"SERVICE_TYPE\" INTEGER," + // 2: serviceType
                "\"CODE\" INTEGER NOT NULL UNIQUE);"); // 3: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AIRLINE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AirlineEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String airLineNum = entity.getAirLineNum();
        if (airLineNum != null) {
            stmt.bindString(2, airLineNum);
        }
 
        Integer serviceType = entity.getServiceType();
        if (serviceType != null) {
            // Left unbound when null, so the column gets NULL after clearBindings().
            stmt.bindLong(3, serviceType);
        }
        // No null check: code is an int, so a value is always bound, 0 when never set.
        stmt.bindLong(4, entity.getCode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AirlineEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String airLineNum = entity.getAirLineNum();
        if (airLineNum != null) {
            stmt.bindString(2, airLineNum);
        }
 
        Integer serviceType = entity.getServiceType();
        if (serviceType != null) {
            stmt.bindLong(3, serviceType);
        }
        // Kept identical to the DatabaseStatement overload above.
        stmt.bindLong(4, entity.getCode());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AirlineEntity readEntity(Cursor cursor, int offset) {
        // code is read without an isNull check because its column is NOT NULL. serviceType checks
        // isNull so that a NULL stays null instead of being read as a number.
        AirlineEntity entity = new AirlineEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // airLineNum
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // serviceType
            cursor.getInt(offset + 3) // code
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AirlineEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAirLineNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServiceType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCode(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AirlineEntity entity, long rowId) {
        // Stores the SQLite rowid in the entity; because _id is INTEGER PRIMARY KEY, rowid and id
        // are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AirlineEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AirlineEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
