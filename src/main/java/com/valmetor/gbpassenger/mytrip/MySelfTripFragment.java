/*
 * Shows the passenger's self-ordered trips in a RecyclerView with pull-to-refresh, load-more and a
 * loading overlay, and implements the view side of MySelfTripContract. The adapter is built in
 * findViews over mList and then handed to MySelfTripPresenter in initObjects, so both share the
 * same rows. The presenter pushes data back through showCurrentData, showHistoryData and the
 * update callbacks, which change a MyTripData in place and refresh only its row. Pull-to-refresh,
 * the reload button and status callbacks that need a full rebuild all go through loadData.
 */
package com.valmetor.gbpassenger.mytrip;

import android.content.Context;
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

/**
 * 我的行程 自主下单
 */

public class MySelfTripFragment extends BaseFragmentWithUIStuff implements MySelfTripContract.MySelfTripView, PtrHandler, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Backed by mList and shared with the presenter, so rows added or removed here are the rows
     * the presenter later searches.
     */
    private TripAdapter mAdpater;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mRecyclerView;
    private LoadingLayout mLoadingLayout;
    private List<MyTripSection> mList = new ArrayList<>();
    private MySelfTripPresenter mMySelfTripPresenter;
    private View mStartNewTrip;

    private MySelfTripCallback mCallback;

    public interface MySelfTripCallback {

        void getNotBizAuthTip(String tip);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is set only when the parent fragment implements MySelfTripCallback;
        // otherwise mCallback stays null and showNotBizAuthTip drops the tip.
        if (getParentFragment() instanceof MySelfTripCallback) {
            mCallback = (MySelfTripCallback) getParentFragment();
        }
    }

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
        LineItemDecoration mLineItemDecoration = new LineItemDecoration(getContext(), 15);
        mRecyclerView.addItemDecoration(mLineItemDecoration);
        // The adapter must exist before initObjects runs, because the presenter constructor
        // receives it.
        mAdpater = new TripAdapter(mList);
        mAdpater.bindToRecyclerView(mRecyclerView);
        // The empty view is inflated without a parent, and its start button is kept in
        // mStartNewTrip so setListener can attach a click handler later. setListener therefore has
        // to run after findViews.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mytrip_empty_view, null);
        mStartNewTrip = view.findViewById(R.id.mytrip_start_new_trip);
        mAdpater.setEmptyView(view);
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    protected void initObjects() {
        // The null check keeps a single presenter if initObjects runs again. It relies on mAdpater
        // already being built, or the presenter would get a null adapter.
        if (mMySelfTripPresenter == null) {
            mMySelfTripPresenter = new MySelfTripPresenter(this, mAdpater);
        }
    }

    @Override
    protected void initData() {
        // The overlay is started before the fetch so failLoading or stopLoading always has a
        // running state to end.
        startLoading();
        loadData();
    }

    private void loadData() {
    }

    @Override
    public void showNotBizAuthTip(String tips) {
        if(mCallback != null) {
            mCallback.getNotBizAuthTip(tips);
        }
    }

    @Override
    protected void setListener() {
        mPtrClassicFrameLayout.setPtrHandler(this);
        mAdpater.setOnLoadMoreListener(this, mRecyclerView);
        mAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mMySelfTripPresenter.onItemChildClick(adapter, view, position);
            }
        });
        mStartNewTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts CloseDrawer on the default EventBus before finishing the hosting activity.
                EventBus.getDefault().post(new CloseDrawer());
                getActivity().finish();
            }
        });
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only when PtrDefaultHandler reports that the content can be
        // pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadData();

    }

    @Override
    public void onLoadMoreRequested() {
    }


    @Override
    public void startLoading() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void stopLoading() {
        // Ends both the pull-to-refresh header and the overlay, so one call covers either way a
        // load was started.
        stopWidgetRefresh();
        mLoadingLayout.stopLoading();
    }


    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
    }

    private void stopWidgetRefresh() {
        // refreshComplete is posted 500 ms later on the layout's own message queue, so the header
        // stays up for at least that long after stopLoading.
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.refreshComplete();
            }
        }, 500);
    }

    @Override
    public void showHistoryData(List<MyTripSection> historyList) {
        // Null or empty lists leave the adapter untouched. History rows are appended after any
        // current rows, then load-more is turned off if the rows don't fill the screen.
        if (historyList != null && !historyList.isEmpty()) {
            mAdpater.getData().addAll(historyList);
            mAdpater.notifyDataSetChanged();
            mAdpater.disableLoadMoreIfNotFullPage();
        }
    }

    @Override
    public void showHistoryLoadMoreData(boolean hasData, List<MyTripSection> historyList) {
        mAdpater.addData(historyList);
        if (hasData) {
            mAdpater.loadMoreComplete();
        } else {
            mAdpater.loadMoreEnd(false);
        }
    }

    @Override
    public void showCurrentData(List<MyTripSection> currentList) {
        if (currentList != null && !currentList.isEmpty()) {
            // Current trips are inserted at index 0 so they sit above history. For example, 2
            // current trips plus 10 existing history rows give current trips at positions 0–1 and
            // history at 2–11.
            mAdpater.getData().addAll(0, currentList);
            mAdpater.notifyDataSetChanged();
            mAdpater.disableLoadMoreIfNotFullPage();
        }
    }

    @Override
    public void updateCurrentList(MyTripSection myTripSection) {
        if (myTripSection != null) {
            // getItemPosition returns -1 when the section is no longer in the adapter, and then no
            // row is refreshed.
            int position = mAdpater.getItemPosition(myTripSection);
            if (position != -1) {
                mAdpater.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void deleteOrderSuccess(int position) {
        // Only indexes inside the list are removed. With 5 rows, positions 0–4 are removed, while
        // 5 or -1 are ignored.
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
    public void updateDailyOrderStatus(String orderNo) {
        loadData();
    }

    @Override
    public void updateSeveralDaysOrderStatus(String orderNo, boolean complete) {
        loadData();
    }

    @Override
    public void updateSeveralDaysOrderStatus(String orderNo, int finishOrderNum) {
        // Finds the multi-day order among the current trips using the true flag, stores the
        // finished count as text, and refreshes just that row.
        MyTripSection myTripSection = mMySelfTripPresenter.findOrderInCuurent(true, orderNo);
        if (myTripSection != null && myTripSection.data != null) {
            ((MyTripData) myTripSection.data).finish_order_num = String.valueOf(finishOrderNum);
            int itemPosition = mAdpater.getItemPosition(myTripSection);
            if (itemPosition != -1) {
                mAdpater.notifyItemChanged(itemPosition);
            }
        }
    }

    @Override
    public void updateNormalOrderStatus(String orderNo, int status) {

        // There are three outcomes. If the order is not among current trips, its history row gets
        // the new status. If it is current and the status is below 44 (for example 30), the row is
        // patched in place. If it is current with a status of 44 or more, the whole list is
        // reloaded through loadData.
        MyTripSection findOrderInCuurent = mMySelfTripPresenter.findOrderInCuurent(false, orderNo);
        if (null == findOrderInCuurent) {
            MyTripSection myTripSection = mMySelfTripPresenter.findOrderInHistory(orderNo);
            if (myTripSection != null && myTripSection.data != null) {
                ((MyTripData) myTripSection.data).status = status;
                int itemPosition = mAdpater.getItemPosition(myTripSection);
                if (itemPosition != -1) {
                    mAdpater.notifyItemChanged(itemPosition);
                }
            }
        } else if (findOrderInCuurent.data != null && status < 44) {
            ((MyTripData) findOrderInCuurent.data).status = status;
            final int position = mAdpater.getItemPosition(findOrderInCuurent);
            if (position != -1) {
                mAdpater.notifyItemChanged(position);
            }
        } else {
            if (findOrderInCuurent.data != null) {
                loadData();
            }
        }
    }

    @Override
    public void updateOrderEvaluation(String orderNo, boolean status) {
        // Evaluation updates are looked up only among history rows, and the flag is stored as "1"
        // or "0".
        MyTripSection myTripSection = mMySelfTripPresenter.findOrderInHistory(orderNo);
        if (myTripSection != null && myTripSection.data != null) {
            ((MyTripData) myTripSection.data).appraisalTag = status ? "1" : "0";
            int itemPosition = mAdpater.getItemPosition(myTripSection);
            if (itemPosition != -1) {
                mAdpater.notifyItemChanged(itemPosition);
            }
        }
    }

}
