/*
 * Shows the payment options built by PostPayB2Ppresenter.initButtonList as rows with a check icon,
 * an icon, a name and, for balance, the available balance. Tapping a selectable row makes it the
 * only selected one, redraws the list and reports its type and server bean to the registered
 * listener. Rows that cannot be selected are drawn in a grey color and ignore taps.
 */
package com.valmetor.gbpassenger.postpay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.RecyclerBaseAdapter;
import com.valmetor.gbpassenger.postpay.data.ButtonListBean;
import com.valmetor.gbpassenger.postpay.data.HqPostPayBean;
import com.valmetor.gbpassenger.util.ResHelper;

public class PostPayButtonNewAdapter extends RecyclerBaseAdapter<ButtonListBean> {

    private PostPayOnClickListener mPostPayOnClickListener;

    /**
     * Both colors are resolved once when the adapter is built and shared by all rows.
     */
    private int canSelectColor = ResHelper.getColor(R.color.v222222);
    private int canNotSelectColor = ResHelper.getColor(R.color.vbfbfbf);

    public PostPayButtonNewAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new PostPayButtonViewHolder(inflateView(context, R.layout.item_postpay_new_button, parent, false));
    }

    /**
     * Leaves exactly one item selected when pos is in range. An out-of-range pos clears every
     * selection.
     */
    private void setSelected(int pos){
        for (int i =0;i<mItemList.size();i++){
            mItemList.get(i).isSelected = (i==pos?true:false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click handler captures this item and position, and every notifyDataSetChanged
        // rebinds rows with new handlers.
        final ButtonListBean mDatabean = getItem(position);

        if (holder instanceof PostPayButtonViewHolder) {
            PostPayButtonViewHolder postPayListHolder = (PostPayButtonViewHolder) holder;
            postPayListHolder.setData(mDatabean);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on unselectable rows, such as a balance lower than the amount, do
                    // nothing.
                    if (mDatabean.canSelected){

                        setSelected(position);
                        // A full refresh is needed because the previously selected row must also
                        // redraw its check icon.
                        notifyDataSetChanged();

                        // Reporting is optional; with no listener, only the selection changes.
                        if (mPostPayOnClickListener != null) {
                            mPostPayOnClickListener.selectPayItem(mDatabean.type,mDatabean.mHqPostPayBean);
                        }
                    }

                }
            };
            postPayListHolder.content.setOnClickListener(clickListener);
        }
    }

    private class PostPayButtonViewHolder extends RecyclerView.ViewHolder {
        public View content;//条目根布局
        public ImageView postPayCheckIv;//选中状态
        public ImageView postPayTypeIv;//icon
        public TextView postPayName;//支付方式
        public TextView postPayDesc;//描述

        public PostPayButtonViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            content = (View) view.findViewById(R.id.postpay_item_view);
            postPayCheckIv = (ImageView) view.findViewById(R.id.post_pay_item_select_iv);
            postPayTypeIv = (ImageView) view.findViewById(R.id.postpay_icon);
            postPayName = (TextView) view.findViewById(R.id.postpay_text);
            postPayDesc = (TextView) view.findViewById(R.id.postpay_desc_text);
        }


        public void setData(ButtonListBean moduleBean) {
            if (moduleBean != null) {
                // The check icon follows isSelected, which setSelected and initButtonList keep on
                // at most one row.
                postPayCheckIv.setImageResource(moduleBean.isSelected?R.drawable.xuanzhong:R.drawable.weixuan);
                postPayTypeIv.setImageResource(moduleBean.payIcon);
                postPayName.setText(moduleBean.payName);
                // Only balance rows show a description, built by putting balanceFee into a string
                // resource; other rows hide it.
                if (moduleBean.type == PostPayB2Ppresenter.PAY_BALANCE) {
                    postPayDesc.setVisibility(View.VISIBLE);
                    postPayDesc.setText(ResHelper.getString(R.string.postpay_balance_num_fee, moduleBean.balanceFee));
                }else {
                    postPayDesc.setVisibility(View.GONE);
                }
                // Greying follows canSelected, matching the tap rule in onBindViewHolder.
                if (moduleBean.canSelected){
                    postPayName.setTextColor(canSelectColor);
                    postPayDesc.setTextColor(canSelectColor);
                }else {
                    postPayName.setTextColor(canNotSelectColor);
                    postPayDesc.setTextColor(canNotSelectColor);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns reporting off.
     */
    public void setPostPayOnClickListener(PostPayOnClickListener mPostPayOnClickListener) {
        this.mPostPayOnClickListener = mPostPayOnClickListener;
    }

    /**
     * Receives the tapped row's payment type and its server bean.
     */
    public interface PostPayOnClickListener {
        void selectPayItem(int type, HqPostPayBean mHqPostPayBean);
    }
}
