/*
 * Adapter for a list of coupon beans in which every row, whatever its itemType, is built as a
 * HomeUseCarApprovalCouponListHolder with the flag that the other adapter passes for non-title
 * rows. Each bind fills the holder from the bean and attaches a click handler that decides by
 * coupon type. Some types only show their remark. The rest need a network connection and then
 * either request coupon details through the presenter or listener, or open one of two activities
 * with the bean's scene, template and coupon ids.
 */
package com.valmetor.gbpassenger.homenew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.utils.NetUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.RecyclerBaseAdapter;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.home.subdaily.SubDailyActivity;
import com.valmetor.gbpassenger.homenew.HomeUseCarNewContract;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarCouponBean;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;
import com.valmetor.gbpassenger.util.ResHelper;

public class HomeTravelCouponAdapter extends RecyclerBaseAdapter<HomeUseCarCouponBean> {
    /**
     * When both this and the listener are non-null, coupon detail requests go here and the
     * listener is skipped.
     */
    private HomeUseCarNewContract.HomePresenter homePresenter;
    private HomeTemplateCallBackListener homeTemplateCallBackListener;

    public HomeTravelCouponAdapter(Context context, HomeTemplateCallBackListener homeTemplateCallBackListener) {
        super(context);
        mContext = context;
        this.homeTemplateCallBackListener = homeTemplateCallBackListener;
    }

    /**
     * Click handlers read the field at click time, so the new listener applies to handlers already
     * attached as well as later ones.
     */
    public void setHomeTemplateCallBackListener(HomeTemplateCallBackListener homeTemplateCallBackListener) {
        this.homeTemplateCallBackListener = homeTemplateCallBackListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // viewType is ignored, so the type from getItemViewType only separates RecyclerView's
        // recycling pools.
        return new HomeUseCarApprovalCouponListHolder(inflateView(context, R.layout.layout_home_usecar_approval_coupon_list_item, parent, false), false);
    }

    @Override
    public int getItemViewType(int position) {
        // getItem must return a bean for every position; a null entry would throw here.
        HomeUseCarCouponBean mDatabean = getItem(position);
        return mDatabean.itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeUseCarCouponBean mDatabean = getItem(position);
        if (holder instanceof HomeUseCarApprovalCouponListHolder) {
            final HomeUseCarApprovalCouponListHolder approvalListHolder = (HomeUseCarApprovalCouponListHolder) holder;
            approvalListHolder.setData(mContext, mDatabean);
            // A new listener is set on each bind and captures this bind's bean, so a recycled row
            // reacts for the item it currently shows.
            approvalListHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 类型 5、6 不可跳转，仅提示备注
                    if (mDatabean.type == 6
                            || mDatabean.type == 5) {
                        if (!TextUtils.isEmpty(mDatabean.remark)) {
                            ToastUtils.showCenterToast(mContext, mDatabean.remark);
                        }
                        return;
                    }
                    // Every other type stops here when offline, after a centered toast with the
                    // load-failed string.
                    if (!NetUtil.isNetworkConnected(mContext)) {
                        ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.common_webview_load_failed));
                        return;
                    }
                    // 类型 13、14 先获取券信息
                    if (mDatabean.type == 13 || mDatabean.type == 14) {
                        // The presenter is tried first, then the listener; if both are null the
                        // tap does nothing but still returns.
                        if (homePresenter != null) {
                            homePresenter.getCouponIdInfo(mDatabean.userSceneId,mDatabean.templateId, mDatabean.couponId);
                        } else if (homeTemplateCallBackListener != null) {
                            homeTemplateCallBackListener.getCouponIdInfo(mDatabean.userSceneId,mDatabean.templateId, mDatabean.couponId);
                        }
                        return;
                    }

                    // 根据券类型选择跳转页面
                    if (mDatabean.type == 15 || mDatabean.type == 16){
                        SubDailyActivity.start(mContext,mDatabean.userSceneId, mDatabean.templateId, mDatabean.couponId);
                    }else {
                        MainSubActivity.start(mContext, mDatabean.userSceneId, mDatabean.templateId, mDatabean.couponId);
                    }
                }
            });
        }
    }
}
