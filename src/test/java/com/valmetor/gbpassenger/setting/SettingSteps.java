package com.valmetor.gbpassenger.setting;

import android.view.View;
import android.view.ViewGroup;

/** Steps shared by the settings part's tests. */
public final class SettingSteps {
    private SettingSteps() {
    }

    /** The first view of type cls under v (depth first). */
    public static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }
}
