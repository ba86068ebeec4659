// Replacement for the base library (not served): presenter bound to its view's lifecycle.
package cn.xuhao.android.lib.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import cn.xuhao.android.lib.UIStuff;
import cn.xuhao.android.lib.observer.lifecycle.IComponentLifecycleObserver;
import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObserver;
import cn.xuhao.android.lib.observer.lifecycle.LifecycleObserverCompat;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The constructor registers the presenter with its view, so the view's onCreate, onResume, ...
 * reach it. Sub-presenters may in turn observe this presenter; its steps are passed on to them.
 * Toasts and the loading dialog go to the view when it is a {@link UIStuff}.
 */
@SuppressWarnings("rawtypes")
public abstract class AbsPresenter<T extends IBaseView> implements IComponentLifecycleObserver, ILifecycleObservable {
    protected T mView;
    private final LifecycleObserverCompat mObserverCompat = new LifecycleObserverCompat();
    private CompositeSubscription mSubscriptions;
    private boolean mDestroyed;

    public AbsPresenter(@NonNull T view) {
        mView = view;
        if (view != null) {
            view.addLifecycleObserver(this);
        }
    }

    public T getView() {
        return mView;
    }

    /** True from construction until onDestroy. */
    public boolean isViewAttached() {
        return mView != null && !mDestroyed;
    }

    public Context getContext() {
        return mView == null ? null : mView.getContext();
    }

    public String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    public String getString(@StringRes int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public void addSubscribe(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (mSubscriptions == null || mSubscriptions.isUnsubscribed()) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(@StringRes int resId) {
        Context c = getContext();
        if (c != null) {
            showToast(c.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    private void showToast(String msg, int duration) {
        if (mView instanceof UIStuff) {
            ((UIStuff) mView).showToast(msg, duration);
        } else if (getContext() != null && msg != null && msg.length() > 0) {
            Toast.makeText(getContext(), msg, duration).show();
        }
    }

    public void showPDialog() {
        if (mView instanceof UIStuff) {
            ((UIStuff) mView).showPDialog();
        }
    }

    public void showPDialog(String message) {
        if (mView instanceof UIStuff) {
            ((UIStuff) mView).showPDialog(message);
        }
    }

    public void showPDialog(String message, boolean cancelable) {
        if (mView instanceof UIStuff) {
            ((UIStuff) mView).showPDialog(message, cancelable);
        }
    }

    public void closePDialog() {
        if (mView instanceof UIStuff) {
            ((UIStuff) mView).closePDialog();
        }
    }

    @Override
    public void addLifecycleObserver(ILifecycleObserver observer) {
        mObserverCompat.addLifecycleObserver(observer);
    }

    @Override
    public boolean removeLifecycleObserver(ILifecycleObserver observer) {
        return mObserverCompat.removeLifecycleObserver(observer);
    }

    /** Results reach presenters through their view; this passes them on to sub-presenters. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ILifecycleObserver o : mObserverCompat.getObservers()) {
            if (o instanceof AbsPresenter) {
                ((AbsPresenter) o).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate() {
        mObserverCompat.onCreate();
    }

    @Override
    public void onStart() {
        mObserverCompat.onStart();
    }

    @Override
    public void onResume() {
        mObserverCompat.onResume();
    }

    @Override
    public void onPause() {
        mObserverCompat.onPause();
    }

    @Override
    public void onStop() {
        mObserverCompat.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mObserverCompat.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        mObserverCompat.onDestroy();
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
    }
}
