/*
 * Shows the waypoint list in a dialog anchored to the bottom of the screen, with a top bar whose
 * title is the waypoint string. setDataList fills viaDataList and setListener stores the callback;
 * initData gives viaDataList to the list adapter when the dialog's views are set up. The right
 * top-bar button reports the adapter's current items through sureWayPoint, and the left one calls
 * cancelBack. Both buttons then dismiss the dialog, and the list's height is limited to at most
 * three rows by a custom layout manager.
 */
package com.valmetor.gbpassenger.home.subwaypoint;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarDialogAdapter;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.ArrayList;

public class HqWayPointDetailsDialog extends BaseDialogFragment {

    private TopBarView mTopBarView = null;
    private RecyclerView conditionRecycleView;
    private HqWayPointDetailListAdapter mHqWayPointDetailListAdapter;
    private TopBarDialogAdapter mTopBarDialogAdapter;
    private ArrayList<ViaListBean> viaDataList = new ArrayList<>();
    private HqWayPointDetailListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called in onCreate because a DialogFragment's style must be set before its
        // dialog is created; it removes the title and applies the bottom dialog style.
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.hq_usecar_condition_selected_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    protected void findViews() {
        mTopBarView = findViewById(R.id.top_title);
        conditionRecycleView = findViewById(R.id.use_car_condition_list);
    }

    @Override
    protected void initObjects() {

        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1f);
        setCancelable(true);
    }

    @Override
    protected void initData() {
        mHqWayPointDetailListAdapter = new HqWayPointDetailListAdapter(getActivity());
        mTopBarDialogAdapter = new TopBarDialogAdapter(getActivity());
        mTopBarDialogAdapter.setCenter(ResHelper.getString(R.string.home_usercar_way_point_txt));
        mTopBarView.setAdapter(mTopBarDialogAdapter);
        // The layout manager overrides measuring so the list is only as tall as at most three
        // rows, and any further rows scroll inside it.
        conditionRecycleView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                int count = state.getItemCount();
                // With no items the default measuring is used, so an empty list gets the standard
                // size.
                if (count > 0) {
                    //重新计算 具体什么费自己的需要来定
                    count = count >= 3 ? 3 : count;
                    int realHeight = 0;
                    int realWidth = 0;
                    // Each pass measures the view for position 0, so the height is count times the
                    // first row's height. For example, 5 rows of 48px give count 3 and a height of
                    // 3 × 48 = 144.
                    for (int i = 0; i < count; i++) {
                        View view = recycler.getViewForPosition(0);
                        if (view != null) {
                            view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), view.getLayoutParams().width),
                                    ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), view.getLayoutParams().height));
                            // The width comes from the parent's width spec size, not from the
                            // child's measured width, so the list takes the full width that it is
                            // offered.
                            int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                            int measuredHeight = view.getMeasuredHeight();
                            realWidth = realWidth <= measuredWidth ? measuredWidth : realWidth;
                            realHeight += measuredHeight;
                        }
                        // setMeasuredDimension runs on every pass; the value from the last pass,
                        // which holds the full sum, is the one that stays.
                        setMeasuredDimension(realWidth, realHeight);
                    }
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            }
        });
        conditionRecycleView.setAdapter(mHqWayPointDetailListAdapter);
        mHqWayPointDetailListAdapter.setData(viaDataList);
    }

    @Override
    protected void setListener() {
        // The adapter's item list is sent, not viaDataList, so the listener gets what the adapter
        // holds at the moment of the click. dismissAllowingStateLoss avoids the exception that a
        // plain dismiss throws after the state has been saved.
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener){
                    mListener.sureWayPoint(mHqWayPointDetailListAdapter.getItemList());
                }
                dismissAllowingStateLoss();
            }
        });
        mTopBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener){
                    mListener.cancelBack();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * A null or empty argument is ignored and the earlier contents stay. A non-empty one replaces
     * the contents in place, keeping the same list object that initData hands to the adapter.
     */
    public void setDataList(ArrayList<ViaListBean> dataList){
        if (null != dataList && dataList.size() > 0){
            viaDataList.clear();
            viaDataList.addAll(dataList);
        }
    }

    public void setListener(HqWayPointDetailListener listener) {
        this.mListener = listener;
    }

    /**
     * The host implements this to get the confirmed list or to learn that the dialog was closed
     * with the left button.
     */
    public interface HqWayPointDetailListener{
        void sureWayPoint(ArrayList<ViaListBean> viaList);
        void cancelBack();
    }
}
