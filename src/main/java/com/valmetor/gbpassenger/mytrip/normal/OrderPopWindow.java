/*
 * Shows a dropdown list of menu rows under a trigger view and reports which row was tapped. The
 * constructor builds the popup and its list once, and each setData call replaces the rows and
 * shows the popup below the given view. A row tap first forwards the view and position to the
 * click listener, then dismisses the popup. Every dismissal, whether by row tap, outside touch or
 * dismiss(), reaches the dismiss listener through onDismiss.
 */
package com.valmetor.gbpassenger.mytrip.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.mytrip.data.PopWindowData;

import java.util.ArrayList;
import java.util.List;

public class OrderPopWindow implements PopupWindow.OnDismissListener {

    private RecyclerView mRecyclerView;
    private PopupWindow mPopupWindow;
    private Context mContext;
    private CompleteOrderDataAdapter mAdapter;
    private List<PopWindowData> mList = new ArrayList<>();
    private View mTriggerView;
    private View mContentView;
    private OnPopClickListener mOnPopClickListener;
    private OnPopDismissListener mOnPopDismissListener;

    /**
     * width and height go straight to PopupWindow. The content view is inflated with no parent, so
     * its root layout params are not applied and these sizes set the popup size.
     */
    public OrderPopWindow(Context context, int width, int height) {
        this.mContext = context;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.complete_order_popwindow, null);
        this.mRecyclerView = mContentView.findViewById(R.id.complete_order_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        this.mRecyclerView.setHasFixedSize(true);
        mAdapter = new CompleteOrderDataAdapter(mList);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The click listener is null-checked because it may be set after construction or never;
        // the popup is dismissed either way.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnPopClickListener != null) {
                    mOnPopClickListener.onItemClicked(view, position);
                }
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow = new PopupWindow(mContentView, width, height);
        mPopupWindow.setBackgroundDrawable(mContext.getResources()
                .getDrawable(R.color.common_white));
        // Being outside-touchable and focusable lets a tap outside or the back key close the
        // popup, which then fires onDismiss.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(this);
    }


    private static class CompleteOrderDataAdapter extends BaseQuickAdapter<PopWindowData, BaseViewHolder> {

        public CompleteOrderDataAdapter(@Nullable List<PopWindowData> data) {
            super(R.layout.adapter_complete_order_popwindow, data);
        }

        @Override
        protected void convert(int positon, BaseViewHolder helper, PopWindowData item) {
            // Disabling both the row and its text lets the row layout draw its disabled state.
            // item.img is applied as a background resource, not as an image source.
            helper.itemView.setEnabled(item.enable);
            helper.setText(R.id.adapter_complete_order_text, item.text);
            helper.getView(R.id.adapter_complete_order_text).setEnabled(item.enable);
            helper.setBackgroundRes(R.id.adapter_complete_order_icon, item.img);

        }
    }


    /**
     * There is no separate show method: calling setData is what opens the popup. Positions
     * reported to the click listener index into the data list passed here.
     */
    public void setData(View triggerView, List<PopWindowData> data) {
        this.mTriggerView = triggerView;
        mAdapter.setNewData(data);
        mAdapter.notifyDataSetChanged();
        mPopupWindow.showAsDropDown(mTriggerView);

    }

    /**
     * The null and isShowing checks make this a no-op when the popup is already closed, so it can
     * be called repeatedly.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (mOnPopDismissListener != null) {
            mOnPopDismissListener.dismiss();
        }
    }

    public interface OnPopClickListener {
        void onItemClicked(View view, int position);
    }

    public interface OnPopDismissListener {
        void dismiss();
    }

    public void setOnPopClickListener(OnPopClickListener onItemClickListener) {
        mOnPopClickListener = onItemClickListener;
    }

    public void setDismissListener(OnPopDismissListener dismissListener) {
        this.mOnPopDismissListener = dismissListener;
    }
}
