/*
 * Lists the approval module items from HomeUseCarApprovalModuleBean, inflating one row layout into
 * HomeUseCarApprovalModuleListHolder for every position. A click first checks the item's permit
 * flag, then routes by templetId. Ids 1 and 4 go to the presenter when one was supplied and
 * otherwise to the callback listener, while id 99 goes only to the listener. Ids 2 and 3 start an
 * activity, id 100 opens a web view, and any other id does nothing. Which constructor is used
 * decides which of the two routing targets can be non-null.
 */
package com.valmetor.gbpassenger.homenew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.RecyclerBaseAdapter;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.homenew.HomeUseCarNewContract;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalModuleBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.submitapply.BussineApplyActivity;
import com.valmetor.gbpassenger.submitapply.TravelBusinessApplyActivity;
import com.valmetor.gbpassenger.webview.WebViewActivity;

public class HomeUseCarApprovalModuleListAdapter extends RecyclerBaseAdapter<HomeUseCarApprovalModuleBean> {

    private Context mContext;

    /**
     * Set only by the first constructor; when present it takes precedence over the listener for
     * templetId 1 and 4.
     */
    private HomeUseCarNewContract.HomePresenter homePresenter;

    /**
     * Set by the second constructor or by the setter; it is the only target for templetId 99.
     */
    private HomeTemplateCallBackListener homeTemplateCallBackListener;

    public HomeUseCarApprovalModuleListAdapter(Context context, HomeUseCarNewContract.HomePresenter homePresenter) {
        super(context);
        this.mContext = context;
        this.homePresenter = homePresenter;
    }

    public HomeUseCarApprovalModuleListAdapter(Context context, HomeTemplateCallBackListener homeTemplateCallBackListener) {
        super(context);
        this.mContext = context;
        this.homeTemplateCallBackListener = homeTemplateCallBackListener;
    }

    public void setHomeTemplateCallBackListener(HomeTemplateCallBackListener homeTemplateCallBackListener) {
        this.homeTemplateCallBackListener = homeTemplateCallBackListener;
    }

    /**
     * Every position uses the same layout, so viewType is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new HomeUseCarApprovalModuleListHolder(
                inflateView(context, R.layout.layout_home_usecar_approval_module_list_item, parent, false)
        );
    }

    /**
     * The click listener is attached on every bind, so a recycled row always acts on the item now
     * bound to it rather than an earlier one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeUseCarApprovalModuleBean mDatabean = getItem(position);
        if (holder instanceof HomeUseCarApprovalModuleListHolder) {
            HomeUseCarApprovalModuleListHolder approvalListHolder = (HomeUseCarApprovalModuleListHolder) holder;
            approvalListHolder.setData(mDatabean);
            approvalListHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any value other than 1 blocks the action; the message is shown as a centered
                    // toast only when it is non-empty, otherwise the click is silently ignored.
                    if (mDatabean.templetIsPermit != 1) {
                        if (!TextUtils.isEmpty(mDatabean.templetPermitMsg)) {
                            ToastUtils.showCenterToast(mContext, mDatabean.templetPermitMsg);
                        }
                        return;
                    }
                    int templetId = mDatabean.templetId;
                    if (templetId == 1) {
                        // 快速用车
                        if (null != homePresenter) {
                            // Ids are passed as strings built by concatenation, so templetId 1
                            // becomes "1".
                            homePresenter.getSceneListFastData("" + templetId, "" + mDatabean.sceneLabel);
                        } else {
                            if (null != homeTemplateCallBackListener) {
                                homeTemplateCallBackListener.getSceneListFastData("" + templetId, "" + mDatabean.sceneLabel);
                            }
                        }
                    } else if (templetId == 2) {
                        BussineApplyActivity.start(mContext, mDatabean.templetName);
                    } else if (templetId == 3) {
                        // 商旅申请
                        TravelBusinessApplyActivity.start(mContext);
                    } else if (templetId == 4) {
                        if (null != homePresenter) {
                            homePresenter.getSceneListData("" + templetId);
                        } else if (null != homeTemplateCallBackListener) {
                            homeTemplateCallBackListener.getSceneData("" + templetId);
                        }
                    } else if (templetId == 99) {
                        if (null != homeTemplateCallBackListener) {
                            homeTemplateCallBackListener.getSceneListData(mDatabean.templetName);
                        }
                    } else if (templetId == 100) {
                        // The login token is appended as a query parameter named token directly
                        // after the template permit URL.
                        WebViewActivity.start(mContext, false, RequestUrl.getTemplatePermitUrl() + "?token=" + Login.getToken(), false);
                    }
                }
            });
        }
    }
}
