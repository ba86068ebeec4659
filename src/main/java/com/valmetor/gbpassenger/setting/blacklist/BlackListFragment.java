/*
 * Lists blacklisted drivers in a RecyclerView and lets the user remove one by swiping a row and
 * tapping delete. The list is fetched with a token-only POST on every onResume and whenever the
 * reload button is tapped. The result is copied into mList, the list given to the adapter. A
 * delete posts the row's driver ID and, on a "0" return code, drops that row from mList locally.
 * Two separator views are shown while the list has entries and hidden when it is empty.
 * LoadingLayout reflects the fetch state. setListener dereferences mBlackListAdapter, so initData
 * must run before it.
 */
package com.valmetor.gbpassenger.setting.blacklist;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;
import cn.xuhao.android.lib.utils.NetUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.setting.BaseData;
import com.valmetor.gbpassenger.setting.adapter.BlackListAdapter;
import com.valmetor.gbpassenger.setting.data.DriverBlackListBean;
import com.valmetor.gbpassenger.widget.LineItemDecoration;
import com.valmetor.gbpassenger.widget.SwipeMenuLayout;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BlackListFragment extends BaseFragmentWithUIStuff {

    /**
     * Handed to the adapter's constructor and afterwards only changed in place (clear, addAll,
     * remove), never reassigned, so each notifyDataSetChanged refers to this same list.
     */
    private List<DriverBlackListBean.BlackDriverListBean> mList = new ArrayList<>();
    private BlackListAdapter mBlackListAdapter;

    private RecyclerView mRecyclerView;
    private LoadingLayout mLoadingLayout;
    /**
     * Separator views: made visible when a fetch returns entries, and hidden on an empty fetch or
     * when a delete empties the list.
     */
    private View mBlackLineOne;
    private View mBlackLineTwo;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_black_list;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.setting_ll_black_list);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mBlackLineOne = findViewById(R.id.setting_black_list_one);
        mBlackLineTwo = findViewById(R.id.setting_black_list_two);
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        initRecyclerView();
    }

    @Override
    protected void setListener() {
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is restarted before refetching, so the failed view is replaced at
                // once.
                mLoadingLayout.startLoading();
                getBlackList();
            }
        });

        mBlackListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // If the adapter has no item at this position, driverID stays null.
                DriverBlackListBean.BlackDriverListBean item = (DriverBlackListBean.BlackDriverListBean) adapter.getItem(position);
                String driverID = null;
                if (item != null) {
                    driverID = item.driverId;
                }
                // Acts only when the swipe layout for this position is found. The menu is closed
                // before the request so the row snaps back while the delete runs.
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) adapter.getViewByPosition(position, R.id.driver_black_swipe_layout);
                if (swipeMenuLayout != null) {
                    switch (view.getId()) {
                        case R.id.delete:
                            swipeMenuLayout.quickClose();
                            deleteItem(driverID, position);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }


    /**
     * The position is captured at click time. On success, the entry at that index is removed from
     * mList, so it must still match the clicked row.
     */
    private void deleteItem(final String driverID,final int posititon) {
        // Offline: shows a toast and sends no request.
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(getString(R.string.network_connect_exception));
            return;
        }

        UserBean userBean = Login.getUserInfo();
        // With no logged-in user the method returns silently, and no toast is shown.
        if (userBean == null) {
            return;
        }
        PostRequest post = PaxOk.post(RequestUrl.getRemoveBlack())
                .params("token", userBean.getToken())
                .params("car-vs", PaxApplication.PF.getVersionName())
                .params("driverId", driverID);
                post.execute(new JsonCallback<BaseData>(getContext()) {
            @Override
            public void onSuccess(BaseData baseData, Call call, Response response) {
                // Only "0" counts as success. For example, with 3 entries, deleting position 1
                // leaves 2 and the lines stay visible. Deleting the only entry leaves size 0, so
                // both lines are hidden.
                if ("0".equals(baseData.returnCode)) {
                    showToast(getString(R.string.setting_delete_succeed));
                    mList.remove(posititon);
                    mBlackListAdapter.notifyDataSetChanged();
                    if (mList.size() == 0) {
                        mBlackLineOne.setVisibility(View.GONE);
                        mBlackLineTwo.setVisibility(View.GONE);
                    }
                } else {
                    showToast(getString(R.string.setting_delete_failed));
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Shows a progress dialog for the duration of the request. onAfter closes it.
                showPDialog(getString(R.string.progress_hint_text), false);

            }

            @Override
            public void onAfter(BaseData baseData, Exception e) {
                super.onAfter(baseData, e);
                closePDialog();
            }
        });
    }

     /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The adapter is created here. setListener attaches its child-click listener, so this must
        // run first.
        mBlackListAdapter = new BlackListAdapter(mList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new LineItemDecoration(getContext()));
        mRecyclerView.setHasFixedSize(true);
        // The adapter is bound to the RecyclerView first, then fragment_black_list_empty is
        // registered as its empty view.
        mBlackListAdapter.bindToRecyclerView(mRecyclerView);
        mBlackListAdapter.setEmptyView(R.layout.fragment_black_list_empty);
    }


    /**
     * Fetches the list. With no logged-in user, no request is made and the LoadingLayout keeps
     * whatever state it had.
     */
    private void getBlackList() {
        UserBean userBean = Login.getUserInfo();
        if (userBean == null) {
            return;
        }

        PostRequest post = PaxOk.post(RequestUrl.getBlackList())
                .params("token", userBean.getToken());
        post.execute(new JsonCallback<DriverBlackListBean>(getContext()) {
            @Override
            public void onSuccess(DriverBlackListBean driverBlackListBean, Call call, Response response) {
                // A null parsed body is ignored here. onAfter then switches to the failed view.
                if (null == driverBlackListBean) {
                    return;
                }
                if ("0".equals(driverBlackListBean.returnCode)) {
                    mLoadingLayout.stopLoading();
                    // mList is replaced when the server returns at least one entry. A null or
                    // empty list clears mList and hides the separator lines.
                    if (driverBlackListBean.blackDriverList != null && driverBlackListBean.blackDriverList.size() > 0) {
                        mList.clear();
                        mList.addAll(driverBlackListBean.blackDriverList);
                        mBlackListAdapter.notifyDataSetChanged();
                        mBlackLineOne.setVisibility(View.VISIBLE);
                        mBlackLineTwo.setVisibility(View.VISIBLE);
                    } else {
                        mList.clear();
                        mBlackListAdapter.notifyDataSetChanged();
                        mBlackLineOne.setVisibility(View.GONE);
                        mBlackLineTwo.setVisibility(View.GONE);
                    }

                } else {
                    // A non-"0" return code shows the failed view and leaves mList and the
                    // separators as they were.
                    mLoadingLayout.failedLoading();
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Every fetch starts by showing the loading state, including the one from
                // onResume.
                mLoadingLayout.startLoading();
            }

            @Override
            public void onAfter(DriverBlackListBean driverBlackListBean, Exception e) {
                super.onAfter(driverBlackListBean, e);
                // Sets the final loading state from whether a body was parsed with a return code
                // of "0". Any other result shows the failed view with its reload button.
                if (driverBlackListBean == null || !"0".equals(driverBlackListBean.returnCode)) {
                    mLoadingLayout.failedLoading();
                } else {
                    mLoadingLayout.stopLoading();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // initData does not fetch, so this call loads the first list. It also refreshes the list
        // each time the fragment resumes.
        getBlackList();
    }
}
