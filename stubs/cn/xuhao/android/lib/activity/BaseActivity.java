// Replacement for the base library (not served): AppCompatActivity that runs the screen template and hosts presenters.
package cn.xuhao.android.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObserver;
import cn.xuhao.android.lib.observer.lifecycle.LifecycleObserverCompat;
import cn.xuhao.android.lib.permission.PermissionCallback;
import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.presenter.IBaseView;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * onCreate runs: initBaseSelf, beforeContentViewLoaded, the content view
 * (getBasicContentLayoutResId), onContentViewLoaded, onInstanceStateRestore(saved state, null on
 * a fresh start), parseBundle(intent extras), findViews,
 * initObjects, initData, setListener; then registered observers (presenters, map views) get
 * onCreate. Later lifecycle steps reach them the same way. onNewIntent parses the new extras.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {
    private final LifecycleObserverCompat mObserverCompat = new LifecycleObserverCompat();
    private final SparseArray<PermissionCallback> mPermissionCallbacks = new SparseArray<>();
    private int mPermissionRequestCode = 9999;
    private CompositeSubscription mSubscriptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseSelf();
        beforeContentViewLoaded();
        loadContentView();
        onContentViewLoaded();
        onInstanceStateRestore(savedInstanceState);
        parseBundle(getIntent() == null ? null : getIntent().getExtras());
        findViews();
        initObjects();
        initData();
        setListener();
        mObserverCompat.onCreate();
    }

    /** Window settings that must precede the content view (soft input mode, flags). */
    protected void initBaseSelf() {
    }

    protected void beforeContentViewLoaded() {
    }

    protected void loadContentView() {
        int id = getBasicContentLayoutResId();
        if (id != 0) {
            setContentView(id);
        }
    }

    protected void onContentViewLoaded() {
    }

    protected void onInstanceStateRestore(@Nullable Bundle savedInstanceState) {
    }

    protected abstract int getBasicContentLayoutResId();

    protected abstract void parseBundle(@Nullable Bundle bundle);

    protected abstract void findViews();

    protected abstract void initObjects();

    protected abstract void initData();

    protected abstract void setListener();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void addLifecycleObserver(ILifecycleObserver observer) {
        mObserverCompat.addLifecycleObserver(observer);
    }

    @Override
    public boolean removeLifecycleObserver(ILifecycleObserver observer) {
        return mObserverCompat.removeLifecycleObserver(observer);
    }

    /** Unsubscribed in onDestroy. */
    public void addSubscribe(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (mSubscriptions == null || mSubscriptions.isUnsubscribed()) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseBundle(intent == null ? null : intent.getExtras());
    }

    @Override
    protected void onStart() {
        super.onStart();
        mObserverCompat.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mObserverCompat.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mObserverCompat.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mObserverCompat.onStop();
    }

    @Override
    protected void onDestroy() {
        mObserverCompat.onDestroy();
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        super.onDestroy();
    }

    /** Back goes ahead (default handling) only when this returns true. */
    protected boolean onBackPressedCall() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (onBackPressedCall()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes above 16 bits belong to the result registry, which fragments use for their own requests.
        onActivityResult(requestCode, resultCode, data, (requestCode & 0xffff0000) != 0);
    }

    /**
     * Passes the result to this screen's presenters and, unless a fragment started the request
     * itself, to the attached fragments. Returns whether the result was handled.
     */
    protected boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data, boolean isFragmentSponsor) {
        for (ILifecycleObserver o : mObserverCompat.getObservers()) {
            if (o instanceof AbsPresenter) {
                ((AbsPresenter) o).onActivityResult(requestCode, resultCode, data);
            }
        }
        if (!isFragmentSponsor) {
            for (Fragment f : new ArrayList<>(getSupportFragmentManager().getFragments())) {
                if (f != null && f.isAdded()) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        return false;
    }

    public boolean checkPermissionsIsGranted(String... permissions) {
        if (permissions != null) {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Granted ones go straight to onGranted; otherwise the system is asked and the answer reaches onGranted or onRefuse. */
    public void requestPermission(@Nullable PermissionCallback callback, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (checkPermissionsIsGranted(permissions)) {
            if (callback != null) {
                callback.onGranted(permissions);
            }
            return;
        }
        int code;
        synchronized (mPermissionCallbacks) {
            code = mPermissionRequestCode;
            mPermissionRequestCode = mPermissionRequestCode >= 0xfff0 ? 9999 : mPermissionRequestCode + 1;
            mPermissionCallbacks.put(code, callback);
        }
        ActivityCompat.requestPermissions(this, permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback;
        synchronized (mPermissionCallbacks) {
            callback = mPermissionCallbacks.get(requestCode);
            mPermissionCallbacks.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : refused).add(permissions[i]);
        }
        if (refused.isEmpty() && !granted.isEmpty()) {
            callback.onGranted(granted.toArray(new String[0]));
        } else if (!refused.isEmpty()) {
            callback.onRefuse(refused.toArray(new String[0]));
        }
    }
}
