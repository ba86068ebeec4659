// Replacement for the base library (not served): key-value settings on one SharedPreferences file.
package cn.xuhao.android.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * init(context, fileName) picks the file. Values written before init are held in memory and
 * moved into the file when it is opened.
 */
public final class PfUtil {
    private static final PfUtil INSTANCE = new PfUtil();
    private SharedPreferences mSp;
    private final Map<String, Object> mPending = new HashMap<>();

    private PfUtil() {
    }

    public static PfUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String fileName) {
        mSp = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (!mPending.isEmpty()) {
            SharedPreferences.Editor e = mSp.edit();
            for (Map.Entry<String, Object> en : mPending.entrySet()) {
                put(e, en.getKey(), en.getValue());
            }
            e.apply();
            mPending.clear();
        }
    }

    private static void put(SharedPreferences.Editor e, String key, Object v) {
        if (v == null) {
            e.remove(key);
        } else if (v instanceof Boolean) {
            e.putBoolean(key, (Boolean) v);
        } else if (v instanceof Integer) {
            e.putInt(key, (Integer) v);
        } else if (v instanceof Long) {
            e.putLong(key, (Long) v);
        } else {
            e.putString(key, v.toString());
        }
    }

    private synchronized void write(String key, Object value) {
        if (mSp == null) {
            mPending.put(key, value);
        } else {
            SharedPreferences.Editor e = mSp.edit();
            put(e, key, value);
            e.apply();
        }
    }

    private synchronized Object raw(String key) {
        return mSp == null ? mPending.get(key) : mSp.getAll().get(key);
    }

    public void putString(String key, String value) {
        write(key, value);
    }

    public String getString(String key, String def) {
        Object v = raw(key);
        return v == null ? def : v.toString();
    }

    public void putBoolean(String key, boolean value) {
        write(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = raw(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public void putInt(String key, int value) {
        write(key, value);
    }

    public int getInt(String key, int def) {
        Object v = raw(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public void putLong(String key, long value) {
        write(key, value);
    }

    public long getLong(String key, long def) {
        Object v = raw(key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public void remove(String key) {
        write(key, null);
    }
}
