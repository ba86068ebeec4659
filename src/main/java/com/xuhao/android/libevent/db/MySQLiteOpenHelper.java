package com.xuhao.android.libevent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.xuhao.android.libevent.db.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/** Opens the event database; on a schema change the event table is rebuilt (unsent events are dropped). */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
