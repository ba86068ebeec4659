/*
 * Bottom dialog that lists the user's collection addresses from the same endpoint and "type" "1"
 * request as the settings screen, with a loading and reload state and a close button. The host
 * gives a child-click listener through setOnItemChildClickListener. It is stored and attached
 * either at once, if the adapter already exists, or later in setListener, so it may be set before
 * or after the dialog's views are built. Reload re-runs initData, which creates a new geo search
 * object and reloads the list.
 */
package com.valmetor.gbpassenger.setting.commonlocation;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressInfo;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.setting.adapter.FavoriteAddressAdapter;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.xuhao.android.locationmap.map.sdk.OkGeoProxy;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkGeoSearch;
import com.galvalin.network.PaxOk;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 常用地址列表弹框
 */
public class FavoriteAddressFragment extends BaseDialogFragment {
    private RecyclerView mRecyclerView;
    private List<FavoriteAddressInfo> mList = new ArrayList<>();
    /**
     * This is the shared setting.adapter.FavoriteAddressAdapter, not the class nested in
     * CommonLocationActivity; the two have the same simple name.
     */
    private FavoriteAddressAdapter mAdapter;
    private IOkGeoSearch mSearch = null;
    private FavoriteAddressInfo mPoi;
    private LoadingLayout mLoadingLayout;
    /**
     * Kept so a listener given before initRecyclerView has created mAdapter can still be attached
     * in setListener.
     */
    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = null;
    private ImageView mIvClose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1: no-title dialog style
        setStyle(1, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_favorite_address_list;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_address_list);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mIvClose = (ImageView) findViewById(R.id.favorite_addr_close_iv);
    }

    @Override
    protected void initObjects() {
        // Anchors the dialog to the bottom edge with a size percent of 1, and lets back or outside
        // touches close it.
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1);
        setCancelable(true);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // mList is the adapter's backing list and is refilled in place by loadData, so
        // notifyDataSetChanged shows the new rows.
        mAdapter = new FavoriteAddressAdapter(mList);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(R.layout.empty_view_collection);
    }

    @Override
    protected void initData() {
        // Each initData call, including one from the reload button, replaces mSearch with a new
        // OkGeoProxy before reloading.
        mSearch = new OkGeoProxy(getContext());
        loadData();
    }

    @Override
    protected void setListener() {
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Attaches a listener that arrived before the adapter existed; without this it would never
        // reach the rows.
        if (mOnItemChildClickListener != null) {
            mAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        }
    }

    /**
     * Stores the listener and, if the adapter already exists, attaches it at once, so either call
     * order works. Passing null replaces any earlier listener on a built adapter.
     */
    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnItemChildClickListener(listener);
        }
    }

    /**
     * 加载常用地址数据
     */
    private void loadData() {

        PaxOk.<FavoriteAddressBean>post(RequestUrl.getCommonAddressResult())
                .params("token", Login.getToken())
                .params("type", "1")
                .execute(new JsonCallback<FavoriteAddressBean>(getActivity()) {
                    @Override
                    public void onBefore(com.galvalin.network.request.BaseRequest request) {
                        super.onBefore(request);
                        mLoadingLayout.startLoading();
                    }

                    @Override
                    public void onAfter(FavoriteAddressBean favoriteAddressBean, Exception e) {
                        super.onAfter(favoriteAddressBean, e);
                        // A null or failed result shows the reload state, and any other result stops the spinner.
                        if (favoriteAddressBean == null || favoriteAddressBean.returnCode != 0) {
                            mLoadingLayout.failedLoading();
                        } else {
                            mLoadingLayout.stopLoading();
                        }
                    }

                    @Override
                    public void onSuccess(FavoriteAddressBean favoriteAddressBean, Call call, Response response) {
                        if (favoriteAddressBean != null && favoriteAddressBean.returnCode == 0) {
                            // An empty list keeps mList's previous rows; onAfter then stops the
                            // spinner.
                            if (favoriteAddressBean.list != null && !favoriteAddressBean.list.isEmpty()) {
                                mList.clear();
                                mList.addAll(favoriteAddressBean.list);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty list or a missing list marks the layout as failed even
                                // though returnCode is 0.
                                mLoadingLayout.failedLoading();
                            }
                        } else {
                            // A null body or a non-zero code also shows the reload state; the rows
                            // already shown stay in mList.
                            mLoadingLayout.failedLoading();
                        }
                    }
                });

    }




    @Override
    public void onResume() {
        super.onResume();

    }



}
