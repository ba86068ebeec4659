/*
 * Builds Baidu map PolylineOptions through IOkPolylineOptions: the simple setters write straight
 * into the wrapped options and return this for chaining. drivePath turns a route's steps into one
 * point list and, when the route asks for traffic, pairs each traffic segment (TMC) with a texture
 * chosen by its status. The textures come from the descriptor setters, which must run before
 * drivePath because it reads the descriptor fields while building its list. Width and z-index are
 * truncated to int.
 */
package com.xuhao.android.locationmap.map.impl.polylineoptions;

import androidx.annotation.DrawableRes;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDrivePath;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDriveStep;
import com.xuhao.android.locationmap.map.sdk.data.route.OkTMC;
import com.xuhao.android.locationmap.map.sdk.data.route.OkTMCConfig;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPolylineOptions;

import java.util.ArrayList;
import java.util.List;

/*
 *  百度 PolylineOptions 的实现
 */
public class BaiduPolylineOptions extends AbsPolylineOptions<PolylineOptions>
{
    /**
     * These textures are loaded by the setters near the end; each stays null until its setter
     * runs, and drivePath uses whatever is set when it is called.
     */
    private BitmapDescriptor mDefaultRouteDescriptor;
    private BitmapDescriptor mSmoothDescriptor;
    private BitmapDescriptor mSlowDescriptor;
    private BitmapDescriptor mJamDescriptor;
    private BitmapDescriptor mVeryJamDescriptor;
    private BitmapDescriptor mUnknownDescriptor;

    public BaiduPolylineOptions()
    {
        super(new PolylineOptions());
    }

    @Override
    public IOkPolylineOptions color(int color)
    {
        mOptions.color(color);
        return this;
    }

    @Override
    public IOkPolylineOptions colorValues(List<Integer> colorList)
    {
        // The Baidu method is spelled colorsValues, unlike the colorValues name of this interface.
        mOptions.colorsValues(colorList);
        return this;
    }

    @Override
    public int getColor()
    {
        return mOptions.getColor();
    }

    @Override
    public List<OkLocationInfo.LngLat> getPoints()
    {
        // Converts the SDK's current points into new LngLat objects on every call.
        return getLngLats(mOptions.getPoints());
    }

    @Override
    public float getWidth()
    {
        return mOptions.getWidth();
    }

    @Override
    public float getZIndex()
    {
        return mOptions.getZIndex();
    }

    @Override
    public boolean isDottedLine()
    {
        return mOptions.isDottedLine();
    }

    @Override
    public boolean isVisible()
    {
        return mOptions.isVisible();
    }

    @Override
    public IOkPolylineOptions setDottedLine(boolean dottedLine)
    {
        mOptions.dottedLine(dottedLine);
        return this;
    }

    @Override
    public IOkPolylineOptions setDottedLineType(int lineType)
    {
        return this;
    }

    @Override
    public IOkPolylineOptions setPoints(List<OkLocationInfo.LngLat> points)
    {
        // Each LngLat is turned into a LatLng, latitude first, before the list reaches the SDK.
        mOptions.points(getLatLngs(points));
        return this;
    }

    @Override
    public IOkPolylineOptions visible(boolean visible)
    {
        mOptions.visible(visible);
        return this;
    }

    @Override
    public IOkPolylineOptions width(float width)
    {
        // Truncates: a width of 2.5 is set as 2; zIndex below truncates the same way.
        mOptions.width((int) width);
        return this;
    }

    @Override
    public IOkPolylineOptions zIndex(float zIndex)
    {
        mOptions.zIndex((int) zIndex);
        return this;
    }

    @Override
    public IOkPolylineOptions drivePath(OkDrivePath drivePath)
    {
        // A null path or one with no steps leaves the options untouched; getDriveSteps is called
        // again below, so it must not return null.
        if (drivePath == null || drivePath.getDriveSteps().isEmpty())
        {
            return this;
        }
        List<OkDriveStep> steps = drivePath.getDriveSteps();
        int stepNum = steps.size();
        // Points, texture indexes and textures are all gathered in one pass over the steps.
        List<OkLocationInfo.LngLat> points = new ArrayList<>();
        ArrayList<Integer> traffics = new ArrayList<>();
        ArrayList<BitmapDescriptor> trafficsBitmapDescriptor = new ArrayList<>();
        for (int i = 0; i < stepNum; i++)
        {
            // Every step but the last drops its final point before joining: steps of 3 and 4
            // points give 2 + 4 = 6 points. A non-last step therefore needs at least one point for
            // the subList bounds.
            if (i == stepNum - 1)
            {
                points.addAll(steps.get(i).getPolyline());
            } else
            {
                points.addAll(steps.get(i).getPolyline().subList(0, steps.get(i).getPolyline().size() - 1));
            }
            List<OkTMC> tmcs = steps.get(i).getTMCs();
            // A step without TMCs adds only its points, no index and no texture.
            if (tmcs == null)
            {
                continue;
            }
            for (OkTMC tmc : tmcs)
            {
                // The index list and the descriptor list get one entry per TMC, in the same
                // order, so the two lists stay the same length.
                int bdStatus = OkTMCConfig.getBDStatus(tmc.getStatus());
                // The index is the texture count before adding, so the TMCs across all steps get
                // 0, 1, 2 and so on in order: three TMCs give 0, 1, 2.
                traffics.add(trafficsBitmapDescriptor.size());
                // The Baidu status shares 3 between jam and very jam, so very jam is told apart
                // by the original status.
                BitmapDescriptor bitmapDescriptor = tmc.getStatus() == OkTMCConfig.SERIOUS_BLOCKED
                        ? mVeryJamDescriptor : getBitmapDescriptor(bdStatus);
                trafficsBitmapDescriptor.add(bitmapDescriptor);
            }
        }
        // Textures are attached only when the path asks for traffic. Otherwise the collected
        // indexes are dropped and only the points are set.
        if (!drivePath.isDoTraffic())
        {
            //没有交通状况
            mOptions.points(getLatLngs(points));
        } else
        {
            //有交通状况
            mOptions.points(getLatLngs(points)).textureIndex(traffics)
                    .customTextureList(trafficsBitmapDescriptor);
        }
        return this;
    }

    /**
     * Each entry must be non-null; no null check is made here, and the new LatLng takes latitude
     * first.
     */
    protected List<LatLng> getLatLngs(List<OkLocationInfo.LngLat> lngLats)
    {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (OkLocationInfo.LngLat lngLat : lngLats)
        {
            latLngs.add(new LatLng(lngLat.mLatitude, lngLat.mLongitude));
        }
        return latLngs;
    }

    /**
     * Copies SDK points into new LngLat objects, longitude first.
     */
    protected List<OkLocationInfo.LngLat> getLngLats(List<LatLng> latLngs)
    {
        ArrayList<OkLocationInfo.LngLat> lngLats = new ArrayList<>();
        for (LatLng latlng : latLngs)
        {
            lngLats.add(new OkLocationInfo.LngLat(latlng.longitude, latlng.latitude));
        }
        return lngLats;
    }

    @Override
    public IOkPolylineOptions defaultRouteDescriptor(@DrawableRes int res)
    {
        // Each descriptor setter loads its drawable through BitmapDescriptorFactory and keeps it
        // for later drivePath calls; calling a setter again replaces that texture.
        mDefaultRouteDescriptor = BitmapDescriptorFactory.fromResource(res);
        return this;
    }

    @Override
    public IOkPolylineOptions smoothDescriptor(@DrawableRes int res)
    {
        mSmoothDescriptor = BitmapDescriptorFactory.fromResource(res);
        return this;
    }

    @Override
    public IOkPolylineOptions slowDescriptor(@DrawableRes int res)
    {
        mSlowDescriptor = BitmapDescriptorFactory.fromResource(res);
        return this;
    }

    @Override
    public IOkPolylineOptions jamDescriptor(@DrawableRes int res)
    {
        mJamDescriptor = BitmapDescriptorFactory.fromResource(res);
        return this;
    }

    @Override
    public IOkPolylineOptions veryJamDescriptor(@DrawableRes int res)
    {
        mVeryJamDescriptor = BitmapDescriptorFactory.fromResource(res);
        return this;
    }

    @Override
    public IOkPolylineOptions unknownDescriptor(@DrawableRes int res)
    {
        mUnknownDescriptor = BitmapDescriptorFactory.fromResource(res);
        return this;
    }

    /**
     * Status 0 gets the unknown texture if one was set, and any value outside 0 to 3 the default
     * route texture.
     */
    private BitmapDescriptor getBitmapDescriptor(int status)
    {
        BitmapDescriptor descriptor;
        switch (status)
        {
            case 0:
                // With neither the unknown nor the default texture set, status 0 yields null.
                descriptor = mUnknownDescriptor != null ? mUnknownDescriptor : mDefaultRouteDescriptor;
                break;
            case 1:
                descriptor = mSmoothDescriptor;
                break;
            case 2:
                descriptor = mSlowDescriptor;
                break;
            case 3:
                descriptor = mJamDescriptor;
                break;
            default:
                descriptor = mDefaultRouteDescriptor;
                break;
        }
        return descriptor;
    }
}
