package com.valmetor.gbpassenger.mytrip.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings kept as JSON in a SharedPreferences file of the given name.
 */
public class ListDataSave {
    private final SharedPreferences mPreferences;

    public ListDataSave(Context context, String preferenceName) {
        mPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void setDataList(String tag, List<String> dataList) {
        mPreferences.edit().putString(tag, new Gson().toJson(dataList == null ? new ArrayList<String>() : dataList)).apply();
    }

    /** The saved list, or a new empty one (never null). */
    public List<String> getDataList(String tag) {
        String json = mPreferences.getString(tag, null);
        if (json == null) return new ArrayList<>();
        try {
            List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            return list == null ? new ArrayList<String>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
