/*
 * Generic page of results: the values, their count, a status code and a no-more-items flag.
 */
package com.valmetor.gbpassenger.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.Collection;

public class DataListResults<E> implements NoProguard {
    public boolean noMoreItem;
    public int statusCode;
    public int count;
    public Collection<E> values;
}
