/*
 * Backs a list of driver quick-word entries, each showing a title and content, with an optional
 * footer view appended as the last row. With no header, data rows map one to one onto list
 * positions, and the footer only adds to the count and changes the type of the last position. Taps
 * on an entry and on its delete area go to a MyItemClickListener that each holder captures when it
 * is created, and each callback is skipped when no listener was set.
 */
package com.xuhao.android.imm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xuhao.android.imm.R;
import com.xuhao.android.imm.http.QuickWordBean;
import com.xuhao.android.imm.view.SwipeItemLayout;

import java.util.List;

public class QuickWordDriverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOOTER = 1;  //底部
    public static final int TYPE_NORMAL = 2;  //正常

    private List<QuickWordBean> mDatas;
    private View mFooterView;

    public QuickWordDriverAdapter(List<QuickWordBean> datas) {
        this.mDatas = datas;
    }

    public void setFooterView(View footerView) {
        this.mFooterView = footerView;
        // The field is set first so getItemCount includes the footer; e.g. 4 items place the
        // footer at index 4.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position can be the footer, and only while a footer view is set.
        if ( null != mFooterView && position == getItemCount() - 1){
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (null != mFooterView && TYPE_FOOTER == viewType) {

            // The footer reuses the caller's view rather than inflating a layout.
            holder = new ListHolder(mFooterView, mMyItemClickListener);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_quick_word_driver_item, parent, false);
            holder = new ListHolder(view, mMyItemClickListener);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if ((TYPE_NORMAL == getItemViewType(position)) && holder instanceof ListHolder) {
            ((ListHolder) holder).titleTextView.setText(mDatas.get(position).getTitle());
            ((ListHolder) holder).contentTextView.setText(mDatas.get(position).getContent());
        }
    }

    @Override
    public int getItemCount() {
        if (null == mFooterView) {
            return mDatas.size();
        }else {
            return mDatas.size() + 1;
        }

    }

    public int getDataCount(){
        // Unlike getItemCount, this counts data only, leaves out the footer, and gives 0 for a
        // null list.
        return null == mDatas ? 0 : mDatas.size();
    }

    class ListHolder extends RecyclerView.ViewHolder {
        MyItemClickListener mMyItemClickListener;
        TextView titleTextView;
        TextView contentTextView;
        LinearLayout mDeleteLinearLayout;
        SwipeItemLayout swipeItemLayout;
        LinearLayout mDeleteRelative;
        LinearLayout mQuickWordLinearLayout;

        public ListHolder(final View itemView, MyItemClickListener listener) {
            super(itemView);
            // The listener is copied at creation, so setMyItemClickListener must run before rows
            // are created to reach them.
            mMyItemClickListener = listener;
            // The footer has none of the entry's child views, so the lookups and listeners below
            // are set up only for data rows.
            if (itemView == mFooterView){
                return;
            }
            titleTextView = (TextView) itemView.findViewById(R.id.title_textView);
            contentTextView = (TextView) itemView.findViewById(R.id.content_textView);
            mDeleteLinearLayout = itemView.findViewById(R.id.delete_linearLayout);
            swipeItemLayout = itemView.findViewById(R.id.swipeItemLayout);
            mDeleteRelative = itemView.findViewById(R.id.delete_linearLayout);
            mQuickWordLinearLayout = itemView.findViewById(R.id.driver_quickword_linearLayout);
            mDeleteLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The swipe row is closed before the delete is reported, so it does not stay
                    // open.
                    swipeItemLayout.close();
                    // The layout position indexes mDatas directly, which holds because the footer
                    // is always after the data.
                    QuickWordBean quickWordBean = mDatas.get(getLayoutPosition());
                    if (null != mMyItemClickListener){
                        mMyItemClickListener.onItemDelete(itemView, quickWordBean);
                    }
                }
            });
            mQuickWordLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mMyItemClickListener){
                        mMyItemClickListener.onItemClick(itemView,mDatas.get(getLayoutPosition()));
                    }
                }
            });
        }

    }

    private MyItemClickListener mMyItemClickListener;

    public void setMyItemClickListener(MyItemClickListener listener) {
        this.mMyItemClickListener = listener;

    }

    public interface MyItemClickListener {
        void onItemClick(View view, QuickWordBean item);

        void onItemDelete(View view, QuickWordBean item);

        void onFootViewAddClick(int position);

    }



}
