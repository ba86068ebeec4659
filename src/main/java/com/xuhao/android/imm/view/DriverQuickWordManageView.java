/*
 * Lists a driver's quick words in a vertical RecyclerView with one-pixel dividers, swipe touch
 * handling and a footer add button. bindData copies the input into the list field, builds a new
 * QuickWordDriverAdapter over that list and attaches the footer, so it must run before removeData
 * or any footer click. setListner should come before bindData, since bindData hands the listener
 * held at that moment to the adapter. removeData deletes beans from the shared list with per-item
 * notifications, and the add button forwards the adapter's data count to the listener.
 */
package com.xuhao.android.imm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.QuickWordDriverAdapter;
import com.xuhao.android.imm.http.QuickWordBean;
import com.xuhao.android.imm.utils.OkEventHelper;

import java.util.ArrayList;
import java.util.List;

public class DriverQuickWordManageView extends LinearLayout implements ViewBinder<List<QuickWordBean>>,
        View.OnClickListener{
    RecyclerView mRecyclerView;
    QuickWordDriverAdapter.MyItemClickListener mListner;
    QuickWordDriverAdapter mMyAdapter;
    /**
     * Backing list shared with the adapter; removeData edits it in place so the adapter sees the
     * same items.
     */
    List<QuickWordBean> list;
    private Button mAddButton;

    public DriverQuickWordManageView(Context context) {
        this(context,null);
    }

    public DriverQuickWordManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = inflate(context, R.layout.im_layout_quick_word,this);
        mRecyclerView = root.findViewById(R.id.quick_word_recyclerView);
        mRecyclerView.addItemDecoration(new SimpleDividerDecoration(context));
        // Decoration and swipe listener are added once here, while bindData only swaps the layout
        // manager and adapter, so repeated binds do not stack dividers.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));
    }

    /**
     * Gives every item a bottom offset of dividerHeight and paints a bar in that gap under each
     * visible child except the last.
     */
    static class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;
        private Paint dividerPaint = new Paint();

        public SimpleDividerDecoration(Context context) {
            dividerPaint.setColor(context.getResources().getColor(R.color.im_divider_color));
            // Set in raw pixels, not dp, so the line is one pixel at any screen density.
            this.dividerHeight = 1;
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = this.dividerHeight;
        }

        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            // Bars span the parent's width inside its left and right padding.
            int right = parent.getWidth() - parent.getPaddingRight();
            // childCount - 1 skips the last visible child; with 0 or 1 children nothing is drawn,
            // with 4 children bars go under children 0, 1 and 2.
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                float top = (float) view.getBottom();
                float bottom = (float) (view.getBottom() + this.dividerHeight);
                c.drawRect((float) left, top, (float) right, bottom, this.dividerPaint);
            }

        }
    }
    /**
     * Inflated with the RecyclerView as parent for layout params but not attached, because the
     * adapter places the footer.
     */
    private void setFooterView(RecyclerView view) {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.im_quick_word_driver_footer,
                view, false);
        mAddButton = footerView.findViewById(R.id.add_button);
        mAddButton.setOnClickListener(this);
        mMyAdapter.setFooterView(footerView);
    }

    @Override
    public void bindData(List<QuickWordBean> data) {
        // A fresh list each call, so removeData never edits the caller's list; null input gives an
        // empty list.
        list = new ArrayList<>();
        if(data != null){
            list.addAll(data);
        }
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mMyAdapter = new QuickWordDriverAdapter(list);
        // The adapter gets only the listener held now; a later setListner reaches onClick but not
        // this adapter until the next bindData.
        mMyAdapter.setMyItemClickListener(mListner);
        mRecyclerView.setAdapter(mMyAdapter);
        // The footer is attached after the adapter exists because setFooterView writes into
        // mMyAdapter.
        this.setFooterView(mRecyclerView);
    }

    public void setListner(QuickWordDriverAdapter.MyItemClickListener listner) {
        mListner = listner;
    }

    /**
     * Each bean is located by indexOf (equals), removed, and reported. Example: 5 items, removing
     * index 2 leaves 4, sends notifyItemRemoved(2), then notifyItemRangeChanged(2, 2) so the two
     * shifted items rebind.
     */
    public void removeData(List<QuickWordBean> beanList){
        if(list != null){
            for(QuickWordBean bean : beanList){
                int position=list.indexOf(bean);
                list.remove(position);
                mMyAdapter.notifyItemRemoved(position);
                // Removing the last item makes position equal the new size, and no later items
                // need refreshing.
                if(position!=list.size()){
                    mMyAdapter.notifyItemRangeChanged(position,list.size()-position);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_button) {
            OkEventHelper.onEvent(0, new int[]{53, 115});
            // Passes mMyAdapter.getDataCount() to the listener's footer-add callback.
            mListner.onFootViewAddClick(mMyAdapter.getDataCount());
        }
    }
}
