/*
 * Stores LogEventBean objects in the LOG_EVENT_BEAN table, one row per entry. Each row holds an
 * integer type plus user phone, user id, request and response times, URL, head, body and response
 * data, all kept as text. greenDAO calls bindValues to fill insert and update statements from an
 * entity, readEntity to rebuild entities from query cursors, and updateKeyAfterInsert to hand the
 * new row id back. Field order is shared by Properties, the CREATE TABLE columns, the 1-based bind
 * indexes and the 0-based cursor offsets, so a change in one place needs the same change in all.
 * Unlike CUSTOMER_MAIN_CITY_ENTITY, POLL_ADS and USER_BEAN, this table's _id uses AUTOINCREMENT.
 */
package com.valmetor.gbpassenger.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valmetor.gbpassenger.logevent.LogEventBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOG_EVENT_BEAN".
 */
public class LogEventBeanDao extends AbstractDao<LogEventBean, Long> {

    /**
     * greenDAO's DAO configuration reads this together with Properties; keep it matching the table
     * name in the SQL statements.
     */
    public static final String TABLENAME = "LOG_EVENT_BEAN";

    /**
     * Properties of entity LogEventBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 are the cursor offsets, and bind indexes are one higher; for example,
         * ResponseData at ordinal 9 binds to parameter 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Type is a primitive int, so its column is NOT NULL and it is bound and read without null
         * checks.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property UserPhone = new Property(2, String.class, "userPhone", false, "USER_PHONE");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property RequestTime = new Property(4, String.class, "requestTime", false, "REQUEST_TIME");
        public final static Property ResponseTime = new Property(5, String.class, "responseTime", false, "RESPONSE_TIME");
        public final static Property RequestUrl = new Property(6, String.class, "requestUrl", false, "REQUEST_URL");
        public final static Property RequestHead = new Property(7, String.class, "requestHead", false, "REQUEST_HEAD");
        public final static Property RequestBody = new Property(8, String.class, "requestBody", false, "REQUEST_BODY");
        public final static Property ResponseData = new Property(9, String.class, "responseData", false, "RESPONSE_DATA");
    }

    public LogEventBeanDao(DaoConfig config) {
        super(config);
    }

    public LogEventBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns the call into a no-op when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse an id, even one from a deleted row. If rows 1 to
        // 3 exist and row 3 is deleted, the next insert gets 4, not 3.
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_EVENT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"USER_PHONE\" TEXT," + // 2: userPhone
                "\"USER_ID\" TEXT," + // 3: userId
                "\"REQUEST_TIME\" TEXT," + // 4: requestTime
                "\"RESPONSE_TIME\" TEXT," + // 5: responseTime
                "\"REQUEST_URL\" TEXT," + // 6: requestUrl
                "\"REQUEST_HEAD\" TEXT," + // 7: requestHead
                "\"REQUEST_BODY\" TEXT," + // 8: requestBody
                "\"RESPONSE_DATA\" TEXT);"); // 9: responseData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_EVENT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogEventBean entity) {
        // Needed because greenDAO reuses statements and null fields below stay unbound. Clearing
        // makes those fields NULL instead of leftovers from the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, and the resulting NULL lets SQLite assign the next
        // AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindLong widens the int type; there is no null check because the getter returns a
        // primitive.
        stmt.bindLong(2, entity.getType());
 
        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(3, userPhone);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String requestTime = entity.getRequestTime();
        if (requestTime != null) {
            stmt.bindString(5, requestTime);
        }
 
        String responseTime = entity.getResponseTime();
        if (responseTime != null) {
            stmt.bindString(6, responseTime);
        }
 
        String requestUrl = entity.getRequestUrl();
        if (requestUrl != null) {
            stmt.bindString(7, requestUrl);
        }
 
        String requestHead = entity.getRequestHead();
        if (requestHead != null) {
            stmt.bindString(8, requestHead);
        }
 
        String requestBody = entity.getRequestBody();
        if (requestBody != null) {
            stmt.bindString(9, requestBody);
        }
 
        String responseData = entity.getResponseData();
        if (responseData != null) {
            // Last column: parameter 10 matches ordinal 9 and cursor offset+9.
            stmt.bindString(10, responseData);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogEventBean entity) {
        // Mirror of the DatabaseStatement overload for the framework SQLiteStatement; keep both
        // identical when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String userPhone = entity.getUserPhone();
        if (userPhone != null) {
            stmt.bindString(3, userPhone);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String requestTime = entity.getRequestTime();
        if (requestTime != null) {
            stmt.bindString(5, requestTime);
        }
 
        String responseTime = entity.getResponseTime();
        if (responseTime != null) {
            stmt.bindString(6, responseTime);
        }
 
        String requestUrl = entity.getRequestUrl();
        if (requestUrl != null) {
            stmt.bindString(7, requestUrl);
        }
 
        String requestHead = entity.getRequestHead();
        if (requestHead != null) {
            stmt.bindString(8, requestHead);
        }
 
        String requestBody = entity.getRequestBody();
        if (requestBody != null) {
            stmt.bindString(9, requestBody);
        }
 
        String responseData = entity.getResponseData();
        if (responseData != null) {
            stmt.bindString(10, responseData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, so greenDAO can check its identity scope for an already
        // loaded entity before reading the rest.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LogEventBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. The offset shifts every read when these columns start
        // later in a joined cursor; for example, offset 4 reads type from column 5.
        LogEventBean entity = new LogEventBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userPhone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // requestTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // responseTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // requestUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // requestHead
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // requestBody
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // responseData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LogEventBean entity, int offset) {
        // This overload overwrites every field of an existing entity, as when refreshing it from
        // the database.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Type is read without isNull because its column is NOT NULL.
        entity.setType(cursor.getInt(offset + 1));
        entity.setUserPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRequestTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setResponseTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRequestUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRequestHead(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRequestBody(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setResponseData(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LogEventBean entity, long rowId) {
        // Stores SQLite's id for the new row, which for this table is the AUTOINCREMENT value in
        // _id, so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LogEventBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LogEventBean entity) {
        // An entity built without an id reports false until an insert assigns one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO to set keys on entities after insert, through updateKeyAfterInsert.
        return true;
    }
    
}
