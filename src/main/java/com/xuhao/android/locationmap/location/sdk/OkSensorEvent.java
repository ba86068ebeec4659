/*
 * Turns the orientation sensor's azimuth into a rotation for a map marker. The constructor takes
 * the first TYPE_ORIENTATION sensor, if the device has one; register and unregister do nothing
 * without it. Each event adds the screen rotation, wraps the angle into -180..180, drops updates
 * under 3 degrees of change or within 80 ms of the last applied one, and sets the marker rotation
 * to 360 minus the angle. The angle is tracked even while no marker is set.
 */
package com.xuhao.android.locationmap.location.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.xuhao.android.locationmap.location.sdk.interfaces.OkSensorEventListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;

import java.util.List;

public class OkSensorEvent implements SensorEventListener, OkSensorEventListener {

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private Context mContext;
    private float mAngle;
    /**
     * Minimum gap in milliseconds between applied updates.
     */
    private final int TIME_SENSOR = 80;
    private long lastTime = 0;
    private IOkMarker mMarker;

    public OkSensorEvent(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        if (sensors.size() > 0) {
            mSensor = sensors.get(0);
        }
    }

    @Override
    public void registerSensorListener() {
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
        }

    }

    @Override
    public void unRegisterSensorListener() {
        if (mSensor != null) {
            mSensorManager.unregisterListener(this, mSensor);

        }
    }

    @Override
    public void setCurrentMarker(IOkMarker okMarker) {
        mMarker = okMarker;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // lastTime moves only when an update is applied, so events dropped for a small change do
        // not restart this wait.
        if (System.currentTimeMillis() - lastTime < TIME_SENSOR) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION:
                float x = event.values[0];
                x += getScreenRotationOnPhone(mContext);
                // Example: azimuth 300 with the screen at ROTATION_90 gives 390, which % 360 makes
                // 30; azimuth 350 at ROTATION_0 stays 350 and the next step turns it into -10.
                x %= 360.0F;
                if (x > 180.0F)
                    x -= 360.0F;
                else if (x < -180.0F)
                    x += 360.0F;
                // A NaN angle fails this test, since any comparison with NaN is false, and then is
                // stored as 0 on the next line.
                if (Math.abs(mAngle - x) < 3.0f)
                    break;
                mAngle = Float.isNaN(x) ? 0 : x;
                if (mMarker != null) {
                    // With mAngle -10 the marker rotation becomes 370.
                    mMarker.setRotate(360 - mAngle);
                }
                lastTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the display rotation on every applied event, so rotating the screen takes effect
     * without re-registering.
     */
    private int getScreenRotationOnPhone(Context context) {
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return 0;

            case Surface.ROTATION_90:
                return 90;

            case Surface.ROTATION_180:
                return 180;

            case Surface.ROTATION_270:
                // -90 is the same direction as 270 once the result is reduced modulo 360 in
                // onSensorChanged.
                return -90;
        }
        return 0;
    }
}
