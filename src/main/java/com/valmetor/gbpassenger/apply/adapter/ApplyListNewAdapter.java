/*
 * Binds application list entries into swipeable rows of item_list_apply_new, showing the template
 * name tag, the reason, a status label chosen from the string code approvalStatus, and a single
 * date or a date range. Pending entries with code "0" get the red tag and strong colors; every
 * other entry gets the grey tag and faded colors. Taps on rr_applylist_go and revoke are
 * registered as child clicks for the host to handle. The revoke button is shown or hidden by the
 * isShowRevoke flag fixed at construction.
 */
package com.valmetor.gbpassenger.apply.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.apply.data.ApplyListBean;
import com.valmetor.gbpassenger.widget.SwipeMenuLayout;

import java.util.List;

/**
 * 申请单列表adpter
 */
public class ApplyListNewAdapter extends BaseQuickAdapter<ApplyListBean, BaseViewHolder> {
    Context mContext;

    private List<ApplyListBean> mList;
    /**
     * Defaults to true, so the two-argument constructor keeps the revoke button visible.
     */
    private boolean isShowRevoke = true;


    public ApplyListNewAdapter(@Nullable List<ApplyListBean> data, Context context) {
        super(R.layout.item_list_apply_new, data);
        mContext = context;

    }

    public ApplyListNewAdapter(@Nullable List<ApplyListBean> data, Context context, boolean isShowRevoke) {
        super(R.layout.item_list_apply_new, data);
        mContext = context;
        this.isShowRevoke = isShowRevoke;

    }

    /**
     * Stores the list returned by getList and requests a full redraw.
     */
    public void setList(List<ApplyListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }


    public List<ApplyListBean> getList() {
        return mList;
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, ApplyListBean item) {
        // The row root must be a SwipeMenuLayout for this cast to succeed.
        SwipeMenuLayout itemView = (SwipeMenuLayout) helper.itemView;

        helper.setText(R.id.tv_type, item.templateName);
        helper.setText(R.id.tv_applylist_reason, item.applyReasons);
        // approvalStatus must be non-null because equals is called on it. The type tag is shown
        // for codes "0", "1" and "3", and hidden for "2", "4" and any unlisted code.
        if (item.approvalStatus.equals("0")) {
            helper.setText(R.id.apply_status, mContext.getResources().getString(R.string.waitexmin));
            helper.setVisible(R.id.tv_type, true);
        } else if (item.approvalStatus.equals("1")) {
            helper.setVisible(R.id.tv_type, true);
            helper.setText(R.id.apply_status, mContext.getResources().getString(R.string.exminapp_adopt));
        } else if (item.approvalStatus.equals("2")) {
            helper.setVisible(R.id.tv_type, false);
            helper.setText(R.id.apply_status, mContext.getResources().getString(R.string.had_rejected));
        } else if (item.approvalStatus.equals("3")) {
            //0待审批、1审批通过 2 审批不通过 3审批中（多个接口）  4审批超时
            helper.setVisible(R.id.tv_type, true);
            helper.setText(R.id.apply_status, mContext.getResources().getString(R.string.isexminimg));
        }
        else if (item.approvalStatus.equals("4")) {//  4审批超时
            helper.setText(R.id.apply_status, mContext.getResources().getString(R.string.had_timeout));
            helper.setVisible(R.id.tv_type, false);
        }
        else {
            // Any code outside "0" to "4" is labelled as revoked.
            helper.setText(R.id.apply_status, mContext.getResources().getString(R.string.had_revoke));
            helper.setVisible(R.id.tv_type, false);
        }
        // A range is shown only when endDate is present and differs from startDate. With an empty
        // startDate the date view is cleared.
        if (!TextUtils.isEmpty(item.startDate)) {
            // For example, start "A" with end "B" shows "A - B", while an equal end or a null end
            // shows only "A".
            if (item.endDate != null && !item.startDate.equals(item.endDate)) {
                helper.setText(R.id.tv_applylist_date, item.startDate + " - " + item.endDate);

            } else {
                helper.setText(R.id.tv_applylist_date, item.startDate);
            }
        } else {
            helper.setText(R.id.tv_applylist_date, "");
        }

        // Registering these ids routes taps on the go area and the revoke button to the adapter's
        // child click handling.
        helper.addOnClickListener(R.id.rr_applylist_go);

        helper.addOnClickListener(R.id.revoke);

        if (item.approvalStatus.equals("0")) {
            helper.setBackgroundRes(R.id.tv_type, R.mipmap.applylist_red_tag);
            helper.setTextColor(R.id.tv_applylist_reason, mContext.getResources().getColor(R.color.Color_222222));
            helper.setTextColor(R.id.apply_status, mContext.getResources().getColor(R.color.Color_14B98A));
        } else {
            helper.setBackgroundRes(R.id.tv_type, R.mipmap.applylist_redgray_tag);
            helper.setTextColor(R.id.tv_applylist_reason, mContext.getResources().getColor(R.color.Color_A9A9A9));
            helper.setTextColor(R.id.apply_status, mContext.getResources().getColor(R.color.Color_CCCCCC));
        }

        // Swiping is turned on for every row, including recycled views.
        itemView.setSwipeEnable(true);
        helper.setVisible(R.id.revoke, isShowRevoke);

    }


}
