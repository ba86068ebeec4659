/*
 * Stores UserLevel objects in the SQLite table USER_LEVEL through greenDAO's AbstractDao, with the
 * Long id as the key in the "_id" column. createTable and dropTable manage the schema. The two
 * bindValues methods copy an entity's ten fields into statement parameters, and readKey and both
 * readEntity methods copy cursor columns back into entities. Properties, the CREATE TABLE text,
 * the bind indices and the cursor offsets all share one column order: property ordinal n is bound
 * as parameter n + 1 and read from cursor column offset + n. Changing a field therefore means
 * editing all four places the same way.
 */
package com.valmetor.gbpassenger.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valmetor.gbpassenger.login.data.UserLevel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "USER_LEVEL".
*/
public class UserLevelDao extends AbstractDao<UserLevel, Long> {

    /**
     * The SQL strings in createTable and dropTable spell the table name out literally instead of
     * using this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "USER_LEVEL";

    /**
     * Properties of entity UserLevel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag; its column is "_id", unlike the upper-case names of
         * the other properties.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * CUSTOM_ID is declared UNIQUE in createTable, so storing a second row with the same
         * non-null customId breaks the constraint, while several rows may hold NULL there.
         */
        public final static Property CustomId = new Property(1, String.class, "customId", false, "CUSTOM_ID");
        public final static Property ClassName = new Property(2, String.class, "className", false, "CLASS_NAME");
        /**
         * Class time and, on the next line, integral are kept as String and TEXT, so query
         * ordering and comparisons on them are textual: "100" sorts before "20".
         */
        public final static Property ClassTime = new Property(3, String.class, "classTime", false, "CLASS_TIME");
        public final static Property Integral = new Property(4, String.class, "integral", false, "INTEGRAL");
        public final static Property ClassBigImage = new Property(5, String.class, "classBigImage", false, "CLASS_BIG_IMAGE");
        public final static Property ClassSmallImage = new Property(6, String.class, "classSmallImage", false, "CLASS_SMALL_IMAGE");
        public final static Property ClassDetailUrl = new Property(7, String.class, "classDetailUrl", false, "CLASS_DETAIL_URL");
        public final static Property ClassRuleUrl = new Property(8, String.class, "classRuleUrl", false, "CLASS_RULE_URL");
        public final static Property CustomerClassUrl = new Property(9, String.class, "customerClassUrl", false, "CUSTOMER_CLASS_URL");
    }


    public UserLevelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands the session to AbstractDao together with the config; the one-argument constructor
     * above passes no session.
     */
    public UserLevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with a
        // NULL id gets a fresh number, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_LEVEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CUSTOM_ID\" TEXT UNIQUE ," + // 1: customId
                "\"CLASS_NAME\" TEXT," + // 2: className
                "\"CLASS_TIME\" TEXT," + // 3: classTime
                "\"INTEGRAL\" TEXT," + // 4: integral
                "\"CLASS_BIG_IMAGE\" TEXT," + // 5: classBigImage
                "\"CLASS_SMALL_IMAGE\" TEXT," + // 6: classSmallImage
                "\"CLASS_DETAIL_URL\" TEXT," + // 7: classDetailUrl
                "\"CLASS_RULE_URL\" TEXT," + // 8: classRuleUrl
                "\"CUSTOMER_CLASS_URL\" TEXT);"); // 9: customerClassUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_LEVEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLevel entity) {
        // Null fields are skipped below rather than bound, so without clearing, a reused statement
        // would keep the previous entity's value in that slot instead of writing NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, so the insert writes NULL into _id and SQLite chooses the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String customId = entity.getCustomId();
        if (customId != null) {
            stmt.bindString(2, customId);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(3, className);
        }
 
        String classTime = entity.getClassTime();
        if (classTime != null) {
            stmt.bindString(4, classTime);
        }
 
        String integral = entity.getIntegral();
        if (integral != null) {
            stmt.bindString(5, integral);
        }
 
        String classBigImage = entity.getClassBigImage();
        if (classBigImage != null) {
            stmt.bindString(6, classBigImage);
        }
 
        String classSmallImage = entity.getClassSmallImage();
        if (classSmallImage != null) {
            stmt.bindString(7, classSmallImage);
        }
 
        String classDetailUrl = entity.getClassDetailUrl();
        if (classDetailUrl != null) {
            stmt.bindString(8, classDetailUrl);
        }
 
        String classRuleUrl = entity.getClassRuleUrl();
        if (classRuleUrl != null) {
            stmt.bindString(9, classRuleUrl);
        }
 
        String customerClassUrl = entity.getCustomerClassUrl();
        if (customerClassUrl != null) {
            stmt.bindString(10, customerClassUrl);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement; the two
     * overloads must keep identical indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLevel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String customId = entity.getCustomId();
        if (customId != null) {
            stmt.bindString(2, customId);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(3, className);
        }
 
        String classTime = entity.getClassTime();
        if (classTime != null) {
            stmt.bindString(4, classTime);
        }
 
        String integral = entity.getIntegral();
        if (integral != null) {
            stmt.bindString(5, integral);
        }
 
        String classBigImage = entity.getClassBigImage();
        if (classBigImage != null) {
            stmt.bindString(6, classBigImage);
        }
 
        String classSmallImage = entity.getClassSmallImage();
        if (classSmallImage != null) {
            stmt.bindString(7, classSmallImage);
        }
 
        String classDetailUrl = entity.getClassDetailUrl();
        if (classDetailUrl != null) {
            stmt.bindString(8, classDetailUrl);
        }
 
        String classRuleUrl = entity.getClassRuleUrl();
        if (classRuleUrl != null) {
            stmt.bindString(9, classRuleUrl);
        }
 
        String customerClassUrl = entity.getCustomerClassUrl();
        if (customerClassUrl != null) {
            stmt.bindString(10, customerClassUrl);
        }
    }

    /**
     * offset is the cursor column where this entity's columns start; with offset 3 the id is read
     * from column 3 and customId from column 4.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserLevel readEntity(Cursor cursor, int offset) {
        // Arguments follow cursor order 0 to 9 and must match the parameter order of UserLevel's
        // ten-argument constructor; each NULL column becomes a null field.
        UserLevel entity = new UserLevel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // customId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // className
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // classTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // integral
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // classBigImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // classSmallImage
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // classDetailUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // classRuleUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // customerClassUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserLevel entity, int offset) {
        // Overwrites every field of an existing instance in place, so a column that is NULL in the
        // row clears the matching field rather than leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntegral(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassBigImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClassSmallImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClassDetailUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClassRuleUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCustomerClassUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserLevel entity, long rowId) {
        // Stores the rowid SQLite assigned on insert as the entity's id and also returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserLevel entity) {
        // Tolerates a null entity and returns null, whereas hasKey below calls getId on its
        // argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserLevel entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks UserLevel rows as updatable for AbstractDao.
        return true;
    }
    
}
