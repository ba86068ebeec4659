/*
 * Maps SocketInfo objects to the SOCKET_INFO table for greenDAO, using an auto-incremented Long
 * key. Entities flow out through the bindValues pair and back through readEntity/readKey in one
 * fixed column order: id, customerId, ipAddr, port. After an insert, updateKeyAfterInsert writes
 * the database-assigned rowId into the entity. _queryUserBean_SocketInfoList serves UserBean's
 * to-many socketInfoList relation by selecting rows whose CUSTOMER_ID matches the user.
 */
package com.valmetor.gbpassenger.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valmetor.gbpassenger.data.dao.SocketInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SOCKET_INFO".
 */
public class SocketInfoDao extends AbstractDao<SocketInfo, Long> {

    public static final String TABLENAME = "SOCKET_INFO";

    /**
     * Properties of entity SocketInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id and is the SQLite rowid alias, so its value is the rowId
         * returned by an insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CustomerId = new Property(1, String.class, "customerId", false, "CUSTOMER_ID");
        public final static Property IpAddr = new Property(2, String.class, "ipAddr", false, "IP_ADDR");
        public final static Property Port = new Property(3, int.class, "port", false, "PORT");
    }

    /**
     * Built lazily on the first relation lookup and then reused; guarded by the DAO's own monitor.
     */
    private Query<SocketInfo> userBean_SocketInfoListQuery;

    public SocketInfoDao(DaoConfig config) {
        super(config);
    }

    public SocketInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IP_ADDR carries a UNIQUE constraint, so inserting a second row with the same non-null
        // address fails, while multiple NULL addresses are allowed.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SOCKET_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CUSTOMER_ID\" TEXT," + // 1: customerId
                "\"IP_ADDR\" TEXT UNIQUE ," + // 2: ipAddr
                "\"PORT\" INTEGER NOT NULL );"); // 3: port
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SOCKET_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SocketInfo entity) {
        // Clears the bindings left from the previous entity on the cached statement, so skipped
        // null fields become NULL rather than stale values.
        stmt.clearBindings();

        // A null id leaves position 1 unbound, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindString(2, customerId);
        }

        String ipAddr = entity.getIpAddr();
        if (ipAddr != null) {
            stmt.bindString(3, ipAddr);
        }
        // The port is a primitive with a NOT NULL column, so it is always bound.
        stmt.bindLong(4, entity.getPort());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SocketInfo entity) {
        // Mirror of the DatabaseStatement variant; both must bind the same positions.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindString(2, customerId);
        }

        String ipAddr = entity.getIpAddr();
        if (ipAddr != null) {
            stmt.bindString(3, ipAddr);
        }
        stmt.bindLong(4, entity.getPort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read as a long, and a NULL column becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SocketInfo readEntity(Cursor cursor, int offset) {
        // Column offsets follow the Properties ordinals, shifted by offset when these columns sit
        // after others in a joined cursor.
        SocketInfo entity = new SocketInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // customerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ipAddr
            cursor.getInt(offset + 3) // port
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SocketInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIpAddr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPort(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SocketInfo entity, long rowId) {
        // Copies the database-assigned key into the entity; for example, inserting an entity with
        // a null id into a table whose last id was 6 typically sets its id to 7, and the same
        // value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SocketInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SocketInfo entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "socketInfoList" to-many relationship of UserBean. */
    public List<SocketInfo> _queryUserBean_SocketInfoList(String customerId) {
        // The lock makes only one thread build the shared query template; later calls skip the
        // build and only read the field.
        synchronized (this) {
            if (userBean_SocketInfoListQuery == null) {
                QueryBuilder<SocketInfo> queryBuilder = queryBuilder();
                // Uses null as a placeholder for parameter 0, since the real customerId is set per
                // call below.
                queryBuilder.where(Properties.CustomerId.eq(null));
                userBean_SocketInfoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setParameter here cannot
        // clash with the same call running concurrently on another thread.
        Query<SocketInfo> query = userBean_SocketInfoListQuery.forCurrentThread();
        query.setParameter(0, customerId);
        // Runs the query and returns every SocketInfo whose CUSTOMER_ID equals the given
        // customerId.
        return query.list();
    }

}
