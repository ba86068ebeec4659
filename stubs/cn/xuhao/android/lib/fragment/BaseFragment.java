// Replacement for the base library (not served): androidx Fragment that runs the screen template and hosts presenters.
package cn.xuhao.android.lib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObserver;
import cn.xuhao.android.lib.observer.lifecycle.LifecycleObserverCompat;
import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.presenter.IBaseView;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * onCreateView inflates getLayoutRes; onViewCreated runs parseBundle(arguments), findViews,
 * initObjects, initData, setListener and then gives registered observers onCreate. They get
 * onDestroy when the view goes away; start, resume, pause, stop and hidden changes in between.
 */
public abstract class BaseFragment extends Fragment implements IBaseView {
    protected Activity mActivity;
    private View mRootView;
    private final LifecycleObserverCompat mObserverCompat = new LifecycleObserverCompat();
    private CompositeSubscription mSubscriptions;

    protected abstract int getLayoutRes();

    protected abstract void parseBundle(@Nullable Bundle bundle);

    protected abstract void findViews();

    protected abstract void initObjects();

    protected abstract void initData();

    protected abstract void setListener();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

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

    /** Also used as the fragment's tag. */
    public String getTitle() {
        return getClass().getName();
    }

    /** Called by hosts that pass the back key on; nothing by default. */
    public void onBackPressed() {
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

    @Override
    public void addLifecycleObserver(ILifecycleObserver observer) {
        mObserverCompat.addLifecycleObserver(observer);
    }

    @Override
    public boolean removeLifecycleObserver(ILifecycleObserver observer) {
        return mObserverCompat.removeLifecycleObserver(observer);
    }

    /** Passes the result on to this fragment's presenters and child fragments. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ILifecycleObserver o : mObserverCompat.getObservers()) {
            if (o instanceof AbsPresenter) {
                ((AbsPresenter) o).onActivityResult(requestCode, resultCode, data);
            }
        }
        if (isAdded()) {
            for (Fragment f : new ArrayList<>(getChildFragmentManager().getFragments())) {
                if (f != null && f.isAdded()) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mObserverCompat.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        mObserverCompat.onDestroy();
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        super.onDestroyView();
        mRootView = null;
    }
}
