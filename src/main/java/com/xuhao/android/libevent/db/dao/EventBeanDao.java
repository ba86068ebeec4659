/*
 * Maps EventBean to the EVENT_BEAN SQLite table for greenDAO: Properties names each column,
 * createTable and dropTable manage the schema, bindValues writes an entity into a statement, and
 * readEntity and readKey rebuild it from a cursor. Column order 0 to 13 is shared by Properties,
 * the CREATE TABLE text, the cursor offsets and the bind indexes, which run one higher. Changing
 * any one of them without the others puts data in the wrong column. After an insert, the generated
 * row id is written back into the entity.
 */
package com.xuhao.android.libevent.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xuhao.android.libevent.bean.EventBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class EventBeanDao extends AbstractDao<EventBean, Long> {

    public static final String TABLENAME = "EVENT_BEAN";

    /**
     * Each Property is built from ordinal (column position), Java type, field name, primary-key
     * flag and column name; only Id is a key, stored in "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventTag = new Property(1, String.class, "eventTag", false, "EVENT_TAG");
        public final static Property PageFunnel = new Property(2, String.class, "pageFunnel", false, "PAGE_FUNNEL");
        public final static Property EventCreateMills = new Property(3, Long.class, "eventCreateMills", false, "EVENT_CREATE_MILLS");
        public final static Property TriggerManPhone = new Property(4, String.class, "triggerManPhone", false, "TRIGGER_MAN_PHONE");
        public final static Property EventDurMills = new Property(5, Long.class, "eventDurMills", false, "EVENT_DUR_MILLS");
        public final static Property EventType = new Property(6, String.class, "eventType", false, "EVENT_TYPE");
        public final static Property CityName = new Property(7, String.class, "cityName", false, "CITY_NAME");
        public final static Property Latitude = new Property(8, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(9, double.class, "longitude", false, "LONGITUDE");
        public final static Property Coordinate = new Property(10, String.class, "coordinate", false, "COORDINATE");
        public final static Property UserId = new Property(11, String.class, "userId", false, "USER_ID");
        public final static Property EventJsonData = new Property(12, String.class, "eventJsonData", false, "EVENT_JSON_DATA");
        public final static Property Lang = new Property(13, String.class, "lang", false, "LANG");
    }


    public EventBeanDao(DaoConfig config) {
        super(config);
    }

    public EventBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets this run on every start without failing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id INTEGER PRIMARY KEY" makes the column SQLite's rowid alias, so an insert with a
        // null id gets the next rowid; LATITUDE and LONGITUDE are NOT NULL to match the primitive
        // doubles.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_TAG\" TEXT," + // 1: eventTag
                "\"PAGE_FUNNEL\" TEXT," + // 2: pageFunnel
                "\"EVENT_CREATE_MILLS\" INTEGER," + // 3: eventCreateMills
                "\"TRIGGER_MAN_PHONE\" TEXT," + // 4: triggerManPhone
                "\"EVENT_DUR_MILLS\" INTEGER," + // 5: eventDurMills
                "\"EVENT_TYPE\" TEXT," + // 6: eventType
                "\"CITY_NAME\" TEXT," + // 7: cityName
                "\"LATITUDE\" REAL NOT NULL ," + // 8: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 9: longitude
                "\"COORDINATE\" TEXT," + // 10: coordinate
                "\"USER_ID\" TEXT," + // 11: userId
                "\"EVENT_JSON_DATA\" TEXT," + // 12: eventJsonData
                "\"LANG\" TEXT);"); // 13: lang
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EventBean entity) {
        // Statements are reused, and a null field skips its bind, so without clearing, the
        // previous entity's value would stay bound; cleared parameters are written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // The SQL parameter index is the column index plus one, since parameters start at 1:
            // id at column 0 binds to 1, lang at column 13 binds to 14.
            stmt.bindLong(1, id);
        }

        String eventTag = entity.getEventTag();
        if (eventTag != null) {
            stmt.bindString(2, eventTag);
        }

        String pageFunnel = entity.getPageFunnel();
        if (pageFunnel != null) {
            stmt.bindString(3, pageFunnel);
        }

        Long eventCreateMills = entity.getEventCreateMills();
        if (eventCreateMills != null) {
            stmt.bindLong(4, eventCreateMills);
        }

        String triggerManPhone = entity.getTriggerManPhone();
        if (triggerManPhone != null) {
            stmt.bindString(5, triggerManPhone);
        }

        Long eventDurMills = entity.getEventDurMills();
        if (eventDurMills != null) {
            stmt.bindLong(6, eventDurMills);
        }

        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(7, eventType);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(8, cityName);
        }
        // The doubles are bound with no null check, so unset coordinates are written as 0.0 and
        // satisfy NOT NULL.
        stmt.bindDouble(9, entity.getLatitude());
        stmt.bindDouble(10, entity.getLongitude());

        String coordinate = entity.getCoordinate();
        if (coordinate != null) {
            stmt.bindString(11, coordinate);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(12, userId);
        }

        String eventJsonData = entity.getEventJsonData();
        if (eventJsonData != null) {
            stmt.bindString(13, eventJsonData);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(14, lang);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventBean entity) {
        // Same binding for Android's SQLiteStatement; both overloads must list identical indexes
        // and fields.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String eventTag = entity.getEventTag();
        if (eventTag != null) {
            stmt.bindString(2, eventTag);
        }

        String pageFunnel = entity.getPageFunnel();
        if (pageFunnel != null) {
            stmt.bindString(3, pageFunnel);
        }

        Long eventCreateMills = entity.getEventCreateMills();
        if (eventCreateMills != null) {
            stmt.bindLong(4, eventCreateMills);
        }

        String triggerManPhone = entity.getTriggerManPhone();
        if (triggerManPhone != null) {
            stmt.bindString(5, triggerManPhone);
        }

        Long eventDurMills = entity.getEventDurMills();
        if (eventDurMills != null) {
            stmt.bindLong(6, eventDurMills);
        }

        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(7, eventType);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(8, cityName);
        }
        stmt.bindDouble(9, entity.getLatitude());
        stmt.bindDouble(10, entity.getLongitude());

        String coordinate = entity.getCoordinate();
        if (coordinate != null) {
            stmt.bindString(11, coordinate);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(12, userId);
        }

        String eventJsonData = entity.getEventJsonData();
        if (eventJsonData != null) {
            stmt.bindString(13, eventJsonData);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(14, lang);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public EventBean readEntity(Cursor cursor, int offset) {
        // Every nullable column is checked with isNull first, so SQL NULL comes back as Java null
        // rather than as 0 or an empty value; the two NOT NULL coordinate columns are read
        // directly.
        EventBean entity = new EventBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventTag
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pageFunnel
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // eventCreateMills
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // triggerManPhone
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // eventDurMills
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // eventType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cityName
                cursor.getDouble(offset + 8), // latitude
                cursor.getDouble(offset + 9), // longitude
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // coordinate
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userId
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // eventJsonData
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // lang
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, EventBean entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null handling as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPageFunnel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventCreateMills(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTriggerManPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEventDurMills(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEventType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCityName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLatitude(cursor.getDouble(offset + 8));
        entity.setLongitude(cursor.getDouble(offset + 9));
        entity.setCoordinate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEventJsonData(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLang(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(EventBean entity, long rowId) {
        // The SQLite row id is also the _id value because of the rowid alias, so storing it makes
        // the entity addressable for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(EventBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(EventBean entity) {
        // A null id means the entity has not been inserted yet or was built without one.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue UPDATE statements for EventBean rows.
        return true;
    }

}
