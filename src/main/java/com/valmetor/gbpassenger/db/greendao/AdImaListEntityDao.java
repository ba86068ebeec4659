/*
 * Maps AdImaListEntity objects to rows of AD_IMA_LIST_ENTITY for greenDAO's AbstractDao, which
 * calls these methods to bind inserts and updates, read rows back and track keys. Each column has
 * a fixed position: the Property ordinal, the index in createTable's comments, the 1-based bind
 * index minus one and the cursor offset all refer to the same column. Adding or reordering a
 * column therefore means changing all four together.
 */
package com.valmetor.gbpassenger.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valmetor.gbpassenger.main.data.AdImaListEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AD_IMA_LIST_ENTITY".
 */
public class AdImaListEntityDao extends AbstractDao<AdImaListEntity, Long> {

    public static final String TABLENAME = "AD_IMA_LIST_ENTITY";

    /**
     * Properties of entity AdImaListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the id property is flagged as primary key, and it maps to the "_id" column; the
         * others map camelCase names to upper-case columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ImgSrc = new Property(1, String.class, "imgSrc", false, "IMG_SRC");
        public final static Property Href = new Property(2, String.class, "href", false, "HREF");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
    }

    public AdImaListEntityDao(DaoConfig config) {
        super(config);
    }

    public AdImaListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so an insert without
        // an id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_IMA_LIST_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IMG_SRC\" TEXT," + // 1: imgSrc
                "\"HREF\" TEXT," + // 2: href
                "\"TITLE\" TEXT);"); // 3: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_IMA_LIST_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdImaListEntity entity) {
        // Clearing first matters because the compiled statement is reused. A null field is simply
        // not bound, and without the clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String imgSrc = entity.getImgSrc();
        if (imgSrc != null) {
            stmt.bindString(2, imgSrc);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(3, href);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdImaListEntity entity) {
        // Same bindings as the DatabaseStatement overload, for the plain SQLiteStatement path; the
        // two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String imgSrc = entity.getImgSrc();
        if (imgSrc != null) {
            stmt.bindString(2, imgSrc);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(3, href);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the column where this entity starts in the cursor, so with offset 4 the id
        // is read from column 4 and the title from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AdImaListEntity readEntity(Cursor cursor, int offset) {
        AdImaListEntity entity = new AdImaListEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imgSrc
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // href
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AdImaListEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImgSrc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AdImaListEntity entity, long rowId) {
        // Copies the rowid that SQLite assigned back into the entity, so hasKey() is true
        // afterwards and later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AdImaListEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdImaListEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that the entity has setters, so keys and fields may be written into an
        // existing object.
        return true;
    }
    
}
