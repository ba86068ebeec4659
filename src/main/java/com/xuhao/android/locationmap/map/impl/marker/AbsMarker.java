/*
 * Base for markers that wrap a native marker of type T. Equality and hash code both delegate to
 * that wrapped object, so any two AbsMarker wrappers whose native markers are equal count as
 * equal, for example as set members or map keys.
 */
package com.xuhao.android.locationmap.map.impl.marker;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;

/**
 * 地图上的标注
 */
public abstract class AbsMarker<T> implements IOkMarker {

    /*--------------------------------field--------------------------------*/

    protected T mOriginMarker;


    /*--------------------------------Consturct--------------------------------*/

    public AbsMarker(T marker) {
        this.mOriginMarker = marker;
    }


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AbsMarker)) {
            return false;
        }
        AbsMarker other = (AbsMarker) o;
        return mOriginMarker.equals(other.mOriginMarker);
    }

    @Override
    public int hashCode() {
        return mOriginMarker.hashCode();
    }


}
