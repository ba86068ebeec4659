/*
 * Backs a list of quick-word phrases with an optional header view in front and an optional footer
 * view at the end. getItemCount adds one row for each extra view, getItemViewType picks header,
 * footer or normal from the position, and binding and click handling shift the position back by
 * one when a header exists to reach the data item. Row taps, delete taps and footer taps go to a
 * MyItemClickListener that each holder captures when it is created.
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

public class QuickWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;  //头部
    public static final int TYPE_FOOTER = 1;  //底部
    public static final int TYPE_NORMAL = 2;  //正常

    private List<QuickWordBean> mDatas;
    private View mHeaderView;
    private View mFooterView;

    public QuickWordAdapter(List<QuickWordBean> datas) {
        this.mDatas = datas;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        // The header always takes position 0, so the insertion is reported there.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        this.mFooterView = footerView;
        // The field is set first, so getItemCount already counts the footer and its last index is
        // where the footer landed; e.g. 3 items and no header put it at index 3.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {

        if (null == mHeaderView && null == mFooterView) return TYPE_NORMAL;

        if (null != mHeaderView && 0 == position) return TYPE_HEADER;

        if (null != mFooterView && position == getItemCount() - 1) return TYPE_FOOTER;


        return TYPE_NORMAL;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Header and footer reuse the caller's views instead of inflating; their types only come
        // back from getItemViewType while the matching view is set.
        if (null != mHeaderView && TYPE_HEADER == viewType) {

            holder = new ListHolder(mHeaderView, mMyItemClickListener);

        } else if (null != mFooterView && TYPE_FOOTER == viewType) {

            holder = new ListHolder(mFooterView, mMyItemClickListener);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_quick_word_customer_item, parent, false);
            holder = new ListHolder(view, mMyItemClickListener);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if ((TYPE_NORMAL == getItemViewType(position)) && holder instanceof ListHolder) {
            ((ListHolder) holder).contentTextView.setText(mDatas.get(null == mHeaderView ? position : position - 1).getContent());
        }
    }

    @Override
    public int getItemCount() {
        // The count is the data size plus one for each extra view that is set; the four branches
        // cover every null combination, so the last return is only a fallback.
        if ((null == mHeaderView) && (null == mFooterView)) {

            return mDatas.size();

        } else if ((null == mHeaderView) && (null != mFooterView)) {

            return mDatas.size() + 1;

        } else if ((null != mHeaderView) && (null == mFooterView)) {

            return mDatas.size() + 1;

        } else if ((null != mHeaderView) && (null != mFooterView)) {

            return mDatas.size() + 2;

        }

        return mDatas.size();
    }

    class ListHolder extends RecyclerView.ViewHolder {
        TextView contentTextView;
        LinearLayout  deleteLinearLayout;
        SwipeItemLayout mSwipeLayout;
        MyItemClickListener mMyItemClickListener;

        /**
         * The listener is the adapter's field at creation time, so setMyItemClickListener has to
         * run before rows are created; a later change does not reach existing holders.
         */
        public ListHolder(final View itemView, MyItemClickListener listener) {
            super(itemView);
            mMyItemClickListener = listener;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Only the footer reacts to a tap on the whole row, reporting the data size,
                    // which is the index just past the last item.
                    if (itemView == mFooterView) {
                        listener.onFootViewClick(mDatas.size());
                    }


                }
            });
            // Header and footer have no content or delete views, so the lookups and listeners
            // below are skipped for them.
            if (itemView == mHeaderView || itemView == mFooterView){
                return;
            }
            contentTextView = (TextView) itemView.findViewById(R.id.item);
            contentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(itemView,mDatas.get(null == mHeaderView ? getLayoutPosition() : getLayoutPosition() - 1));

                }
            });
            deleteLinearLayout= (LinearLayout) itemView.findViewById(R.id.delete_linearLayout);
            mSwipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.swipelayout);
            deleteLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The swipe row is closed before the item is reported, so it does not stay
                    // open after a delete.
                    mSwipeLayout.close();
                    QuickWordBean quickMessageBean = mDatas.get(null == mHeaderView ? getLayoutPosition() : getLayoutPosition() - 1);
                    listener.onItemDelete(itemView, quickMessageBean);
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

        void onFootViewClick(int position);

    }



}
