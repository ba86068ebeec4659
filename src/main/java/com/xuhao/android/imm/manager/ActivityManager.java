/*
 * Process-wide singleton list of activities that join with add and leave with remove.
 * finishAllActivities finishes each one not already finishing, then empties the list. All three
 * methods synchronize on the instance.
 */
package com.xuhao.android.imm.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open chat screens, so the chat can be closed from outside. */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized void finishAllActivities() {
        // Walks a copy, so remove calls made while the loop finishes activities cannot change the
        // list being iterated.
        for (Activity a : new ArrayList<>(mActivities)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        mActivities.clear();
    }
}
