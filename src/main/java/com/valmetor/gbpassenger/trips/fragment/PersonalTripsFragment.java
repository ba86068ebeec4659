/*
 * Shows personal trips in a single RecyclerView, with the unfinished section at the top and
 * finished trips below, and fetches them through PersonalTripPresenter. The presenter calls back
 * into adapterUnFinishData and adapterFinishedData. These store each response in mUnFinishedlist
 * or mFinishedlist, then adapterNotifyData splices that list into mAlllist, which backs the
 * adapter, and redraws. A refresh, by pull or from outside, clears createDateTimeStamp and
 * requests both sections again. Load-more reuses the stamp to fetch the next finished page, which
 * is appended. Section rows are located by header text or item type in removeListItem.
 */
package com.valmetor.gbpassenger.trips.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homemytrip.TripFragmentChildListener;
import com.valmetor.gbpassenger.trips.PersonalTripPresenter;
import com.valmetor.gbpassenger.trips.TripsContract;
import com.valmetor.gbpassenger.trips.adapter.PersonalTripsAdapter;
import com.valmetor.gbpassenger.trips.data.TripsBean;
import com.valmetor.gbpassenger.trips.data.TripsSection;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

    /**
     *  Personal Trips Fragment
     */
    public class PersonalTripsFragment extends BaseFragmentWithUIStuff implements TripsContract.View, TripFragmentChildListener {
        List<TripsSection> mUnFinishedlist = new ArrayList<>();
        List<TripsSection> mFinishedlist = new ArrayList<>();
        List<TripsSection> mAlllist = new ArrayList<>();
        PersonalTripsAdapter mAdapter;
        /**
         * Null until the first finished response with rows; then it holds the last finished row's
         * createDate as text, and refresh sets it back to empty.
         */
        String createDateTimeStamp;
        PersonalTripPresenter mPresenter;
        RecyclerView mRecyclerView;
        SmartRefreshLayout smartRefreshLayout;

        /**
         * 构造
         *
         * @return 个人行程实例
         */
        public static PersonalTripsFragment getInstance() {
            // The arguments are an empty Bundle, and parseBundle reads nothing from it.
            PersonalTripsFragment mFragment = new PersonalTripsFragment();
            Bundle bundle = new Bundle();
            mFragment.setArguments(bundle);
            return mFragment;
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.fragment_order_personal;
        }

        @Override
        protected void parseBundle(Bundle bundle) {

        }

        @Override
        protected void findViews() {
            mRecyclerView = findViewById(R.id.rv_orderpersonal);
            smartRefreshLayout = findViewById(R.id.refresh);

        }

        @Override
        protected void initObjects() {
            // The presenter receives this fragment as its view; initRecyclerView then needs
            // mRecyclerView, which findViews must have set.
            mPresenter = new PersonalTripPresenter(this);
            initRecyclerView();

        }

        @Override
        protected void initData() {
            // Unfinished and finished requests go out together, and the answers need no fixed
            // order: unfinished rows are placed at index 0 and finished rows are appended.
            loadUnFinishedData();
            loadFinishedData();

        }

        private void initRecyclerView() {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0));
            // mAlllist is passed to the adapter, and the fragment edits only that list and then
            // calls notifyDataSetChanged.
            mAdapter = new PersonalTripsAdapter(mAlllist);
            // Shown when mAlllist has no rows; the start-new-trip button is hidden and the no-data
            // message is set.
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.mytrip_empty_view, null);
            TextView textView = emptyView.findViewById(R.id.mytrip_start_new_trip);
            textView.setVisibility(View.GONE);
            TextView textViewData = emptyView.findViewById(R.id.mytrip_no_trip_text);
            textViewData.setText(getResources().getString(R.string.no_data_show));
            mAdapter.setEmptyView(emptyView);
            mAdapter.bindToRecyclerView(mRecyclerView);
        }

        /**
         * 获取未完成行程列表
         */
        private void loadUnFinishedData() {
            mPresenter.getUnfinishData();
        }

        /**
         * 获取已完成行程列表
         */
        private void loadFinishedData() {
            mPresenter.getFinishData(createDateTimeStamp);
        }

        @Override
        protected void setListener() {
            smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // A running refresh indicator is stopped first, and the current stamp is kept
                    // so that the next finished page follows the last one shown.
                    smartRefreshLayout.finishRefresh();
                    loadFinishedData();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    smartRefreshLayout.finishLoadMore();
                    // Resetting the stamp to empty requests the finished list from its first page.
                    createDateTimeStamp = "";
                    loadUnFinishedData();
                    loadFinishedData();
                }
            });
        }


        @Override
        public void adapterUnFinishData(List<TripsSection> mResponse) {
            // Removal happens before the null and size checks, so an empty answer clears the
            // unfinished section from the list.
            removeListItem(TripsBean.UNFINISHTRIPS);
            if (mUnFinishedlist.size() > 0) {
                mUnFinishedlist.clear();
            }
            if (mResponse != null && mResponse.size() > 0) {
                //添加数据
                mUnFinishedlist.addAll(mResponse);
            }
            adapterNotifyData(TripsBean.UNFINISHTRIPS);
        }

        @Override
        public void adapterFinishedData(List<TripsSection> mResponse, String timeTemp) {
            // Both indicators stop on every finished answer, including an empty one.
            stopLoading();
            // Only a first-page answer, marked by an empty or null timeTemp, removes the finished
            // rows already shown; a later page is added after them.
            if (TextUtils.isEmpty(timeTemp)) {
                removeListItem(TripsBean.FINISHEDTRIPS);
            }
            // Only the newest page is kept here; rows from earlier pages stay in mAlllist alone.
            if (mFinishedlist.size() > 0) {
                mFinishedlist.clear();
            }
            // After the rows are copied, the stamp is taken from the last row's data, which must
            // not be null; a last createDate of 7 yields "7".
            if (mResponse != null && mResponse.size() > 0) {
                //添加数据
                mFinishedlist.addAll(mResponse);
                //更新时间戳
                createDateTimeStamp = mFinishedlist.get(mFinishedlist.size() - 1).data.createDate + "";
            }
            adapterNotifyData(TripsBean.FINISHEDTRIPS, timeTemp);
        }

        /**
         * 刷新适配器
         *
         * @param flag 1：未完成订单，2：已完成订单
         */
        private synchronized void adapterNotifyData(int flag) {
            // Reached only with the unfinished flag, whose branch ignores timeTemp.
            adapterNotifyData(flag, null);
        }

        /**
         * 刷新适配器
         *
         * @param flag 1：未完成订单，2：已完成订单
         */
        private synchronized void adapterNotifyData(int flag, String timeTemp) {
            if (flag == TripsBean.UNFINISHTRIPS) {
                if (mUnFinishedlist != null && mUnFinishedlist.size() != 0) {
                    //先清除未完成的数据，再把请求的未完成数据加载进去
                    removeListItem(TripsBean.UNFINISHTRIPS);
                    mAlllist.addAll(0, mUnFinishedlist);//把订单添加到最顶部
                }
            }
            // When the finished answer is empty, nothing is added and mAlllist keeps whatever the
            // caller left in it.
            if (flag == TripsBean.FINISHEDTRIPS) {
                if (mFinishedlist != null && mFinishedlist.size() != 0) {
                    //先清除已完成的数据，再把请求的已完成数据加载进去
                    if (TextUtils.isEmpty(timeTemp)) {
                        removeListItem(TripsBean.FINISHEDTRIPS);
                    }
                    // Appended at the end, after any unfinished rows and any earlier finished
                    // pages.
                    mAlllist.addAll(mFinishedlist);
                }
            }
            // Called even when no rows were added, so that earlier removals are redrawn.
            mAdapter.notifyDataSetChanged();
        }

        /**
         * 根据type 删除当前项
         * @param type 1：未完成订单，2：已完成订单
         */
        private void removeListItem(int type) {
            if (mAlllist == null || mAlllist.isEmpty()) {
                return;
            }
            Iterator<TripsSection> iterator = mAlllist.iterator();
            while (iterator.hasNext()) {
                // Each row is checked against both the section's header title and its data's type,
                // and a match on either removes it.
                TripsSection item = iterator.next();
                //获取标题
                if (type == TripsBean.UNFINISHTRIPS) {
                    boolean isEqualOrder = TextUtils.equals(item.header, ResHelper.getString(R.string.trips_unfinished_order));
                    if (isEqualOrder) {//把列表中的标题删除，为了后面適配器showitem判断
                        iterator.remove();
                    }
                }
                if (type == TripsBean.FINISHEDTRIPS) {
                    boolean isEqualOrder = TextUtils.equals(item.header, ResHelper.getString(R.string.trips_finished_order));
                    if (isEqualOrder) {//把列表中的标题删除，为了后面適配器showitem判断
                        iterator.remove();
                    }
                }
                //获取item，如果type，删除该item
                if (item.data != null && item.data.getItemType() == type) {
                    // Data rows whose source equals the type are dropped, so each section's rows
                    // must carry the matching constant.
                    iterator.remove();
                }
            }
        }

        /**
         * The body is empty; a failed request changes no rows.
         */
        @Override
        public void failLoading() {

        }

        @Override
        public void stopLoading() {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }

        /*
         *外部点击标题刷新数据
         */
        @Override
        public void onRefresh() {
            // Runs when the title is tapped from outside: it stops load-more, empties the stamp
            // and reloads both sections, the same steps as pull-to-refresh.
            smartRefreshLayout.finishLoadMore();
            createDateTimeStamp = "";
            loadUnFinishedData();
            loadFinishedData();
        }
    }
