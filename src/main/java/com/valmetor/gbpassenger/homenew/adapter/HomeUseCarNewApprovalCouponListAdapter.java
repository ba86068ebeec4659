/*
 * Feeds a mixed RecyclerView list of home coupon entries. Each HqHomeCouponDataBean's type selects
 * one of four row layouts and holders, and onBindViewHolder fills that holder from the matching
 * field of the bean. A click on a normal coupon row either shows the coupon's remark, or, after a
 * network check, asks the presenter or listener for coupon details or opens one of two activities.
 * Each constructor supplies one collaborator. The callback listener can also be set later, and it
 * is the one passed to the top and travel rows.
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
import com.valmetor.gbpassenger.homenew.data.HqHomeCouponDataBean;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;
import com.valmetor.gbpassenger.util.ResHelper;

public class HomeUseCarNewApprovalCouponListAdapter extends RecyclerBaseAdapter<HqHomeCouponDataBean> {
    /**
     * Set only by the first constructor; when present it takes priority over the listener for
     * coupon types 13 and 14.
     */
    private HomeUseCarNewContract.HomePresenter homePresenter;
    private HomeTemplateCallBackListener homeTemplateCallBackListener;

    public HomeUseCarNewApprovalCouponListAdapter(Context context, HomeUseCarNewContract.HomePresenter presenter) {
        super(context);
        mContext = context;
        homePresenter = presenter;
    }

    public HomeUseCarNewApprovalCouponListAdapter(Context context, HomeTemplateCallBackListener presenter) {
        super(context);
        mContext = context;
        homeTemplateCallBackListener = presenter;
    }

    /**
     * Lets an adapter built with a presenter also get a listener; it only reaches rows bound after
     * this call.
     */
    public void setHomeTemplateCallBackListener(HomeTemplateCallBackListener listener) {
        this.homeTemplateCallBackListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        if (viewType == HomeUseCarCouponBean.HOME_COUPON_NORMAL_TYPE) {
            return new HomeUseCarApprovalCouponListHolder(inflateView(context, R.layout.layout_new_approval_coupon_list_item, parent, false),false);
        }else if(viewType == HomeUseCarCouponBean.HOME_COUPON_TRAVEL_TYPE) {
            return new HomeListTravelViewHolder(inflateView(context, R.layout.hq_home_couponlist_travel_view, parent, false));
        }else if(viewType == HomeUseCarCouponBean.HOME_COUPON_EMPTY_TYPE) {
            return new HomeListTitleAndEmptyViewHolder(inflateView(context, R.layout.layout_home_usecar_approval_title_and_empty_item, parent, false));
        } else if (viewType == HomeUseCarCouponBean.HOME_COUPON_TOPVIEW_TYPE) {
            return new HomeListTopViewHolder(inflateView(context, R.layout.hq_home_couponlist_top_view, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the bean's own type field, which ties each item to the holder chosen in
        // onCreateViewHolder.
        HqHomeCouponDataBean data = getItem(position);
        return data.type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HqHomeCouponDataBean saveMoneyBannerBeans = getItem(position);
        if (holder instanceof HomeUseCarApprovalCouponListHolder) {
            // A normal row reads only the normalCoupon field; travelCoupon and hqCommonDataBean
            // feed the other row kinds.
            final HomeUseCarCouponBean mDatabean = saveMoneyBannerBeans.normalCoupon;
            HomeUseCarApprovalCouponListHolder approvalListHolder = (HomeUseCarApprovalCouponListHolder) holder;
            approvalListHolder.setData(mContext, mDatabean);
            // A new listener replaces the old one on each bind and captures this bean, so a
            // recycled row acts on its current coupon.
            approvalListHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 5 and 6 only show the remark as a toast, without a network check; an
                    // empty remark gives no feedback.
                    if(mDatabean.type == 6 || mDatabean.type == 5) {
                        if(!TextUtils.isEmpty(mDatabean.remark)) {
                            ToastUtils.showCenterToast(mContext, mDatabean.remark);
                        }
                    } else {
                        // Every other type needs a connection; offline, a load-failure toast is
                        // shown and nothing is opened.
                        if (!NetUtil.isNetworkConnected(mContext)) {
                            ToastUtils.showCenterToast(mContext,ResHelper.getString(R.string.common_webview_load_failed));
                            return;
                        }
                        // Types 13 and 14 fetch coupon details through the presenter if one was
                        // given, otherwise through the listener; with neither, the click does
                        // nothing.
                        if(mDatabean.type==13 || mDatabean.type==14) {
                            if(homePresenter != null) {
                                homePresenter.getCouponIdInfo(mDatabean.userSceneId,mDatabean.templateId,mDatabean.couponId);
                            }else if(homeTemplateCallBackListener != null) {
                                homeTemplateCallBackListener.getCouponIdInfo(mDatabean.userSceneId,mDatabean.templateId,mDatabean.couponId);
                            }
                         }else if(mDatabean.type==15 || mDatabean.type==16){
                            SubDailyActivity.start(mContext,mDatabean.userSceneId,mDatabean.templateId,mDatabean.couponId);
                        }
                        else{
                            MainSubActivity.start(mContext,mDatabean.userSceneId,mDatabean.templateId,mDatabean.couponId);
                        }
                    }
                }
            });
        }else if (holder instanceof HomeListTopViewHolder) {
            HomeListTopViewHolder homeListTopViewHolder = (HomeListTopViewHolder) holder;
            homeListTopViewHolder.setData(saveMoneyBannerBeans.hqCommonDataBean, homeTemplateCallBackListener);
        }else if(holder instanceof HomeListTitleAndEmptyViewHolder) {
            // nothing to bind
        } else if(holder instanceof HomeListTravelViewHolder) {
            HomeListTravelViewHolder homeListTravelViewHolder = (HomeListTravelViewHolder) holder;
            homeListTravelViewHolder.setData(saveMoneyBannerBeans.travelCoupon, homeTemplateCallBackListener);
        }
    }
}
