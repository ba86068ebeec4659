/*
 * Compound view that inflates its layout into itself and shows route options in a horizontal list
 * through ChooseRouteAdapter, plus a traffic-light count for the focused route in a text line.
 * Callers hand in the list with setData and mark one entry with setFocusIndex, which rewrites the
 * isSelect flags and refreshes the adapter. getFocusData reads the marked entry back from the
 * adapter.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.mytrip.data.ChooseRouteItemBean;
import com.valmetor.gbpassenger.recyclerdivider.DividerItemDecoration;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;

import java.util.List;

public class ChooseRouteView extends LinearLayout {

    private Context mContext;
    RecyclerView mRecyclerView;
    private TextView mTvDetail;
    private List<ChooseRouteItemBean> mList;
    private ChooseRouteAdapter mAdapter;

    public ChooseRouteView(Context context) {
        super(context);
        initView(context);
    }

    public ChooseRouteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChooseRouteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with attachToRoot set to true places the layout under this view, so the
        // findViewById calls in findView resolve inside it. findView must therefore run after this
        // line.
        LayoutInflater.from(context).inflate(R.layout.choose_route_view, this, true);
        findView();
    }

    private void findView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mTvDetail = (TextView)findViewById(R.id.tv_detail);

        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 2, R.color.common_login_color, 1.5f));

        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with no data and is bound once here; setData later replaces its list.
        mAdapter = new ChooseRouteAdapter(null);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    public void setData(List<ChooseRouteItemBean> list)
    {
        // Null or empty input is ignored, which leaves the previous list and selection on screen.
        if (list == null || list.size() == 0)
        {
            return;
        }
        mList = list;
        mAdapter.setNewData(mList);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setFocusIndex(int index) {
        // Works on mList, so it does nothing until setData has accepted a list.
        if (mList == null || mList.isEmpty()) {
            return;
        }
        // Exactly one entry ends up selected when index is in range. An out-of-range index clears
        // every flag and leaves the detail text unchanged.
        for (int i = 0; i < mList.size(); i++) {
            if (i == index) {
                SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder(mContext.getString(R.string.mytrip_traffic_light_number));
                // Builds "label N count" text in which only the number is coloured.
                builder.append(" " + mList.get(i).trafficLightNumber + " ").setForegroundColor(ResHelper.getColor(R.color.vf5a623));
                builder.append(mContext.getString(R.string.mytrip_count));
                mTvDetail.setText(builder.create());
                mList.get(i).isSelect = true;
            } else {
                mList.get(i).isSelect = false;
            }
        }
        // Uses a full refresh because the selected styling of every item may change.
        mAdapter.notifyDataSetChanged();
    }

    public ChooseRouteItemBean getFocusData() {
        if (mAdapter != null && mAdapter.getData() != null && !mAdapter.getData().isEmpty()) {
            // Returns the first selected entry, or null when nothing is selected or no data is
            // bound.
            for (ChooseRouteItemBean bean : mAdapter.getData()) {
                if (bean.isSelect) {
                    return bean;
                }
            }
        }
        return null;
    }
}
