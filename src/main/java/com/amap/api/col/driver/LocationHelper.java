/*
 * Keeps one shared location client running continuously in high-accuracy mode with a 2000 ms
 * interval, and passes each usable fix to every registered callback. getInstance creates the
 * instance on first use, and init builds and configures the client. start and stop then drive that
 * client, and destroy releases it, drops the callbacks and clears the instance so the next
 * getInstance builds a fresh helper. The callback list is shared between the listener thread and
 * add/remove, so every access locks on the list itself.
 */
package com.amap.api.col.driver;

import android.content.Context;

import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {
	private List<LocationCallback> listeners = new ArrayList<LocationCallback>();
	private LocationClient client;
	private Inner_3dMap_locationOption option;
	private static LocationHelper instance;

	protected LocationHelper(Context context) {
		init(context);
	}

	/**
	 * Double-checked under the class lock so that concurrent first calls create only one helper.
	 * It returns null only when no helper exists yet and context is null; once a helper exists,
	 * the context argument is ignored.
	 */
	public static LocationHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (LocationHelper.class) {
				if (instance == null) {
					if (context == null) {
						return null;
					}
					instance = new LocationHelper(context);
				}
			}
		}
		return instance;
	}

	private void init(Context context) {
		if (client == null) {
			client = new LocationClient(context);
			option = new Inner_3dMap_locationOption();
			client.setLocationListener(locationListener);
			// With once-location false, the client keeps reporting roughly every 2000 ms until
			// stop is called.
			option.setInterval(2000L);
			option.setOnceLocation(false);
			option.setLocationMode(Inner_3dMap_locationOption.Inner_3dMap_Enum_LocationMode.Hight_Accuracy);
			client.setLocationOption(option);
		}
	}

	private Inner_3dMap_locationListener locationListener = new Inner_3dMap_locationListener() {

		@Override
		public void onLocationChanged(Inner_3dMap_location location) {
			// A fix is forwarded only when its error code is 0 and neither coordinate is exactly
			// 0, so a fix on the equator or the prime meridian is dropped. Each callback runs
			// inside its own try, so one failing callback does not keep the fix from the others.
			if (location.getErrorCode() == 0) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				if (latitude != 0 && longitude != 0) {
					if (listeners != null && listeners.size() > 0) {
						synchronized (listeners) {
							for (int i = 0; i < listeners.size(); i++) {
								try {
									listeners.get(i).onLocation(location);
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	};
	
	/**
	 * Receives the location updates dispatched by LocationHelper.
	 * */
	public static interface LocationCallback {
		public void onLocation(Inner_3dMap_location location);		
	}

	public void addListener(LocationCallback callback) {
		if (listeners == null) {
			listeners = new ArrayList<LocationCallback>();
		}
		synchronized (listeners) {
			// Uses contains, so registering the same callback twice still delivers each fix to it
			// only once.
			if (!listeners.contains(callback)) {
				listeners.add(callback);
			}
		}
	}
	
	public void removeListener(LocationCallback callback) {
		if (listeners != null) {
			synchronized (listeners) {
				listeners.remove(callback);
			}
		}
	}

	public void start() {
		if (client != null) {
			client.startLocation();
		}
	}

	public void stop() {
		if (client != null) {
			client.stopLocation();
		}
	}

	/**
	 * After this, start and stop on this object do nothing because client is null. addListener
	 * rebuilds an empty list, but that list belongs to a helper that no longer receives updates.
	 */
	public void destroy() {
		try {
			if (client != null) {
				client.destroy();
				client = null;
			}
			if (listeners != null) {
				listeners.clear();
				listeners = null;
			}
			
			instance = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
