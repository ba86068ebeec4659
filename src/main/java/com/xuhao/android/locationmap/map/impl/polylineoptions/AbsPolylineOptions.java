/*
 * Base for builders that wrap a map SDK's polyline options of type T and hand that same object
 * back through getOriginOverlayOptions.
 */
package com.xuhao.android.locationmap.map.impl.polylineoptions;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPolylineOptions;

/*
 *  PolylineOptions的实现类
 */
public abstract class AbsPolylineOptions<T> implements IOkPolylineOptions<T>
{
    protected T mOptions;

    public AbsPolylineOptions(T options)
    {
        mOptions = options;
    }

    @Override
    public T getOriginOverlayOptions()
    {
        // Returns the field itself, so builder calls made afterwards still change the returned
        // object.
        return mOptions;
    }

}
