/*
 * Chained options for a polyline. They set points, color, width, visibility, z order and dotted
 * style. They also take route inputs: a drive path, a list of color values, and drawable
 * descriptors for default, unknown, smooth, slow, jam and very-jam traffic. The getters return
 * what was set.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

import androidx.annotation.DrawableRes;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDrivePath;

import java.util.List;

public interface IOkPolylineOptions<T> extends IOkOverlayOptions<T> {
    IOkPolylineOptions color(int color);

    IOkPolylineOptions width(float width);

    IOkPolylineOptions setPoints(List<OkLocationInfo.LngLat> points);

    IOkPolylineOptions visible(boolean visible);

    /**
     * The z order here is a float, while marker options use an int.
     */
    IOkPolylineOptions zIndex(float zIndex);

    IOkPolylineOptions setDottedLine(boolean dottedLine);

    IOkPolylineOptions setDottedLineType(int dottedLineType);

    int getColor();

    float getWidth();

    List<OkLocationInfo.LngLat> getPoints();

    boolean isVisible();

    float getZIndex();

    boolean isDottedLine();

    /**
     * Supplies route geometry as an OkDrivePath, as an alternative to a raw point list.
     */
    IOkPolylineOptions drivePath(OkDrivePath drivePath);

    IOkPolylineOptions colorValues(List<Integer> colorValues);

    /**
     * Each of these six methods takes a drawable resource for one traffic level, from default down
     * to very-jam.
     */
    public IOkPolylineOptions defaultRouteDescriptor(@DrawableRes int resId);
    public IOkPolylineOptions unknownDescriptor(@DrawableRes int resId);
    public IOkPolylineOptions smoothDescriptor(@DrawableRes int resId);
    public IOkPolylineOptions slowDescriptor(@DrawableRes int resId);
    public IOkPolylineOptions jamDescriptor(@DrawableRes int resId);
    public IOkPolylineOptions veryJamDescriptor(@DrawableRes int resId);
}
