/*
 * Lists a passenger's quick words in a vertical RecyclerView with one-pixel dividers, swipe touch
 * handling and a footer that this class adds no click handling to. bindData copies the input,
 * creates a QuickWordAdapter over the copy, attaches the footer and then the listener. removeData
 * later edits that same list and notifies the adapter, so bindData must run first.
 */
package com.xuhao.android.imm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.QuickWordAdapter;
import com.xuhao.android.imm.http.QuickWordBean;

import java.util.ArrayList;
import java.util.List;

public class PassengerQuickWordManageView extends LinearLayout implements ViewBinder<List<QuickWordBean>>{
    RecyclerView mRecyclerView;
    QuickWordAdapter.MyItemClickListener mListner;
    private QuickWordAdapter mMyAdapter;
    List<QuickWordBean> list;

    public PassengerQuickWordManageView(Context context) {
        this(context,null);
    }

    public PassengerQuickWordManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.im_layout_quick_word,this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.quick_word_recyclerView);
        // Added once in the constructor; bindData replaces only the layout manager and adapter, so
        // dividers do not stack on rebinding.
        mRecyclerView.addItemDecoration(new SimpleDividerDecoration(context));
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));
    }

    /**
     * Gives each item a one-pixel bottom offset and paints a bar in that gap under every visible
     * child except the last.
     */
    static class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;
        private Paint dividerPaint = new Paint();

        public SimpleDividerDecoration(Context context) {
            dividerPaint.setColor(context.getResources().getColor(R.color.im_divider_color));
            this.dividerHeight = 1;
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = this.dividerHeight;
        }

        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // With 4 visible children, bars are drawn under children 0, 1 and 2; with 0 or 1 child
            // none are drawn.
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                float top = (float) view.getBottom();
                float bottom = (float) (view.getBottom() + this.dividerHeight);
                c.drawRect((float) left, top, (float) right, bottom, this.dividerPaint);
            }

        }
    }
    /**
     * Inflated with the list as parent for layout params but not attached, because the adapter
     * places the footer.
     */
    private void setFooterView(RecyclerView view) {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.im_quick_word_customer_footer,
                view, false);

        mMyAdapter.setFooterView(footerView);
    }

    @Override
    public void bindData(List<QuickWordBean> data) {
        // A fresh copy each call, so removeData never edits the caller's list; null input gives an
        // empty list.
        list = new ArrayList<>();
        if(data != null){
            list.addAll(data);
        }
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mMyAdapter = new QuickWordAdapter(list);
        mRecyclerView.setAdapter(mMyAdapter);
        this.setFooterView(mRecyclerView);
        // Reads mListner at this point, so a setListner after bindData does not reach this adapter
        // until the next bindData.
        mMyAdapter.setMyItemClickListener(mListner);
    }

    public void setListner(QuickWordAdapter.MyItemClickListener listner) {
        mListner = listner;
    }

    /**
     * Example: 3 items, removing index 0 leaves 2, sends notifyItemRemoved(0), then
     * notifyItemRangeChanged(0, 2) so the shifted items rebind.
     */
    public void removeData(List<QuickWordBean> beanList){
        if(list != null){
            for(QuickWordBean bean : beanList){
                int position=list.indexOf(bean);
                list.remove(position);
                mMyAdapter.notifyItemRemoved(position);
                // When the removed item was the last, position equals the new size and nothing
                // after it needs refreshing.
                if(position<list.size()){
                    mMyAdapter.notifyItemRangeChanged(position,list.size()-position);
                }
            }
        }
    }
}
