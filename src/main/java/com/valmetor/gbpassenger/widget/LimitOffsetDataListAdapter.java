package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xuhao.android.lib.utils.JsonUtils;

import com.galvalin.network.model.HttpParams;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads the list field as a JSON array of E, with E taken from the type argument of the concrete
 * subclass.
 */
public abstract class LimitOffsetDataListAdapter<E> extends LimitOffsetRawAdapter<E> {

    public LimitOffsetDataListAdapter(String url, HttpParams params, int limit, Context tag) {
        super(url, params, limit, tag);
    }

    public LimitOffsetDataListAdapter(String url, HttpParams params, int limit, boolean offsetIncreaseByLimit, Context tag) {
        super(url, params, limit, offsetIncreaseByLimit, tag);
    }


    @Nullable
    @Override
    protected Collection<E> getListDataFromResult(@NonNull JSONObject jsonResult) {
        List<E> recordList;
        String listJsonStr = jsonResult.optString(getListString());
        // A missing or empty list field gives null, which the caller counts as zero items.
        if (TextUtils.isEmpty(listJsonStr)) {
            recordList = null;
        } else {
            // 通过子类声明的泛型参数解析列表元素类型
            Type superClass = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
            recordList = JsonUtils.jsonArrayStringToList(listJsonStr, type);
        }
        return recordList;
    }
}
