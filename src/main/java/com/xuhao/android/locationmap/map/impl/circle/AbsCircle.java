/*
 * Base for circle wrappers that each hold one map-SDK circle object. Equality and hash code
 * delegate to that wrapped object, so two wrappers around equal SDK circles compare equal.
 */
package com.xuhao.android.locationmap.map.impl.circle;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCircle;

public abstract class AbsCircle<T> implements IOkCircle {

    protected T mOriginCircle;

    public AbsCircle(T originCircle) {
        this.mOriginCircle = originCircle;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AbsCircle && mOriginCircle.equals(((AbsCircle) obj).mOriginCircle);
    }

    @Override
    public int hashCode() {
        return mOriginCircle.hashCode();
    }
}
