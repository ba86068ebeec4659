/*
 * Maps CenterNotify objects to rows of the CENTER_NOTIFY SQLite table for greenDAO's AbstractDao,
 * keyed by a nullable Long id. createTable and dropTable manage the schema. The two bindValues
 * methods write an entity into a prepared statement. readKey and the two readEntity methods read a
 * cursor row back into an entity. All of them depend on one fixed column order: id, cityId, show,
 * specialTime at positions 0 to 3.
 */
package com.valmetor.gbpassenger.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valmetor.gbpassenger.data.dao.CenterNotify;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CENTER_NOTIFY".
 */
public class CenterNotifyDao extends AbstractDao<CenterNotify, Long> {

    /**
     * The same table name is also written out by hand in createTable and dropTable, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "CENTER_NOTIFY";

    /**
     * Properties of entity CenterNotify.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must match the column's position in createTable and the cursor offsets
         * used below. Id is the only property flagged as the key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityId = new Property(1, String.class, "cityId", false, "CITY_ID");
        public final static Property Show = new Property(2, Boolean.class, "show", false, "SHOW");
        public final static Property SpecialTime = new Property(3, String.class, "specialTime", false, "SPECIAL_TIME");
    }

    public CenterNotifyDao(DaoConfig config) {
        super(config);
    }

    public CenterNotifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns one when it is
        // left NULL on insert. SHOW keeps the Boolean as an integer.
        db.execSQL("CREATE TABLE " + constraint + "\"CENTER_NOTIFY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CITY_ID\" TEXT," + // 1: cityId
                "\"SHOW\" INTEGER," + // 2: show
                "\"SPECIAL_TIME\" TEXT);"); // 3: specialTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CENTER_NOTIFY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CenterNotify entity) {
        // Clearing first turns every parameter skipped below into NULL. A null field is then
        // stored as NULL rather than as a value left over from the last entity bound to this
        // statement. Bind indices are 1-based, so each one is the Property ordinal plus one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(2, cityId);
        }
 
        Boolean show = entity.getShow();
        if (show != null) {
            // true is stored as 1 and false as 0, and readEntity turns any non-zero value back
            // into true.
            stmt.bindLong(3, show ? 1L: 0L);
        }
 
        String specialTime = entity.getSpecialTime();
        if (specialTime != null) {
            stmt.bindString(4, specialTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CenterNotify entity) {
        // Does the same work as the DatabaseStatement version, but for a raw SQLiteStatement, so
        // the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(2, cityId);
        }
 
        Boolean show = entity.getShow();
        if (show != null) {
            stmt.bindLong(3, show ? 1L: 0L);
        }
 
        String specialTime = entity.getSpecialTime();
        if (specialTime != null) {
            stmt.bindString(4, specialTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and a NULL _id yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CenterNotify readEntity(Cursor cursor, int offset) {
        // A NULL SHOW stays null instead of becoming false. For example, a stored 1 reads back as
        // true and a stored 0 as false.
        CenterNotify entity = new CenterNotify( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // show
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // specialTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CenterNotify entity, int offset) {
        // Overwrites every field of an existing instance from the row, setting a field to null
        // wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShow(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSpecialTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CenterNotify entity, long rowId) {
        // Because _id is the rowid alias, the rowid returned for the insert is the stored id, and
        // it is copied into the entity here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CenterNotify entity) {
        // Handles a null entity, unlike hasKey, which calls getId directly and so throws
        // NullPointerException on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CenterNotify entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
