/*
 * Shows pending approval requests in a timestamp-paged list with pull-to-refresh and load-more,
 * and lets the user reject or approve each one. Each request passes the timestamp cursor to the
 * presenter through loadData, and replies arrive in adapterData, failLoading, stopLoading or
 * submitAccessSuccess. The cursor is 0 for a first page and becomes the last item's timestamp
 * after a page of 10 or more items. Refresh, becoming visible, a return from the reject screen and
 * a successful approval all start again from the first page. A footer under the list and the empty
 * view both open the approval history screen.
 */
package com.valmetor.gbpassenger.examinapply.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.examinapply.ExaminAppContract;
import com.valmetor.gbpassenger.examinapply.ExamineApplyHistoryActivity;
import com.valmetor.gbpassenger.examinapply.ExappUntreatdPresenter;
import com.valmetor.gbpassenger.examinapply.ExminappRejectActivity;
import com.valmetor.gbpassenger.examinapply.adapter.ExaminAppUndealAdapter;
import com.valmetor.gbpassenger.examinapply.data.ApprovalListBean;
import com.valmetor.gbpassenger.examinapply.data.ExaminAppUndealBean;
import com.valmetor.gbpassenger.examinapply.detalis.ExaminAppDetailsActivity;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ExappUntreatedFragment extends BaseFragmentWithUIStuff implements ExaminAppContract.View {


    RecyclerView mRecyclerView;
    SmartRefreshLayout smartRefreshLayout;
    LoadingLayout mLoadingLayout;
    ExaminAppUndealAdapter mAdapter;
    ExappUntreatdPresenter mPresenter;
    /**
     * Paging cursor: 0 requests the first page; otherwise it holds the timestamp of the last item
     * shown.
     */
    long timestamp = 0;
    /**
     * Footer and empty-view labels. setListener attaches history-screen click streams to both, so
     * initRecyclerView must have set them first.
     */
    TextView mTvFooter;
    TextView mTvEmpty;

    /**
     * List passed to the adapter when it is built; adapterData edits it and then calls
     * notifyDataSetChanged.
     */
    List<ExaminAppUndealBean> adapterList = new ArrayList<>();

    public static ExappUntreatedFragment getInstance() {
        ExappUntreatedFragment mFragmenr = new ExappUntreatedFragment();
        Bundle bundle = new Bundle();
        mFragmenr.setArguments(bundle);
        return mFragmenr;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible clears the no-more-data flag and the cursor, so the reloaded first page
        // replaces the rows instead of being appended.
        if (!hidden) {
            smartRefreshLayout.setNoMoreData(false);
            timestamp = 0;
            loadData();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_exminapp_untreated;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new ExaminAppUndealAdapter(adapterList);
        // The adapter is bound to the RecyclerView first; the empty view and the footer are added
        // to it afterwards.
        mAdapter.bindToRecyclerView(mRecyclerView);
        //为RV添加无数据时的View
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.coupon_empty_view, null);
        // The empty view's label gets the same text and colour as the footer, and setListener
        // makes it open the history screen too.
        mTvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty_coupon_expired);
        mTvEmpty.setText(R.string.recheck_examine_list_footer_text);
        mTvEmpty.setTextColor(ResHelper.getColor(R.color.v4d77ff));
        TextView mytrip_no_trip_text = ((TextView) emptyView.findViewById(R.id.mytrip_no_trip_text));
        mytrip_no_trip_text.setText(getResources().getString(R.string.no_data_show));
        mAdapter.setEmptyView(emptyView);
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.coupon_list_footer, null);
        mTvFooter = (TextView) footerView.findViewById(R.id.tv_footer);
        mTvFooter.setText(R.string.recheck_examine_list_footer_text);
        mTvFooter.setTextColor(ResHelper.getColor(R.color.v4d77ff));
        // The footer sits below the rows and, through setListener, leads to the history screen.
        mAdapter.addFooterView(footerView);
    }

    @Override
    protected void initObjects() {
        mPresenter = new ExappUntreatdPresenter(this);
    }

    @Override
    protected void initData() {
        // The loading frame stays up until adapterData calls howToRefresh or failLoading shows the
        // failure state.
        mLoadingLayout.startLoading();
        loadData();
    }

    @Override
    protected void setListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Ends any refresh animation; timestamp is kept, so the request asks for the page
                // after the last item shown.
                smartRefreshLayout.finishRefresh();
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends any load-more, re-enables load-more and resets the cursor, so the reply
                // replaces the list.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
                timestamp = 0;
                loadData();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Every branch acts on the item at this position, and the empty-string
                // concatenation turns its approvalId into a String.
                final ExaminAppUndealBean info = (ExaminAppUndealBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_intogo:
                        ExaminAppDetailsActivity.start(getActivity(), "" + info.approvalId, info.approvalStatus);
                        break;
                    case R.id.tv_reject:
                        // EXMINAPP_REJECT is the request code that onActivityResult checks to
                        // refresh the list after the reject screen returns.
                        ExminappRejectActivity.start(getActivity(), "" + info.approvalId, RequestCodeForResult.EXMINAPP_REJECT);
                        break;
                    case R.id.tv_access:
                        // Approval asks for confirmation first. Cancel only dismisses the dialog.
                        // Confirm sends the approval for this item through the presenter and then
                        // dismisses, and submitAccessSuccess later refreshes the list.
                        SYDialog dialog = new SYDialog.CustomDialogBuilder(getContext())
                                .setLayout(R.layout.dialog_examinapp)
                                .addAction(R.string.apply_cancle, new SYDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(SYDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction(0, R.string.app_ok, 2, new SYDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(SYDialog dialog, int index) {
                                        mPresenter.accessExappmin("" + info.approvalId);
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        // Tapping outside the dialog does not dismiss it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        break;
                }
            }
        });

        // throttleFirst lets the first tap through and drops any taps in the following second, so
        // a quick double tap opens the history screen only once; the subscription is handed to
        // addSubscribe.
        addSubscribe(RxView.clicks(mTvFooter)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        ExamineApplyHistoryActivity.start(getActivity());
                    }
                }));
        // The empty view's label uses the same one-second throttle and opens the same history
        // screen.
        addSubscribe(RxView.clicks(mTvEmpty)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        ExamineApplyHistoryActivity.start(getActivity());
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reject request code triggers a reload whatever the resultCode is; all other request
        // codes are ignored.
        switch (requestCode) {
            case RequestCodeForResult.EXMINAPP_REJECT:
                //拒绝需要刷新列表
                smartRefreshLayout.finishLoadMore();
                // Load-more is ended and the cursor reset before autoRefresh. autoRefresh's
                // onRefresh callback then clears the no-more-data flag and requests the first
                // page.
                timestamp = 0;
                smartRefreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void submitAccessfailed() {

    }

    @Override
    public void submitAccessSuccess() {
        // autoRefresh shows the refresh header and fires onRefresh, which resets the cursor and
        // fetches the list again from the first page, reflecting the approved item.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void adapterData(ApprovalListBean mBean) {
        // Clearing happens before the null check, so a null reply to a first-page request still
        // leaves an empty list.
        if (timestamp == 0 && adapterList.size() != 0) {
            adapterList.clear();
        }
        // Resets the loading frame and both pull indicators for every reply, null or not.
        howToRefresh();
        if (mBean == null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // 10 or more items count as a full page. For 10 items ending at timestamp T, the next
            // load-more asks from T. For 3 items, the cursor stays unchanged and load-more is
            // turned off.
            if (mBean.approvalList != null && mBean.approvalList.size() >= 10) {
                timestamp = mBean.approvalList.get(mBean.approvalList.size() - 1).timestamp;
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // Only a null approvalList is skipped; an empty one adds nothing.
            if (mBean.approvalList != null)
                adapterList.addAll(mBean.approvalList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    private void loadData() {
        mPresenter.getListData(timestamp);
    }

    @Override
    public void failLoading() {
        // Shows the failure state and ends both indicators. The list and cursor are unchanged, so
        // the next load-more asks for the same page again.
        mLoadingLayout.failedLoading();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void stopLoading() {
        // Here stopLoading only marks the end of the list. The loading frame and indicators are
        // reset by howToRefresh instead.
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 通过此方法对mLoadingLayout和smartRefreshLayout进行状态还原
     */
    private void howToRefresh() {
        // adapterData calls this after any first-page clear and before the list is refilled.
        mLoadingLayout.stopLoading();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }
}
