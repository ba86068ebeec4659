/*
 * Shows a paged list of untreated recheck approval entries, with pull-to-refresh, load-more,
 * approve and reject actions on each row. Every load goes through loadData, which passes the field
 * timestamp to the presenter as a paging cursor. Results come back in adapterData, which writes
 * into the shared adapterList that the adapter displays. Refresh, the reload button, showing the
 * fragment again and returning from the reject screen all reset the cursor to zero before loading.
 * setListener and initData use views set by findViews, and initData uses the presenter created in
 * initObjects, so those must run first.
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
import com.valmetor.gbpassenger.examinapply.ExamineApplyHistoryActivity;
import com.valmetor.gbpassenger.examinapply.RecheckExamineAppContract;
import com.valmetor.gbpassenger.examinapply.RecheckExamineUntreatdPresenter;
import com.valmetor.gbpassenger.examinapply.RecheckExmineApplyRejectActivity;
import com.valmetor.gbpassenger.examinapply.adapter.RecheckExamineAppUndealAdapter;
import com.valmetor.gbpassenger.examinapply.data.RecheckApprovalListBean;
import com.valmetor.gbpassenger.examinapply.data.RecheckExamineAppUndealBean;
import com.valmetor.gbpassenger.examinapply.detalis.RecheckExamineApplyDetailsActivity;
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

public class RecheckExappUntreatedFragment extends BaseFragmentWithUIStuff implements RecheckExamineAppContract.View {

    RecyclerView mRecyclerView;

    SmartRefreshLayout smartRefreshLayout;

    LoadingLayout mLoadingLayout;
    TextView mTvFooter;
    TextView mTvEmpty;

    RecheckExamineUntreatdPresenter mPresenter;

    RecheckExamineAppUndealAdapter mAdapter;

    /**
     * Paging cursor sent to the presenter. A value of 0 asks for the first page and makes
     * adapterData clear the list; after a full page it holds the timestamp of that page's last
     * entry.
     */
    long timestamp = 0;



    /**
     * Backing list handed to the adapter at construction. adapterData changes it in place and then
     * calls notifyDataSetChanged, so it must never be reassigned.
     */
    List<RecheckExamineAppUndealBean> adapterList = new ArrayList<>();

    /**
     * The arguments bundle is empty, and parseBundle reads nothing from it.
     */
    public static RecheckExappUntreatedFragment getInstance() {
        RecheckExappUntreatedFragment mFragmenr = new RecheckExappUntreatedFragment();
        Bundle bundle = new Bundle();

        mFragmenr.setArguments(bundle);
        return mFragmenr;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, reloads from the first page. It also clears the no-more-data
        // flag that an earlier short page may have set.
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
        mAdapter = new RecheckExamineAppUndealAdapter(adapterList);
        mAdapter.bindToRecyclerView(mRecyclerView);

        // The empty view carries the same link text as the footer and, through setListener, opens
        // the history screen too. Its second text shows the no-data message.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.coupon_empty_view, null);
        mTvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty_coupon_expired);
        mTvEmpty.setText(R.string.recheck_examine_list_footer_text);
        mTvEmpty.setTextColor(ResHelper.getColor(R.color.v4d77ff));
        TextView tv = (TextView) emptyView.findViewById(R.id.mytrip_no_trip_text);
        tv.setText(getResources().getString(R.string.no_data_show));
        mAdapter.setEmptyView(emptyView);
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.coupon_list_footer, null);
        mTvFooter = (TextView) footerView.findViewById(R.id.tv_footer);
        mTvFooter.setText(R.string.recheck_examine_list_footer_text);
        mTvFooter.setTextColor(ResHelper.getColor(R.color.v4d77ff));
        // mTvFooter and mTvEmpty are only assigned here, and setListener subscribes to their
        // clicks, so this must run before setListener.
        mAdapter.addFooterView(footerView);

    }

    @Override
    protected void initObjects() {
        mPresenter = new RecheckExamineUntreatdPresenter(this);
    }

    @Override
    protected void initData() {
        mLoadingLayout.startLoading();
        loadData();
    }

    @Override
    protected void setListener() {

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more stops any running refresh and asks for the page after the current
                // cursor, keeping the rows already shown.
                smartRefreshLayout.finishRefresh();
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh cancels load-more, re-enables it and resets the cursor, so adapterData
                // replaces the list rather than appending to it.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
                timestamp = 0;
                loadData();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // approvalId is joined with "" because the detail screen and the presenter take it
                // as a String.
                final RecheckExamineAppUndealBean info = (RecheckExamineAppUndealBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_intogo:
                        RecheckExamineApplyDetailsActivity.start(getActivity(), info.applyId, info.approvalId + "");
                        break;
                    case R.id.tv_access:

                        // Approval needs confirmation. Only the OK action calls the presenter. The
                        // presenter then reports through submitAccessSuccess, which
                        // auto-refreshes, or submitAccessfailed, which does nothing.
                        SYDialog dialog = new SYDialog.CustomDialogBuilder(getContext()).setLayout(R.layout.dialog_examinapp).addAction(R.string.apply_cancle, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }).addAction(0, R.string.app_ok, 2, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int index) {
                                mPresenter.accessExappmin(info.approvalId + "");
                                dialog.dismiss();
                            }
                        }).create();
                        // Touching outside does not close the dialog, so the user must pick one of
                        // its two actions.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        break;
                    case R.id.tv_reject:
                        // Request code RECHEEK_EXMINE_APPLY_REJECT must match the case in
                        // onActivityResult, which reloads the list afterwards.
                        RecheckExmineApplyRejectActivity.start(getActivity(), info.applyId, info.approvalId, RequestCodeForResult.RECHEEK_EXMINE_APPLY_REJECT);
                        break;
                }
            }
        });
        // throttleFirst keeps only the first tap in each one-second window, so a double tap does
        // not open the history screen twice.
        addSubscribe(RxView.clicks(mTvFooter).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(

                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        ExamineApplyHistoryActivity.start(getActivity(), true);
                    }
                }));
        addSubscribe(RxView.clicks(mTvEmpty).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(

                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        ExamineApplyHistoryActivity.start(getActivity(), true);
                    }
                }));

        // Shown after failLoading; restarts from the first page without showing the initial
        // loading overlay again.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartRefreshLayout.setNoMoreData(false);
                timestamp = 0;
                loadData();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // resultCode is not checked, so the list reloads even when the reject screen is closed
            // without rejecting. autoRefresh starts the refresh animation and then fires
            // onRefresh.
            case RequestCodeForResult.RECHEEK_EXMINE_APPLY_REJECT:
                //重新请求数据
            {
                smartRefreshLayout.finishLoadMore();
                timestamp = 0;
                smartRefreshLayout.autoRefresh();
                break;
            }

        }
    }


    @Override
    public void submitAccessfailed() {
    }

    @Override
    public void submitAccessSuccess() {
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void adapterData(RecheckApprovalListBean mBean) {

        // Worked example: a first load (cursor 0) returning 10 entries clears the list, adds 10
        // entries and sets the cursor to the 10th entry's timestamp. A load-more returning 4
        // entries keeps the cursor, marks no more data and leaves 14 rows.
        if (timestamp == 0 && adapterList.size() != 0) {
            adapterList.clear();
        }
        howToRefresh();

        // A null result still ends the loading indicators. On a first page it leaves the list
        // empty, so the empty view appears.
        if (mBean == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }

        // A page of 10 or more entries is treated as full. A shorter page, or a null approvalList,
        // disables load-more.
        if (mBean.approvalList != null && mBean.approvalList.size() >= 10) {
            timestamp = mBean.approvalList.get(mBean.approvalList.size() - 1).timestamp;
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        if (mBean.approvalList != null)
            adapterList.addAll(mBean.approvalList);

        mAdapter.notifyDataSetChanged();

    }


    private void loadData() {
        mPresenter.getListData(timestamp);
    }

    /**
     * Puts the LoadingLayout into its failed state, which exposes the reload button, and ends both
     * refresh animations.
     */
    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    /**
     * Only disables further load-more; it does not stop a running refresh.
     */
    @Override
    public void stopLoading() {
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
    }


    /**
     * Runs on every result. It hides the initial loading overlay and ends both the refresh and
     * load-more animations.
     */
    private void howToRefresh() {
        mLoadingLayout.stopLoading();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();

    }


}
