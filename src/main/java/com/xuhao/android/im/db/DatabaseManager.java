/*
 * Persists chat messages and per-scene unread counts in one SQLite database, reached through a
 * single process-wide instance. init must run once with any Context before the first read or
 * write, because every read and write goes through db(), which throws until the helper exists.
 * Each message is stored as a few filter columns plus the whole object serialized by Gson, and
 * every read selects only that JSON and parses it back. All public instance methods are
 * synchronized on the one instance, so calls from different threads run one at a time.
 */
package com.xuhao.android.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.xuhao.android.im.sdk.bean.talking.TalkingCountData;
import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Local store of chat messages (keyed by msgId, whole message kept as JSON next to the columns
 * queries need) and of unread counts per scene.
 */
public class DatabaseManager {
    private static final String DB_NAME = "galvalin-im.db";
    private static final String T_MSG = "TALKING_MSG";
    private static final String T_COUNT = "TALKING_COUNT";
    /**
     * Created eagerly when the class loads; the helper inside it stays null until init runs.
     */
    private static final DatabaseManager INSTANCE = new DatabaseManager();
    private final Gson mGson = new Gson();
    private SQLiteOpenHelper mHelper;

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Later calls are ignored, so the application context from the first call is the one kept.
        if (mHelper != null) {
            return;
        }
        // Version 1 with an empty onUpgrade means the tables are only ever built by onCreate on a
        // fresh database file.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + T_MSG + " (MSG_ID TEXT PRIMARY KEY, SCENE_ID TEXT, FROM_UID TEXT,"
                        + " TIME_STAMP INTEGER, MSG_READ INTEGER, JSON TEXT)");
                // Serves the scene queries, which filter by SCENE_ID and then sort or bound by
                // TIME_STAMP.
                db.execSQL("CREATE INDEX IDX_MSG_SCENE ON " + T_MSG + " (SCENE_ID, TIME_STAMP)");
                db.execSQL("CREATE TABLE " + T_COUNT + " (SCENE_ID TEXT PRIMARY KEY, SCENE_TYPE TEXT, UNREAD INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private SQLiteDatabase db() {
        if (mHelper == null) {
            throw new IllegalStateException("DatabaseManager.init must run first");
        }
        // getWritableDatabase opens the file on first use and returns the same open database on
        // later calls.
        return mHelper.getWritableDatabase();
    }

    private ContentValues values(TalkingMsgData m) {
        ContentValues cv = new ContentValues();
        cv.put("MSG_ID", m.getMsgId());
        cv.put("SCENE_ID", m.getSceneId());
        cv.put("FROM_UID", m.getFromUID());
        cv.put("TIME_STAMP", m.getTimeStamp());
        cv.put("MSG_READ", m.getMsgRead());
        cv.put("JSON", mGson.toJson(m));
        return cv;
    }

    public synchronized void insertOrUpdateMessage(TalkingMsgData msg) {
        if (msg == null || msg.getMsgId() == null) {
            return;
        }
        // CONFLICT_REPLACE removes any row with the same MSG_ID before inserting, so an update
        // rewrites every column, not just the changed ones.
        db().insertWithOnConflict(T_MSG, null, values(msg), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void insertOrUpdateMessages(List<TalkingMsgData> msgs) {
        if (msgs == null) {
            return;
        }
        SQLiteDatabase db = db();
        // One transaction covers the whole list; if an insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the earlier rows of the batch. Null entries and
        // entries without an id are skipped without failing the batch.
        db.beginTransaction();
        try {
            for (TalkingMsgData m : msgs) {
                if (m != null && m.getMsgId() != null) {
                    db.insertWithOnConflict(T_MSG, null, values(m), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteMessage(TalkingMsgData msg) {
        if (msg != null && msg.getMsgId() != null) {
            db().delete(T_MSG, "MSG_ID=?", new String[]{msg.getMsgId()});
        }
    }

    public synchronized void deleteAllMessage() {
        // A null where clause deletes every message row; the count table is left unchanged.
        db().delete(T_MSG, null, null);
    }

    private List<TalkingMsgData> query(String where, String[] args, String order, String limit) {
        List<TalkingMsgData> list = new ArrayList<>();
        Cursor c = db().query(T_MSG, new String[]{"JSON"}, where, args, null, null, order, limit);
        try {
            while (c.moveToNext()) {
                // Rows whose JSON parses to null are dropped, so the list can be shorter than the
                // cursor.
                TalkingMsgData m = mGson.fromJson(c.getString(0), TalkingMsgData.class);
                if (m != null) {
                    list.add(m);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized TalkingMsgData queryMessage(String msgId) {
        if (msgId == null) {
            return null;
        }
        List<TalkingMsgData> list = query("MSG_ID=?", new String[]{msgId}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** All messages of a scene, oldest first. */
    public synchronized List<TalkingMsgData> queryAllMsg(String sceneId) {
        // String.valueOf turns a null sceneId into the text "null", which matches only rows stored
        // with that text, not rows whose SCENE_ID is NULL.
        return query("SCENE_ID=?", new String[]{String.valueOf(sceneId)}, "TIME_STAMP ASC", null);
    }

    /** The newest `limit` messages of a scene sent before `begin` (ms), oldest first. */
    public synchronized List<TalkingMsgData> queryAllMsg(String sceneId, long begin, int limit) {
        // Sorts newest first so LIMIT keeps the latest rows, then reverses them; with times 1 to
        // 10, begin 8 and limit 3, the query yields 7, 6, 5 and the method returns 5, 6, 7. The
        // bound is strict, so a message at exactly begin is left out.
        List<TalkingMsgData> list = query("SCENE_ID=? AND TIME_STAMP<?", new String[]{String.valueOf(sceneId), String.valueOf(begin)},
                "TIME_STAMP DESC", String.valueOf(limit));
        Collections.reverse(list);
        return list;
    }

    /** Messages of a scene sent by one user, oldest first (the last one is the newest). */
    public synchronized List<TalkingMsgData> queryLastMsgByUserId(String sceneId, String userId) {
        return query("SCENE_ID=? AND FROM_UID=?", new String[]{String.valueOf(sceneId), String.valueOf(userId)}, "TIME_STAMP ASC", null);
    }

    /** Unread messages of a scene sent up to `begin` (ms), oldest first. */
    public synchronized List<TalkingMsgData> queryAllUnreadMsg(String sceneId, long begin) {
        // Unlike the paging query this bound is inclusive, and only rows whose MSG_READ is exactly
        // 0 count as unread.
        return query("SCENE_ID=? AND MSG_READ=0 AND TIME_STAMP<=?", new String[]{String.valueOf(sceneId), String.valueOf(begin)},
                "TIME_STAMP ASC", null);
    }

    public synchronized void insertOrUpdateCount(TalkingCountData count) {
        if (count == null || count.getSceneId() == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("SCENE_ID", count.getSceneId());
        cv.put("SCENE_TYPE", count.getSceneType());
        cv.put("UNREAD", count.getUnread());
        // Replaces the scene's earlier row, so the stored unread value is whatever the caller
        // passed, not a running sum.
        db().insertWithOnConflict(T_COUNT, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized TalkingCountData queryUnreadCount(String sceneId) {
        if (sceneId == null) {
            return null;
        }
        Cursor c = db().query(T_COUNT, new String[]{"SCENE_TYPE", "UNREAD"}, "SCENE_ID=?", new String[]{sceneId}, null, null, null);
        try {
            // SCENE_ID is the primary key, so at most one row matches; no row gives null, and the
            // first constructor argument is always null.
            return c.moveToFirst() ? new TalkingCountData(null, c.getString(0), sceneId, c.getInt(1)) : null;
        } finally {
            c.close();
        }
    }
}
