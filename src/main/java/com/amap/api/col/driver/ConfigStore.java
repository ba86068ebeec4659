/*
 * Wraps private SharedPreferences files behind static helpers that take the file name on every
 * call. Each method first resolves the file through prefs, which gives null for a null context, so
 * reads fall back and writes and removals do nothing. put stores a Long as a long entry and
 * anything else as text, and get picks its getter from the type of the default.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named SharedPreferences file. get and put take a Long or a String; a null
 * context reads the default and writes nothing.
 */
class ConfigStore {
	private static SharedPreferences prefs(Context context, String file) {
		return context == null ? null : context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	static String getValue(Context context, String file, String key) {
		SharedPreferences p = prefs(context, file);
		return p == null ? null : p.getString(key, null);
	}

	static void putValue(Context context, String file, String key, String value) {
		put(context, file, key, value);
	}

	static void put(Context context, String file, String key, Object value) {
		SharedPreferences p = prefs(context, file);
		if (p == null || key == null) {
			return;
		}
		if (value instanceof Long) {
			p.edit().putLong(key, (Long) value).apply();
		} else {
			// A non-Long value such as Integer 5 is stored as the string "5", so get returns it
			// only when the default passed is not a Long.
			p.edit().putString(key, value == null ? null : String.valueOf(value)).apply();
		}
	}

	static Object get(Context context, String file, String key, Object defValue) {
		SharedPreferences p = prefs(context, file);
		// The contains check makes a missing key return the default in the String branch, where
		// getString would otherwise give null.
		if (p == null || key == null || !p.contains(key)) {
			return defValue;
		}
		return defValue instanceof Long ? (Object) p.getLong(key, (Long) defValue) : p.getString(key, null);
	}

	static void remove(Context context, String file, String key) {
		SharedPreferences p = prefs(context, file);
		if (p != null && key != null) {
			p.edit().remove(key).apply();
		}
	}
}
