/*
 * Shows a vertical list of OverStandardReasonsBean items, plus a separate divider, inside a
 * LinearLayout that inflates its own layout. Every constructor runs initView, which inflates the
 * layout, looks up the divider and the list, and then attaches an adapter that starts with no
 * data. Callers then pass items through setReasons, which hides the whole view when there is
 * nothing to show. showLine toggles the divider independently of the list.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.mytrip.data.OverStandardReasonsBean;

import java.util.List;

/**
 * 申诉理由频道
 */
public class OverStandardReasonsView extends LinearLayout {

    private Context mContext;

    private RecyclerView mRecyclerView;
    private View line;
    private OverStandardReasonsAdapter mAdapter;

    public OverStandardReasonsView(Context context) {
        super(context);
        initView(context);
    }

    public OverStandardReasonsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OverStandardReasonsView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        mContext = context;
        // attachToRoot is true, so the inflated children become children of this view; findView
        // must run after this or both lookups return null.
        LayoutInflater.from(context).inflate(R.layout.item_recheck_apply_reason, this, true);
        findView();
        initRecyclerView();
    }

    private void findView() {
        line = findViewById(R.id.line);
        mRecyclerView = findViewById(R.id.recyclerview);
    }

    /**
     * 初始化理由列表
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with null data; items only arrive through setReasons.
        mAdapter = new OverStandardReasonsAdapter(null);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }


    public void setReasons(List<OverStandardReasonsBean> list) {
        // On null or empty input the whole view is hidden and the adapter is left unchanged, so
        // any earlier items stay in it while hidden.
        if (list == null || list.isEmpty()) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            mAdapter.setNewData(list);
        }
    }

    /**
     * 控制分隔线显示或隐藏
     *
     * @param isShow
     */
    public void showLine(boolean isShow) {
        line.setVisibility(isShow ? VISIBLE : GONE);
    }
}
