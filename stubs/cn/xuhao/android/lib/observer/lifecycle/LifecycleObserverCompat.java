// Replacement for the base library (not served): keeps observers and passes each lifecycle step on to them.
package cn.xuhao.android.lib.observer.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each observer gets the steps in order (create, start, resume, pause, stop, destroy; start to
 * stop and hidden changes only for IComponentLifecycleObserver). One added after the host's
 * create is brought up to the host's step on the main looper right after, so a presenter built
 * late still finishes its constructor first. After onDestroy the list is cleared and the state
 * starts over.
 */
public class LifecycleObserverCompat implements ILifecycleObservable<ILifecycleObserver>, IComponentLifecycleObserver {
    private static final int NONE = 0, CREATED = 1, STARTED = 2, RESUMED = 3;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Observer to the last step it was given. */
    private final Map<ILifecycleObserver, Integer> mObservers = new LinkedHashMap<>();
    private int mState = NONE;

    @Override
    public void addLifecycleObserver(final ILifecycleObserver observer) {
        if (observer == null || observer == this) {
            return;
        }
        synchronized (mObservers) {
            if (mObservers.containsKey(observer)) {
                return;
            }
            mObservers.put(observer, NONE);
        }
        if (mState >= CREATED) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    catchUp(observer);
                }
            });
        }
    }

    private void catchUp(ILifecycleObserver o) {
        while (true) {
            int at = level(o);
            if (at < 0 || at >= mState) {
                return;
            }
            move(o, at + 1);
        }
    }

    private int level(ILifecycleObserver o) {
        synchronized (mObservers) {
            Integer v = mObservers.get(o);
            return v == null ? -1 : v;
        }
    }

    /** Gives o the step that takes it to level (one up or one down). */
    private void move(ILifecycleObserver o, int level) {
        int at = level(o);
        synchronized (mObservers) {
            if (mObservers.containsKey(o)) {
                mObservers.put(o, level);
            }
        }
        boolean c = o instanceof IComponentLifecycleObserver;
        IComponentLifecycleObserver co = c ? (IComponentLifecycleObserver) o : null;
        if (level > at) {
            if (level == CREATED) {
                o.onCreate();
            } else if (c && level == STARTED) {
                co.onStart();
            } else if (c && level == RESUMED) {
                co.onResume();
            }
        } else if (c && level == STARTED) {
            co.onPause();
        } else if (c && level == CREATED) {
            co.onStop();
        }
    }

    @Override
    public boolean removeLifecycleObserver(ILifecycleObserver observer) {
        synchronized (mObservers) {
            return mObservers.remove(observer) != null;
        }
    }

    /** The registered observers, in registration order. */
    public List<ILifecycleObserver> getObservers() {
        synchronized (mObservers) {
            return new ArrayList<>(mObservers.keySet());
        }
    }

    /** Moves every observer standing at from to the next level. */
    private void step(int from, int to) {
        mState = to;
        for (ILifecycleObserver o : getObservers()) {
            if (level(o) == from) {
                move(o, to);
            }
        }
    }

    @Override
    public void onCreate() {
        step(NONE, CREATED);
    }

    @Override
    public void onStart() {
        step(CREATED, STARTED);
    }

    @Override
    public void onResume() {
        step(STARTED, RESUMED);
    }

    @Override
    public void onPause() {
        step(RESUMED, STARTED);
    }

    @Override
    public void onStop() {
        step(STARTED, CREATED);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        for (ILifecycleObserver o : getObservers()) {
            if (o instanceof IComponentLifecycleObserver && level(o) >= CREATED) {
                ((IComponentLifecycleObserver) o).onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onDestroy() {
        List<ILifecycleObserver> created = new ArrayList<>();
        for (ILifecycleObserver o : getObservers()) {
            if (level(o) >= CREATED) {
                created.add(o);
            }
        }
        mState = NONE;
        synchronized (mObservers) {
            mObservers.clear();
        }
        for (ILifecycleObserver o : created) {
            o.onDestroy();
        }
    }
}
