/*
 * Persists PollAds objects through greenDAO in the two-column POLL_ADS table, which holds an id
 * and a text ad value. createTable and dropTable manage the table. bindValues fills insert and
 * update statements, and readEntity rebuilds objects from cursor rows, with the ad column at
 * ordinal 1, bind index 2 and cursor offset+1. A row inserted without an id gets SQLite's next row
 * id, which updateKeyAfterInsert copies into the object.
 */
package com.valmetor.gbpassenger.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valmetor.gbpassenger.main.data.PollAds;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POLL_ADS".
 */
public class PollAdsDao extends AbstractDao<PollAds, Long> {

    public static final String TABLENAME = "POLL_ADS";

    /**
     * Properties of entity PollAds.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ad is nullable text: a null value is stored as NULL and read back as null.
         */
        public final static Property Ad = new Property(1, String.class, "ad", false, "AD");
    }

    public PollAdsDao(DaoConfig config) {
        super(config);
    }

    public PollAdsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the rowid. Without AUTOINCREMENT, the id of a deleted
        // highest row can be reused by the next insert.
        db.execSQL("CREATE TABLE " + constraint + "\"POLL_ADS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AD\" TEXT);"); // 1: ad
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POLL_ADS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PollAds entity) {
        // Clears bindings left from the previous entity, so a null ad that stays unbound is stored
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ad = entity.getAd();
        if (ad != null) {
            stmt.bindString(2, ad);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PollAds entity) {
        // Same binding for the framework SQLiteStatement; keep it matching the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ad = entity.getAd();
        if (ad != null) {
            stmt.bindString(2, ad);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key so greenDAO can find an already loaded object for this id before
        // reading the ad column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PollAds readEntity(Cursor cursor, int offset) {
        // Argument order id, ad matches the columns at offset and offset+1.
        PollAds entity = new PollAds( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // ad
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PollAds entity, int offset) {
        // Overwrites both fields of an existing object from the row rather than creating a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAd(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PollAds entity, long rowId) {
        // rowId equals the new _id, which becomes the object's key for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PollAds entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PollAds entity) {
        // Reports whether the object has an id yet; a new PollAds built without one gives false
        // until inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
