/*
 * Maps CityInterEntity objects to rows of the CITY_INTER_ENTITY table for greenDAO, keyed by a
 * caller-supplied String id. createTable and dropTable manage the schema. The bindValues pair
 * writes an entity into a reused insert or update statement, and the readEntity/readKey methods
 * read a cursor row back. All of these use one fixed column order: id, cityId, name, group, three
 * int service flags, pinYin, letter. Changing a column means changing the Properties ordinals, the
 * CREATE statement, both bindValues and both readEntity methods together.
 */
package com.valmetor.gbpassenger.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valmetor.gbpassenger.citypicker.data.CityInterEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_INTER_ENTITY".
 */
public class CityInterEntityDao extends AbstractDao<CityInterEntity, String> {

    /**
     * Also used when building the unique index on CITY_ID, so the table name appears both quoted
     * and unquoted in createTable.
     */
    public static final String TABLENAME = "CITY_INTER_ENTITY";

    /**
     * Properties of entity CityInterEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor offset and one less than its bind index; the fourth
         * argument marks Id as the primary key, and the last is the SQL column name.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CityId = new Property(1, String.class, "cityId", false, "CITY_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * The column is quoted in every statement because GROUP is an SQL keyword.
         */
        public final static Property Group = new Property(3, String.class, "group", false, "GROUP");
        public final static Property AirportService = new Property(4, int.class, "airportService", false, "AIRPORT_SERVICE");
        public final static Property SingleDayService = new Property(5, int.class, "singleDayService", false, "SINGLE_DAY_SERVICE");
        public final static Property SeveralDaysService = new Property(6, int.class, "severalDaysService", false, "SEVERAL_DAYS_SERVICE");
        public final static Property PinYin = new Property(7, String.class, "pinYin", false, "PIN_YIN");
        public final static Property Letter = new Property(8, String.class, "letter", false, "LETTER");
    }

    /**
     * Builds a DAO without a session, so it is not registered with any DaoSession.
     */
    public CityInterEntityDao(DaoConfig config) {
        super(config);
    }

    public CityInterEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the CITY_ID unique index, so passing true
        // makes the whole call repeatable on an existing schema. Two rows with the same non-null
        // cityId are rejected by that index, while SQLite lets several NULL cityIds coexist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_INTER_ENTITY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CITY_ID\" TEXT," + // 1: cityId
                "\"NAME\" TEXT," + // 2: name
                "\"GROUP\" TEXT," + // 3: group
                "\"AIRPORT_SERVICE\" INTEGER NOT NULL ," + // 4: airportService
                "\"SINGLE_DAY_SERVICE\" INTEGER NOT NULL ," + // 5: singleDayService
                "\"SEVERAL_DAYS_SERVICE\" INTEGER NOT NULL ," + // 6: severalDaysService
                "\"PIN_YIN\" TEXT," + // 7: pinYin
                "\"LETTER\" TEXT);"); // 8: letter
        // 备注事:  执行创建索引 
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CITY_INTER_ENTITY_CITY_ID" +
                " ON " + TABLENAME + " (\"CITY_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes with it, so no separate statement is needed for the
        // CITY_ID index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_INTER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityInterEntity entity) {
        // Statements are cached and reused, so old values must be cleared; otherwise a null field
        // skipped below would keep the previous entity's value instead of being bound as NULL.
        stmt.clearBindings();

        // Bind positions start at 1. A null id is left unbound, so it becomes NULL, which the NOT
        // NULL primary key rejects; callers must set the id before inserting.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(2, cityId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(4, group);
        }
        // The int flags are primitives with NOT NULL columns, so they are always bound, widened to
        // long.
        stmt.bindLong(5, entity.getAirportService());
        stmt.bindLong(6, entity.getSingleDayService());
        stmt.bindLong(7, entity.getSeveralDaysService());

        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(8, pinYin);
        }

        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(9, letter);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityInterEntity entity) {
        // Mirror of the DatabaseStatement variant for the raw Android statement; both must bind
        // the same values at the same positions.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(2, cityId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(4, group);
        }
        stmt.bindLong(5, entity.getAirportService());
        stmt.bindLong(6, entity.getSingleDayService());
        stmt.bindLong(7, entity.getSeveralDaysService());

        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(8, pinYin);
        }

        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(9, letter);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at offset 0 of this entity's columns; offset shifts everything when these
        // columns follow others in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CityInterEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-args constructor. With offset 5, for example, ID is
        // read from column 5 and LETTER from column 13. Text columns map NULL to null, while the
        // int columns are read directly because they are declared NOT NULL.
        CityInterEntity entity = new CityInterEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // group
            cursor.getInt(offset + 4), // airportService
            cursor.getInt(offset + 5), // singleDayService
            cursor.getInt(offset + 6), // severalDaysService
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pinYin
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // letter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CityInterEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, which is how a refresh reuses
        // an object already held by the identity scope.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroup(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAirportService(cursor.getInt(offset + 4));
        entity.setSingleDayService(cursor.getInt(offset + 5));
        entity.setSeveralDaysService(cursor.getInt(offset + 6));
        entity.setPinYin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLetter(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CityInterEntity entity, long rowId) {
        // The primary key is a TEXT column rather than the rowid, so the SQLite rowId is ignored
        // and the entity's own id is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CityInterEntity entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CityInterEntity entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update, refresh and other in-place writes on this entity type.
        return true;
    }
    
}
