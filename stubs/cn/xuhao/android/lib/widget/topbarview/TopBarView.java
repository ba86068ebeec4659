// Replacement for the base library (not served): title bar laid out as left, centre and right slots filled by an adapter.
package cn.xuhao.android.lib.widget.topbarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.xuhao.android.lib.widget.topbarview.adapter.BaseTopBarAdapter;

/**
 * The slots are bound as soon as an adapter is set and again when it notifies a change. A click
 * listener set here applies to the slot and to the view the adapter put in it.
 */
public class TopBarView extends RelativeLayout implements BaseTopBarAdapter.Observer {
    private final RelativeLayout[] mSlots = new RelativeLayout[3];
    private final View[] mViews = new View[3];
    private final OnClickListener[] mListeners = new OnClickListener[3];
    private BaseTopBarAdapter mAdapter;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int[] rules = {ALIGN_PARENT_LEFT, CENTER_IN_PARENT, ALIGN_PARENT_RIGHT};
        for (int i = 0; i < 3; i++) {
            mSlots[i] = new RelativeLayout(context);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(rules[i]);
            if (i != 1) {
                lp.addRule(CENTER_VERTICAL);
            }
            addView(mSlots[i], lp);
        }
    }

    public void setAdapter(BaseTopBarAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterObserver(this);
        }
        mAdapter = adapter;
        for (int i = 0; i < 3; i++) {
            mSlots[i].removeAllViews();
            mViews[i] = null;
        }
        if (adapter != null) {
            adapter.registerObserver(this);
            for (int i = 0; i < 3; i++) {
                bind(i);
            }
        }
    }

    public BaseTopBarAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onItemChanged(int position) {
        if (mAdapter != null && position >= 0 && position < 3) {
            bind(position);
        }
    }

    private void bind(int position) {
        RelativeLayout slot = mSlots[position];
        View old = mViews[position];
        View v = position == 0 ? mAdapter.getLeftView(old, slot)
                : position == 1 ? mAdapter.getCenterView(old, slot) : mAdapter.getRightView(old, slot);
        if (v != old) {
            slot.removeAllViews();
            if (v != null) {
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // Slots are relative layouts: adapters read their views' params as RelativeLayout.LayoutParams.
                LayoutParams slp = new LayoutParams(lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                        lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT);
                slp.addRule(CENTER_IN_PARENT);
                slot.addView(v, slp);
            }
            mViews[position] = v;
            applyListener(position);
        }
        slot.setVisibility(v == null ? GONE : VISIBLE);
    }

    private void applyListener(int position) {
        OnClickListener l = mListeners[position];
        if (l != null) {
            mSlots[position].setOnClickListener(l);
            if (mViews[position] != null) {
                mViews[position].setOnClickListener(l);
            }
        }
    }

    public void setOnLeftClickListener(OnClickListener l) {
        mListeners[0] = l;
        applyListener(0);
    }

    public void setOnCenterClickListener(OnClickListener l) {
        mListeners[1] = l;
        applyListener(1);
    }

    public void setOnRightClickListener(OnClickListener l) {
        mListeners[2] = l;
        applyListener(2);
    }

    public View getLeftView() {
        return mViews[0];
    }

    public View getCenterView() {
        return mViews[1];
    }

    public View getRightView() {
        return mViews[2];
    }
}
