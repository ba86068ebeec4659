/*
 * Compound view that inflates a layout holding a RecyclerView and shows bottom-bar items in a
 * non-scrolling three-column grid. Every constructor goes through initView, which wires the
 * adapter, layout manager and divider once. updateView is then called to supply the click listener
 * and the item list, and both are passed on to the adapter.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.recyclerdivider.DividerItemDecoration;
import com.valmetor.gbpassenger.widget.LimitedGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程详情页底部公共列表导航栏
 */
public class HqTripBottomView extends LinearLayout {

    private Context mContext;

    private RecyclerView tripBottomListView;
    private HqTripBottomViewListAdapter hqTripBottomViewListAdapter;
    private HqTripBottomViewListAdapter.HqTripCallBackListener hqTripCallBackListener;
    private LimitedGridLayoutManager gridModuleLayoutManager;

    public HqTripBottomView(Context context) {
        super(context);
        initView(context);
    }

    public HqTripBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HqTripBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Order matters here: the layout must be inflated into this view before findViewById can
     * locate the RecyclerView. The adapter and layout manager are then attached to that
     * RecyclerView.
     */
    private void initView(Context context) {
        mContext = context;
        this.setGravity(Gravity.CENTER);
        inflate(context, R.layout.hq_trip_bottom_view_layout, this);

        tripBottomListView = this.findViewById(R.id.trip_grid_recycle_view);
        hqTripBottomViewListAdapter = new HqTripBottomViewListAdapter(getContext());
        //创建item布局管理器
        gridModuleLayoutManager = new LimitedGridLayoutManager(getContext(), 3);
        //不允许滑动
        gridModuleLayoutManager.setScrollEnabled(false);
        //是否纵向显示
        gridModuleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //展示的分割线
        tripBottomListView.addItemDecoration(new DividerItemDecoration(mContext, R.color.vd6d6d6, 0.5f));
        //设置嵌套滑动关闭
        tripBottomListView.setNestedScrollingEnabled(false);
        //设置layout
        tripBottomListView.setLayoutManager(gridModuleLayoutManager);
        //设置adapter
        tripBottomListView.setAdapter(hqTripBottomViewListAdapter);
    }

    /**
     * Sets the listener first and then the data. mList must actually be an ArrayList, or the cast
     * throws ClassCastException.
     */
    public void updateView(HqTripBottomViewListAdapter.HqTripCallBackListener hqTripCallBackListener, List<HqTripBottomItemBean> mList) {
        hqTripBottomViewListAdapter.setHomeTemplateCallBackListener(hqTripCallBackListener);
        hqTripBottomViewListAdapter.setData((ArrayList<HqTripBottomItemBean>) mList);
    }

}
