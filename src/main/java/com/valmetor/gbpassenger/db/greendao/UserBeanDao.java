/*
 * Maps UserBean objects through greenDAO to the 15-column USER_BEAN table. Each row stores an id,
 * text fields such as token, customer id, names, sex, birthday, id number and car figures, and two
 * required integers, doorman and push status. bindValues writes an entity into insert and update
 * statements, readEntity rebuilds or refreshes it from a cursor, and updateKeyAfterInsert hands
 * back the new row id. Unlike CustomerMainCityEntityDao, LogEventBeanDao and PollAdsDao, this DAO
 * keeps the DaoSession it was built with and gives it to each entity greenDAO attaches. Properties
 * ordinals, CREATE TABLE columns, bind indexes (ordinal plus one) and cursor offsets all share one
 * order.
 */
package com.valmetor.gbpassenger.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valmetor.gbpassenger.login.data.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_BEAN".
 */
public class UserBeanDao extends AbstractDao<UserBean, Long> {

    /**
     * greenDAO's DAO configuration reads this together with Properties; keep it matching the SQL
     * table name.
     */
    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset and the bind index minus one; for example,
         * CarMileage at ordinal 14 binds to parameter 15.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property CustomerId = new Property(2, String.class, "customerId", false, "CUSTOMER_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Sex = new Property(5, String.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(6, String.class, "birthday", false, "BIRTHDAY");
        public final static Property IdNumber = new Property(7, String.class, "idNumber", false, "ID_NUMBER");
        public final static Property UserType = new Property(8, String.class, "userType", false, "USER_TYPE");
        public final static Property IsBizAuth = new Property(9, String.class, "isBizAuth", false, "IS_BIZ_AUTH");
        public final static Property IsBussUsable = new Property(10, String.class, "isBussUsable", false, "IS_BUSS_USABLE");
        /**
         * Doorman and PushStatus are primitive ints, so their columns are NOT NULL and they skip
         * null checks on bind and read.
         */
        public final static Property Doorman = new Property(11, int.class, "doorman", false, "DOORMAN");
        public final static Property PushStatus = new Property(12, int.class, "pushStatus", false, "PUSH_STATUS");
        public final static Property CarCount = new Property(13, String.class, "carCount", false, "CAR_COUNT");
        public final static Property CarMileage = new Property(14, String.class, "carMileage", false, "CAR_MILEAGE");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to entities.
     */
    private DaoSession daoSession;

    public UserBeanDao(DaoConfig config) {
        super(config);
    }

    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so that attachEntity can pass the session to each entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT. A NULL id on insert gets the highest
        // rowid plus one, and the id of a deleted highest row can be issued again.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"CUSTOMER_ID\" TEXT," + // 2: customerId
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"NAME\" TEXT," + // 4: name
                "\"SEX\" TEXT," + // 5: sex
                "\"BIRTHDAY\" TEXT," + // 6: birthday
                "\"ID_NUMBER\" TEXT," + // 7: idNumber
                "\"USER_TYPE\" TEXT," + // 8: userType
                "\"IS_BIZ_AUTH\" TEXT," + // 9: isBizAuth
                "\"IS_BUSS_USABLE\" TEXT," + // 10: isBussUsable
                "\"DOORMAN\" INTEGER NOT NULL ," + // 11: doorman
                "\"PUSH_STATUS\" INTEGER NOT NULL ," + // 12: pushStatus
                "\"CAR_COUNT\" TEXT," + // 13: carCount
                "\"CAR_MILEAGE\" TEXT);"); // 14: carMileage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // Clearing is required because null text fields below are left unbound. Otherwise a reused
        // statement would keep the previous user's values in those columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id inserts NULL, which lets SQLite choose the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        String customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindString(3, customerId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
 
        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(8, idNumber);
        }
 
        String userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(9, userType);
        }
 
        String isBizAuth = entity.getIsBizAuth();
        if (isBizAuth != null) {
            stmt.bindString(10, isBizAuth);
        }
 
        String isBussUsable = entity.getIsBussUsable();
        if (isBussUsable != null) {
            stmt.bindString(11, isBussUsable);
        }
        // Both ints are always bound, widened to long, matching the NOT NULL columns 12 and 13.
        stmt.bindLong(12, entity.getDoorman());
        stmt.bindLong(13, entity.getPushStatus());
 
        String carCount = entity.getCarCount();
        if (carCount != null) {
            stmt.bindString(14, carCount);
        }
 
        String carMileage = entity.getCarMileage();
        if (carMileage != null) {
            stmt.bindString(15, carMileage);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        // Same bindings for the framework SQLiteStatement; every column change must also be made
        // here.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        String customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindString(3, customerId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
 
        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(8, idNumber);
        }
 
        String userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(9, userType);
        }
 
        String isBizAuth = entity.getIsBizAuth();
        if (isBizAuth != null) {
            stmt.bindString(10, isBizAuth);
        }
 
        String isBussUsable = entity.getIsBussUsable();
        if (isBussUsable != null) {
            stmt.bindString(11, isBussUsable);
        }
        stmt.bindLong(12, entity.getDoorman());
        stmt.bindLong(13, entity.getPushStatus());
 
        String carCount = entity.getCarCount();
        if (carCount != null) {
            stmt.bindString(14, carCount);
        }
 
        String carMileage = entity.getCarMileage();
        if (carMileage != null) {
            stmt.bindString(15, carMileage);
        }
    }

    @Override
    protected final void attachEntity(UserBean entity) {
        // The base hook runs first. Then __setDaoSession hands this DAO's session to the entity
        // being attached, such as one just loaded or inserted.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key so greenDAO can reuse a cached entity for this id before reading the
        // other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments must stay in column order 0 to 14. The offset moves every read
        // when these columns follow others; for example, offset 3 reads token from column 4.
        UserBean entity = new UserBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // customerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthday
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // idNumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // isBizAuth
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isBussUsable
            cursor.getInt(offset + 11), // doorman
            cursor.getInt(offset + 12), // pushStatus
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // carCount
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // carMileage
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        // Overwrites all 15 fields of an existing entity from the row, as for a refresh. The
        // session that attachEntity gave the entity is left untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIdNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsBizAuth(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsBussUsable(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // No isNull check is needed because the column is NOT NULL.
        entity.setDoorman(cursor.getInt(offset + 11));
        entity.setPushStatus(cursor.getInt(offset + 12));
        entity.setCarCount(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCarMileage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserBean entity, long rowId) {
        // rowId is the new row's _id; storing it gives the entity the key that later updates and
        // deletes use.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserBean entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBean entity) {
        // False until the entity has an id, as with a new UserBean before its insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write keys back into entities after insert.
        return true;
    }
    
}
