/*
 * Base for wrappers around a map SDK polyline of type T: subclasses forward IOkPolyline calls to
 * mPolyline, and equality and hashing both go by that wrapped object.
 */
package com.xuhao.android.locationmap.map.impl.polyline;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPolyline;

/*
 *  Polyline 包装的公共基类，equals/hashCode 委托给被包装的对象
 */
public abstract class AbsPolyline<T> implements IOkPolyline
{
    /**
     * Set once by the constructor; equals and hashCode call methods on it, so it must be non-null.
     */
    protected T mPolyline;

    public AbsPolyline(T polyline)
    {
        mPolyline = polyline;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any AbsPolyline subclass passes this check, so two wrappers of different classes are
        // equal when their wrapped objects are.
        if (!(obj instanceof AbsPolyline))
        {
            return false;
        }
        AbsPolyline p = (AbsPolyline) obj;
        return mPolyline.equals(p.mPolyline);
    }

    @Override
    public int hashCode()
    {
        return mPolyline.hashCode();
    }
}
