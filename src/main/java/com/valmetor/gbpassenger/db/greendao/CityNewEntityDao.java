/*
 * Maps CityNewEntity objects to the seven-column CITY_NEW_ENTITY SQLite table for greenDAO's
 * AbstractDao, keyed by a nullable Long id in _id. createTable and dropTable manage the schema,
 * and the two bindValues methods write an entity into a prepared statement. readKey and the two
 * readEntity methods turn a cursor row back into an entity or refresh an existing one. All of them
 * share the column order id, cityId, cityName, citySpell, letter, status, time, and the bind index
 * for each column is its position plus one.
 */
package com.valmetor.gbpassenger.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valmetor.gbpassenger.citypicker.data.CityNewEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_NEW_ENTITY".
 */
public class CityNewEntityDao extends AbstractDao<CityNewEntity, Long> {

    /**
     * This name is also written out literally in createTable and dropTable, so any rename must
     * touch all three places.
     */
    public static final String TABLENAME = "CITY_NEW_ENTITY";

    /**
     * Properties of entity CityNewEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityId = new Property(1, String.class, "cityId", false, "CITY_ID");
        public final static Property CityName = new Property(2, String.class, "cityName", false, "CITY_NAME");
        public final static Property CitySpell = new Property(3, String.class, "citySpell", false, "CITY_SPELL");
        public final static Property Letter = new Property(4, String.class, "letter", false, "LETTER");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        /**
         * time is a primitive long, so it is never null and its column is declared NOT NULL.
         */
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
    }

    public CityNewEntityDao(DaoConfig config) {
        super(config);
    }

    public CityNewEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the CREATE does nothing when the table already exists, instead of
        // throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, the bind indices minus one, and the
        // readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_NEW_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CITY_ID\" TEXT," + // 1: cityId
                "\"CITY_NAME\" TEXT," + // 2: cityName
                "\"CITY_SPELL\" TEXT," + // 3: citySpell
                "\"LETTER\" TEXT," + // 4: letter
                "\"STATUS\" TEXT," + // 5: status
                "\"TIME\" INTEGER NOT NULL);"); // 6: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_NEW_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityNewEntity entity) {
        // Clearing first makes every nullable field skipped below bind as NULL, rather than
        // keeping a value bound for an earlier entity on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving a null id unbound stores NULL in the INTEGER PRIMARY KEY, so SQLite assigns a
        // new rowid.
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
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
        // Always bound, because getTime returns a primitive long, which meets the NOT NULL rule on
        // TIME.
        stmt.bindLong(7, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityNewEntity entity) {
        // Same steps as the DatabaseStatement overload on a raw SQLiteStatement, so the two bodies
        // must change together.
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
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
        stmt.bindLong(7, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the given offset produces a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CityNewEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 6. For example, with offset 0 the id comes from
        // column 0 and time from column 6. time uses getLong with no NULL check because its column
        // is NOT NULL.
        CityNewEntity entity = new CityNewEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // citySpell
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // letter
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.getLong(offset + 6) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CityNewEntity entity, int offset) {
        // Updates an existing instance field by field from the same positions the constructor path
        // uses, setting nullable fields to null where their column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCitySpell(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLetter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CityNewEntity entity, long rowId) {
        // _id is the rowid alias, so the rowid returned by the insert is the row's key, and it is
        // written into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CityNewEntity entity) {
        // Returns null for a null entity and for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CityNewEntity entity) {
        // Throws NullPointerException when the entity itself is null, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
