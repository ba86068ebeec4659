// Replacement for the base library (not served): androidx DialogFragment that runs the screen template.
package cn.xuhao.android.lib.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObserver;
import cn.xuhao.android.lib.observer.lifecycle.LifecycleObserverCompat;
import cn.xuhao.android.lib.presenter.IBaseView;

/**
 * Same template as BaseFragment (getLayoutRes, parseBundle, findViews, initObjects, initData,
 * setListener). setDialogSizePercent (share of the screen width) and setDialogGravity shape the
 * window when the dialog starts.
 */
public abstract class BaseDialogFragment extends DialogFragment implements IBaseView {
    private View mRootView;
    private final LifecycleObserverCompat mObserverCompat = new LifecycleObserverCompat();
    private float mSizePercent = -1f;
    private int mGravity = -1;
    private DialogInterface.OnDismissListener mOnDismissListener;

    protected abstract int getLayoutRes();

    protected abstract void parseBundle(Bundle bundle);

    protected abstract void findViews();

    protected abstract void initObjects();

    protected abstract void initData();

    protected abstract void setListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int id = getLayoutRes();
        mRootView = id == 0 ? null : inflater.inflate(id, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        parseBundle(getArguments());
        findViews();
        initObjects();
        initData();
        setListener();
        mObserverCompat.onCreate();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View root = mRootView != null ? mRootView : getView();
        return root == null ? null : (T) root.findViewById(id);
    }

    public String getTitle() {
        return getClass().getName();
    }

    public void setDialogSizePercent(float percent) {
        mSizePercent = percent;
        applyWindow();
    }

    public void setDialogGravity(int gravity) {
        mGravity = gravity;
        applyWindow();
    }

    /** Told when the dialog is dismissed. */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public boolean isShowing() {
        Dialog d = getDialog();
        return d != null && d.isShowing();
    }

    private void applyWindow() {
        Dialog d = getDialog();
        Window w = d == null ? null : d.getWindow();
        if (w == null) {
            return;
        }
        WindowManager.LayoutParams lp = w.getAttributes();
        if (mSizePercent > 0) {
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * mSizePercent);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (mGravity != -1) {
            lp.gravity = mGravity;
        }
        w.setAttributes(lp);
    }

    @Override
    public void addLifecycleObserver(ILifecycleObserver observer) {
        mObserverCompat.addLifecycleObserver(observer);
    }

    @Override
    public boolean removeLifecycleObserver(ILifecycleObserver observer) {
        return mObserverCompat.removeLifecycleObserver(observer);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindow();
        mObserverCompat.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mObserverCompat.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mObserverCompat.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mObserverCompat.onStop();
    }

    @Override
    public void onDestroyView() {
        mObserverCompat.onDestroy();
        super.onDestroyView();
        mRootView = null;
    }
}
