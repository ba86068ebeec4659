/*
 * Shows a pull-to-refresh, load-more list of business trips. Current trips are inserted at the top
 * of the adapter's list and history trips are appended after them. Both are fetched through
 * BusinessTripPresenter, which reports back through the view methods here. findViews creates the
 * adapter before initObjects hands it to the presenter, so the presenter exists only once
 * findViews has run. A full reload asks for both lists again, while load-more asks only for the
 * next history page. Single-order updates change the matching row's MyTripData and redraw only
 * that row.
 */
package com.valmetor.gbpassenger.mytrip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.data.eventdata.CloseDrawer;
import com.valmetor.gbpassenger.mytrip.adapter.TripAdapter;
import com.valmetor.gbpassenger.mytrip.data.MyTripData;
import com.valmetor.gbpassenger.mytrip.data.MyTripSection;
import com.valmetor.gbpassenger.widget.LineItemDecoration;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrClassicFrameLayout;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrDefaultHandler;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrFrameLayout;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrHandler;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BusinessTripFragment extends BaseFragmentWithUIStuff implements BusinessTripContract.BusinessTripView,PtrHandler,BaseQuickAdapter.RequestLoadMoreListener {

    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private List<MyTripSection> mList = new ArrayList<MyTripSection>();
    private BusinessTripPresenter mBusinessTripPresenter;
    private LoadingLayout mLoadingLayout;
    private RecyclerView mRecyclerView;
    private TripAdapter mAdpater;
    private View mStartNewTrip;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_trip_list;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new LineItemDecoration(getContext()));
        mAdpater = new TripAdapter(mList);
        mAdpater.bindToRecyclerView(mRecyclerView);
        // The empty view is inflated without a parent and given to the adapter, which shows it
        // when there are no rows. Its start-new-trip button is kept for setListener.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.mytrip_empty_view, null);
        mStartNewTrip = inflate.findViewById(R.id.mytrip_start_new_trip);
        mAdpater.setEmptyView(inflate);
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    protected void initObjects() {
        // The guard keeps the existing presenter if initObjects runs again. The presenter needs
        // mAdpater, which initRecyclerView creates during findViews.
        if (null == mBusinessTripPresenter) {
            mBusinessTripPresenter = new BusinessTripPresenter(this, mAdpater);
        }
    }

    @Override
    protected void initData() {
        startLoading();
        loadData();
    }

    private void loadData() {
        // The type value 2 goes as a string to both requests, and onLoadMoreRequested sends the
        // same value. The history call passes true here and false from onLoadMoreRequested, which
        // tells a full reload apart from a next-page request.
        int setType = 2;
        mBusinessTripPresenter.loadCurrentTripData(String.valueOf(setType));
        mBusinessTripPresenter.loadHistoryTripData(String.valueOf(setType), true);
    }

    @Override
    protected void setListener() {
        mPtrClassicFrameLayout.setPtrHandler(this);
        mAdpater.setOnLoadMoreListener(this);
        mLoadingLayout.getReloadButton().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadData();
            }
        });
        mAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mBusinessTripPresenter.onItemChildClick(adapter, view, position);
            }
        });
        // Starting a new trip posts CloseDrawer on the default EventBus before finishing the host
        // activity, so subscribers get the event as this screen closes.
        mStartNewTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CloseDrawer());
                getActivity().finish();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh may start only when PtrDefaultHandler finds the content scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        mBusinessTripPresenter.loadHistoryTripData(String.valueOf(2), false);
    }

    @Override
    public void startLoading() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void stopLoading() {
        // stopLoading also ends the pull-to-refresh header, so each finished load clears both
        // indicators.
        stopWidgetRefresh();
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
    }

    private void stopWidgetRefresh() {
        // refreshComplete runs 500 ms later on the layout's message queue, so the header stays
        // visible briefly even when the response comes at once.
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.refreshComplete();
            }
        }, 500);
    }

    @Override
    public void showHistoryData(List<MyTripSection> historyList) {
        // Rows are appended in place, then load-more is turned off if they don't fill the screen,
        // so a short first page doesn't trigger a next-page request at once.
        mAdpater.getData().addAll(historyList);
        mAdpater.notifyDataSetChanged();
        mAdpater.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void showHistoryLoadMoreData(boolean isExistLoadMoreData, List<MyTripSection> historyList) {
        mAdpater.addData(historyList);
        // loadMoreComplete keeps the footer ready for another page, and loadMoreEnd stops further
        // load-more requests once the presenter says no more history exists.
        if (isExistLoadMoreData) {
            mAdpater.loadMoreComplete();
        } else {
            mAdpater.loadMoreEnd(false);
        }
    }

    @Override
    public void showCurrentData(List<MyTripSection> currentList) {
        // A null or empty list leaves the adapter unchanged. Otherwise rows are inserted at index
        // 0 above the history: 2 current and 5 history rows end up at positions 0-1 and 2-6.
        if (null == currentList || currentList.isEmpty()) {
            return;
        }
        mAdpater.getData().addAll(0,currentList);
        mAdpater.notifyDataSetChanged();
        mAdpater.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void updateCurrentList(MyTripSection myTripSection) {
        if (null != myTripSection) {
            // getItemPosition returns -1 when the section is no longer in the list, and then
            // nothing is redrawn.
            int index = mAdpater.getItemPosition(myTripSection);
            if (-1 != index) {
                mAdpater.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void deleteOrderSuccess(int position) {
        // A position outside 0..size-1 is ignored instead of being passed to remove; for example,
        // 5 in a 5-row list.
        if (position < mAdpater.getData().size() && position >= 0) {
            mAdpater.remove(position);
        }
    }

    @Override
    public void deleteOrderFail() {
        showToast(getString(R.string.mytrip_order_fail));
    }

    @Override
    public void onPostPaySuccess() {
        loadData();
    }

    @Override
    public void updateOrderCancel() {
        loadData();
    }

    @Override
    public void updateDailyOrderStatus(String currentOrderId) {
        loadData();
    }

    @Override
    public void updateSeveralDaysOrderStatus(String currentOrderId, boolean isFinish) {
        loadData();
    }

    @Override
    public void updateSeveralDaysOrderStatus(String orderId, int finishCount) {
        // Only current multi-day orders are searched, since the first argument is true. The
        // finished count is stored as a string, so 3 becomes "3", and the row is redrawn.
        MyTripSection myTripSection = mBusinessTripPresenter.findOrderInCuurent(true, orderId);
        if (null == myTripSection || null == myTripSection.data) {
            return;
        }
        ((MyTripData) myTripSection.data).finish_order_num = String.valueOf(finishCount);
        int index = mAdpater.getItemPosition(myTripSection);
        if (-1 != index) {
            mAdpater.notifyItemChanged(index);
        }
    }

    @Override
    public void updateNormalOrderStatus(String orderId, int status) {
        // The order is looked up first among current orders (first argument false), then in
        // history. A history match always gets the new status in place. A current match is changed
        // in place only when status is below 44: 40 updates the row, while 44 or 50 reloads both
        // lists.
        MyTripSection myTripSection = mBusinessTripPresenter.findOrderInCuurent(false, orderId);
        if (null == myTripSection) {
            myTripSection = mBusinessTripPresenter.findOrderInHistory(orderId);
            if (null == myTripSection || null == myTripSection.data) {
                return;
            }
            ((MyTripData) myTripSection.data).status = status;
            int index = mAdpater.getItemPosition(myTripSection);
            if (-1 != index) {
                mAdpater.notifyItemChanged(index);
            }
            return;
        }
        if (null == myTripSection.data) {
            return;
        }
        if (status < 44) {
            ((MyTripData) myTripSection.data).status = status;
            int index = mAdpater.getItemPosition(myTripSection);
            if (-1 != index) {
                mAdpater.notifyItemChanged(index);
            }
        } else {
            loadData();
        }
    }

    @Override
    public void updateOrderEvaluation(String orderId, boolean isEvaluation) {
        MyTripSection myTripSection = mBusinessTripPresenter.findOrderInHistory(orderId);
        if (null == myTripSection || null == myTripSection.data) {
            return;
        }
        ((MyTripData) myTripSection.data).appraisalTag = isEvaluation ? "1" : "0";
        int index = mAdpater.getItemPosition(myTripSection);
        if (-1 != index) {
            mAdpater.notifyItemChanged(index);
        }
    }
}
