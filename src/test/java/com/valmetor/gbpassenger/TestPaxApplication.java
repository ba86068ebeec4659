package com.valmetor.gbpassenger;

import com.galvalin.network.PaxOk;
import com.valmetor.gbpassenger.config.PfConfig;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.map.sdk.OkMap;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import cn.xuhao.android.lib.utils.PfUtil;
import standin.backend.Standin;

/**
 * Robolectric creates this in place of the manifest's PaxApplication (its Test-prefixed twin): it
 * starts a fresh stand-in backend and socket push on this machine, points every host key at them,
 * and then runs the app's own start-up unchanged. Robolectric keeps static fields from test to
 * test, so the SDK singletons that refuse a second initialisation are reset first.
 */
public class TestPaxApplication extends PaxApplication {
    private static Standin sStandin;

    public static Standin standin() {
        return sStandin;
    }

    @Override
    public void onCreate() {
        if (sStandin != null) {
            sStandin.stop();
        }
        sStandin = new Standin();
        // Opens this run's settings file first, so the keys don't land in the previous test's.
        new PfConfig(this);
        try {
            for (Map.Entry<String, String> e : sStandin.start().entrySet()) {
                PfUtil.getInstance().putString(e.getKey(), e.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        OkMap.setIsInit(false);
        setStatic(OkLocation.class, "isInit", false);
        setStatic(OkLocation.class, "app", null);
        setStatic(PaxOk.class, "sInstance", null);
        super.onCreate();
    }

    private static void setStatic(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
