/*
 * Keeps one-shot callbacks keyed by string tag, then runs and discards them on request. Every
 * method locks the same map. Each shot removes its entries under the lock and runs them only after
 * releasing it, so each registration runs at most once.
 */
package com.valmetor.gbpassenger.home.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public final class Troubleshooters {
    private final TreeMap<String, Runnable> mTroubles = new TreeMap<>();

    public void clear(String tag) {
        synchronized (mTroubles) {
            mTroubles.remove(tag);
        }
    }

    public void clearAll() {
        synchronized (mTroubles) {
            mTroubles.clear();
        }
    }

    public void withTrouble(String tag, Runnable trouble) {
        synchronized (mTroubles) {
            // Registering a tag that already exists replaces its earlier callback, which then
            // never runs.
            mTroubles.put(tag, trouble);
        }
    }

    public void shoot(String tag) {
        Runnable trouble;
        synchronized (mTroubles) {
            // Removing under the lock means two concurrent shots of one tag run it once; an
            // unknown tag does nothing.
            trouble = mTroubles.remove(tag);
        }
        if (trouble != null) {
            trouble.run();
        }
    }

    public void shoot(String... tags) {
        if (tags != null) {
            for (String tag : tags) {
                shoot(tag);
            }
        }
    }

    public void shootThemAll() {
        shootThemAllExcept();
    }

    public void shootThemAllExcept(String... tags) {
        // Matching entries are moved into a copy under the lock and then run in ascending tag
        // order outside it; a null or empty except list runs everything.
        TreeMap<String, Runnable> troubles = new TreeMap<>();
        List<String> exceptList = new ArrayList<>();
        if (tags != null) {
            exceptList.addAll(Arrays.asList(tags));
        }
        synchronized (mTroubles) {
            Iterator<String> iterator = mTroubles.keySet().iterator();
            while (iterator.hasNext()) {
                String tag = iterator.next();
                if (!exceptList.contains(tag)) {
                    troubles.put(tag, mTroubles.get(tag));
                    iterator.remove();
                }
            }
        }

        Iterator<String> iterator = troubles.keySet().iterator();
        while (iterator.hasNext()) {
            String tag = iterator.next();
            Runnable runnable = troubles.get(tag);
            runnable.run();
        }
    }
}
