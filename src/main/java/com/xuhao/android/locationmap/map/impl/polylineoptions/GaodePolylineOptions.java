/*
 * Builds AMap PolylineOptions through IOkPolylineOptions: the setters write into the wrapped
 * options and return this for chaining. drivePath has two modes. Without traffic it joins the
 * steps' points and sets them in one call; with traffic it appends points one at a time with add
 * and builds a texture index list and a texture list alongside. The textures come from the
 * descriptor setters, which must run first, and the status strings from OkTMCConfig.getGDStatus
 * choose among them.
 */
package com.xuhao.android.locationmap.map.impl.polylineoptions;

import androidx.annotation.DrawableRes;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDrivePath;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDriveStep;
import com.xuhao.android.locationmap.map.sdk.data.route.OkTMC;
import com.xuhao.android.locationmap.map.sdk.data.route.OkTMCConfig;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPolylineOptions;

import java.util.ArrayList;
import java.util.List;

/*
 *  高德 PolylineOptions 的实现
 */
public class GaodePolylineOptions extends AbsPolylineOptions<PolylineOptions>
{
    /**
     * Loaded by the setters near the end; each stays null until its setter runs, and drivePath
     * reads them when it is called.
     */
    private BitmapDescriptor mDefaultRouteDescriptor;
    private BitmapDescriptor mSmoothDescriptor;
    private BitmapDescriptor mSlowDescriptor;
    private BitmapDescriptor mJamDescriptor;
    private BitmapDescriptor mVeryJamDescriptor;
    private BitmapDescriptor mUnknownDescriptor;

    public GaodePolylineOptions()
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
        // The AMap method is colorValues, where the Baidu builder calls colorsValues.
        mOptions.colorValues(colorList);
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
        mOptions.setDottedLine(dottedLine);
        return this;
    }

    @Override
    public IOkPolylineOptions setDottedLineType(int lineType)
    {
        // The line type value is forwarded unchanged to the SDK.
        mOptions.setDottedLineType(lineType);
        return this;
    }

    @Override
    public IOkPolylineOptions setPoints(List<OkLocationInfo.LngLat> points)
    {
        // Every LngLat is converted, latitude first, before the list reaches the SDK.
        mOptions.setPoints(getLatLngs(points));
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
        // Width and z-index reach the SDK as given: 2.5 stays 2.5.
        mOptions.width(width);
        return this;
    }

    @Override
    public IOkPolylineOptions zIndex(float zIndex)
    {
        mOptions.zIndex(zIndex);
        return this;
    }

    /**
     * Each entry must be non-null; unlike getLatLng below, no null check is made.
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

    protected List<OkLocationInfo.LngLat> getLngLats(List<LatLng> latLngs)
    {
        ArrayList<OkLocationInfo.LngLat> lngLats = new ArrayList<>();
        for (LatLng latlng : latLngs)
        {
            lngLats.add(new OkLocationInfo.LngLat(latlng.longitude, latlng.latitude));
        }
        return lngLats;
    }

    /**
     * Used by the traffic branch of drivePath; a null LngLat gives a null LatLng.
     */
    protected LatLng getLatLng(OkLocationInfo.LngLat lngLat)
    {
        if (lngLat == null)
        {
            return null;
        }
        return new LatLng(lngLat.mLatitude, lngLat.mLongitude);
    }

    protected OkLocationInfo.LngLat getLngLat(LatLng latLng)
    {
        if (latLng == null)
        {
            return null;
        }
        return new OkLocationInfo.LngLat(latLng.longitude, latLng.latitude);
    }

    @Override
    public IOkPolylineOptions drivePath(OkDrivePath drivePath)
    {
        // A null path or an empty step list changes nothing.
        if (drivePath == null || drivePath.getDriveSteps().isEmpty())
        {
            return this;
        }
        if (!drivePath.isDoTraffic())
        {
            //没有交通状况
            List<OkDriveStep> steps = drivePath.getDriveSteps();
            int stepNum = steps.size();
            List<LatLng> points = new ArrayList<>();
            for (int i = 0; i < stepNum; i++)
            {
                // Every step but the last loses its final point: steps of 3 and 4 points give 2 +
                // 4 = 6 points, set in one call below. A non-last step needs at least one point
                // for the subList bounds.
                if (i == stepNum - 1)
                {
                    points.addAll(getLatLngs(steps.get(i).getPolyline()));
                } else
                {
                    points.addAll(getLatLngs(steps.get(i).getPolyline().subList(0, steps.get(i).getPolyline().size() - 1)));
                }
            }
            mOptions.setPoints(points);
        } else
        {
            //有交通状况
            List<OkDriveStep> steps = drivePath.getDriveSteps();
            if (steps == null || steps.isEmpty())
            {
                return this;
            }
            // TMCs of all steps are joined in step order; step boundaries play no further part.
            List<OkTMC> tmCs = new ArrayList<OkTMC>();
            for (OkDriveStep step : steps)
            {
                tmCs.addAll(step.getTMCs());
            }
            try
            {
                // The line starts at the first point of the first TMC. An empty TMC list or an
                // empty first polyline makes get(0) throw; the exception is printed and the method
                // goes on without that starting point.
                OkLocationInfo.LngLat lngLat = tmCs.get(0).getPolyline().get(0);
                if (lngLat != null)
                {
                    mOptions.add(getLatLng(lngLat));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Texture indexes follow the added points, and each index is paired with a texture.
            // Example: one TMC of 3 points adds 3 line points, indexes 1 to 3, and textures
            // default, t, t, default.
            int index = 1;
            // The lists open with index 1 and the default texture, before any TMC point is added.
            List<Integer> texIndexList = new ArrayList<>();
            texIndexList.add(index);
            ArrayList<BitmapDescriptor> trafficsBitmapDescriptor = new ArrayList<>();
            trafficsBitmapDescriptor.add(mDefaultRouteDescriptor);
            for (OkTMC tmc : tmCs)
            {
                String status = OkTMCConfig.getGDStatus(tmc.getStatus());
                BitmapDescriptor bitmapDescriptor = getBitmapDescriptor(status);
                List<OkLocationInfo.LngLat> tmcPoints = tmc.getPolyline();
                // Starting at 1 skips each TMC's first point, which is never added here; for the
                // first TMC that point was added above.
                for (int j = 1; j < tmcPoints.size(); j++)
                {
                    mOptions.add(getLatLng(tmcPoints.get(j)));
                    // index rises with each added point, so n points from TMCs give indexes 1 to n
                    // + 1 and n + 1 textures before the closing one.
                    index++;
                    texIndexList.add(index);
                    trafficsBitmapDescriptor.add(bitmapDescriptor);
                }
            }
            // A closing default texture follows the last point.
            trafficsBitmapDescriptor.add(mDefaultRouteDescriptor);
            // Both lists are set only after all points are added; the texture list ends one entry
            // longer than the index list.
            mOptions.setCustomTextureIndex(texIndexList);
            mOptions.setCustomTextureList(trafficsBitmapDescriptor);
        }
        return this;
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
     * A status matching none of the four strings, including null, gets the unknown texture if one
     * was set, else the default route texture.
     */
    private BitmapDescriptor getBitmapDescriptor(String status)
    {
        BitmapDescriptor descriptor;
        // equals is called on the constant, so a null status falls through to the last branch and
        // does not throw; the four branches give the smooth, slow, jam and very jam textures in
        // turn.
        if ("\u7545\u901a".equals(status))
        {
            descriptor = mSmoothDescriptor;
        } else if ("\u7f13\u884c".equals(status))
        {
            descriptor = mSlowDescriptor;
        } else if ("\u62e5\u5835".equals(status))
        {
            descriptor = mJamDescriptor;
        } else if ("\u4e25\u91cd\u62e5\u5835".equals(status))
        {
            descriptor = mVeryJamDescriptor;
        } else
        {
            // With neither the unknown nor the default texture set, such a status yields null.
            descriptor = mUnknownDescriptor != null ? mUnknownDescriptor : mDefaultRouteDescriptor;
        }
        return descriptor;
    }
}
