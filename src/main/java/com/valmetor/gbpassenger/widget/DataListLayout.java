package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.data.DataListResults;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrClassicFrameLayout;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrDefaultHandler;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrFrameLayout;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrHandler;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.util.ArrayList;

/**
 * Pull-to-refresh frame, RecyclerView and LoadingLayout driven by a DataListAdapter. This layout
 * starts loads and receives their results through LoadDataListener.
 */
public class DataListLayout extends RelativeLayout
        implements View.OnClickListener, PtrHandler, BaseQuickAdapter.RequestLoadMoreListener, DataListAdapter.LoadDataListener {
    private LoadingLayout mLoadingLayout;
    private RecyclerView mRecyclerView;
    private DataListAdapter mDataListAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    @NonNull
    private final Handler mLoadDataHandler = new Handler();
    /**
     * One load at a time, shared by reload and load-more. Cleared by refreshSuccess,
     * refreshFailed, stop and setAdapter.
     */
    private boolean mLoading;

    public DataListLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.refresh);
        // The other child views are looked up and wired only when the refresh frame exists in the
        // inflated layout.
        if (mPtrFrame != null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
            mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
            mLoadingLayout.getReloadButton().setOnClickListener(this);
            mPtrFrame.setPtrHandler(this);
            resetUI();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_reload:
                mLoadingLayout.startLoading();
                reload();
                break;
            default:
                break;
        }
    }

    public void resetUI() {
        mLoadingLayout.startLoading();
        mLoadingLayout.setVisibility(VISIBLE);
        mPtrFrame.setVisibility(INVISIBLE);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setAdapter(DataListAdapter adapter) {
        if (adapter == null) {
            throw new RuntimeException("adapter not null!");
        }
        if (mDataListAdapter != adapter) {
            if (mDataListAdapter != null) {
                mDataListAdapter.stopLoad();
            }
            mLoading = false;
            // Drops a load still waiting in the 200 ms delay so it cannot run after the adapter is
            // swapped.
            mLoadDataHandler.removeCallbacksAndMessages(null);
            stopWidgetRefresh();
            mDataListAdapter = adapter;
            mDataListAdapter.bindToRecyclerView(mRecyclerView);
            mDataListAdapter.getRecyclerAdapter().setOnLoadMoreListener(this, mRecyclerView);
            mDataListAdapter.setLoadDataListener(this);
        }

    }

    private void startWidgetRefresh() {
    }

    private void stopWidgetRefresh() {
        // Posted so refreshComplete runs later on the view's thread, not inside the current
        // callback.
        mPtrFrame.post(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.refreshComplete();
            }
        });
    }

    public DataListAdapter getAdapter() {
        return mDataListAdapter;
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        reload();
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(false);
    }

    /**
     * An empty list triggers a full reload. Existing data is only shown again, not refreshed.
     */
    public void start() {
        if (mDataListAdapter != null && mDataListAdapter.getDataList().size() == 0) {
            reload();
        } else {
            //show content
            mLoadingLayout.setVisibility(INVISIBLE);
            mPtrFrame.setVisibility(VISIBLE);
        }
    }

    public void stop() {
        mLoadDataHandler.removeCallbacksAndMessages(null);
        mDataListAdapter.stopLoad();
        mLoading = false;
        stopWidgetRefresh();
    }

    public void reload() {
        loadData(true);
    }

    private void loadData(final boolean isReload) {
        if (mDataListAdapter == null) {
            return;
        }
        // A request made while another is running is dropped, not queued.
        if (mLoading) {
            return;
        }
        mLoading = true;
        if (mPtrFrame.getVisibility() == VISIBLE && mPtrFrame.isEnabled() && isReload) {
            startWidgetRefresh();
        }
        mDataListAdapter.preLoadData(isReload);
        // The adapter's loadData runs 200 ms after preLoadData, through a Handler bound to the
        // thread that built this view.
        mLoadDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDataListAdapter != null) {
                    mDataListAdapter.loadData(isReload);
                }
            }
        }, 200);
    }

    @Override
    public void refreshSuccess(boolean isReload, DataListResults dataResults, boolean hasMore) {
        mLoading = false;
        // A reload swaps the loading screen for the content and re-enables pull. Load-more only
        // reports its state to the recycler adapter.
        if (isReload) {
            stopWidgetRefresh();
            mLoadingLayout.stopLoading();
            mLoadingLayout.setVisibility(View.INVISIBLE);
            mPtrFrame.setVisibility(View.VISIBLE);
            mPtrFrame.setEnabled(true);
        } else {
            if (hasMore) {
                mDataListAdapter.getRecyclerAdapter().loadMoreComplete();
            } else {
                mDataListAdapter.getRecyclerAdapter().loadMoreEnd(false);
            }
        }
        ArrayList recordList = new ArrayList();
        if (dataResults.values != null) {
            recordList.addAll(dataResults.values);
        }
        // Only a reload replaces the list. Load-more appends the new page after the existing
        // items.
        if (isReload) {
            mDataListAdapter.clearData();
        }
        mDataListAdapter.appendData(recordList);
        //adapter 对象方法必须在主线程运行
        mDataListAdapter.notifyDataSetChanged();
        if (isReload) {
            // After the first page, load-more is turned off if that page does not fill the screen.
            mDataListAdapter.disableLoadMoreIfNotFullPage();
        }
        mDataListAdapter.postLoadData(dataResults, isReload);
    }

    @Override
    public void refreshFailed(boolean isReload) {
        mLoading = false;
        // A failed reload clears the list and disables pull. Retrying then goes through the reload
        // button, whose click handler calls reload().
        if (isReload) {
            stopWidgetRefresh();
            mLoadingLayout.failedLoading();
            mDataListAdapter.clearData();
            mPtrFrame.setEnabled(false);
        }
        mDataListAdapter.notifyDataSetChanged();
        if (!isReload) {
            mDataListAdapter.getRecyclerAdapter().isLoading();
        }
        if (!isReload) {
            mDataListAdapter.getRecyclerAdapter().loadMoreFail();
        }
        // postLoadData receives null on failure.
        mDataListAdapter.postLoadData(null, isReload);
    }

    public LoadingLayout getLoadingLayout() {
        return mLoadingLayout;
    }


    public final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setRefreshEnabled(boolean enabled) {
        mPtrFrame.setEnabled(enabled);
    }
}
