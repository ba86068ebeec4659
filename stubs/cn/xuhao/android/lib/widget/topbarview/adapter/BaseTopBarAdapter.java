// Replacement for the base library (not served): supplies the left, centre and right views of a TopBarView.
package cn.xuhao.android.lib.widget.topbarview.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Like a list adapter with three fixed positions (0 left, 1 centre, 2 right). Each getter gets
 * the view it returned last time (null at first) to reuse; returning null leaves that slot empty.
 */
public abstract class BaseTopBarAdapter {
    public static final int POSITION_LEFT = 0;
    public static final int POSITION_CENTER = 1;
    public static final int POSITION_RIGHT = 2;

    /** Told when a position must be bound again. */
    public interface Observer {
        void onItemChanged(int position);
    }

    protected Activity mActivity;
    private final List<Observer> mObservers = new ArrayList<>();

    public BaseTopBarAdapter(Activity activity) {
        mActivity = activity;
    }

    public abstract View getLeftView(View convertView, ViewGroup parent);

    public abstract View getCenterView(View convertView, ViewGroup parent);

    public abstract View getRightView(View convertView, ViewGroup parent);

    protected int dip2px(float dpValue) {
        return (int) (dpValue * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void registerObserver(Observer observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterObserver(Observer observer) {
        mObservers.remove(observer);
    }

    public void unregisterAll() {
        mObservers.clear();
    }

    public void notifyItemChanged(int position) {
        for (Observer o : new ArrayList<>(mObservers)) {
            o.onItemChanged(position);
        }
    }

    public void notifyDataSetChanged() {
        notifyItemChanged(POSITION_LEFT);
        notifyItemChanged(POSITION_CENTER);
        notifyItemChanged(POSITION_RIGHT);
    }
}
