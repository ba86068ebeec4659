/*
 * Shows a user's saved addresses as two lists: a fixed pair of slots (types "4" and "5") and a
 * server-loaded collection list, with add, edit and delete actions. initObjects builds the
 * collection list, and initData builds two blank slot placeholders, binds the slot adapter and
 * calls loadData. Each onResume then fetches the slot addresses and writes them into the
 * placeholders by type. Adding or editing opens ChooseHomeActivity for a result, and the result
 * handler redraws or reloads the matching list. Both delete paths post to the same endpoint by
 * addrId. setListener dereferences both adapters, so initObjects and initData must have run before
 * it.
 */
package com.valmetor.gbpassenger.setting.commonlocation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.chooseaddress.ChooseHomeActivity;
import com.valmetor.gbpassenger.chooseaddress.data.AddressResponse;
import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressInfo;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.setting.adapter.CommonAddressAdapter;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.galvalin.network.PaxOk;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CommonLocationActivity extends BaseTitleBarActivityWithUIStuff {

    /**
     * Opens this screen through IntentUtil.redirect with an empty Bundle, passing finishSelf
     * through unchanged; parseBundle reads nothing from it.
     */
    public static void start(Context context, boolean finishSelf) {
        Class<CommonLocationActivity> clazz = CommonLocationActivity.class;
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, clazz, finishSelf, bundle);
    }

    /**
     * mListView and mHomeList back the slot list; mRecyclerView and mList back the collection
     * list.
     */
    private RecyclerView mListView;
    /**
     * Always holds exactly two entries once initData has run: index 0 is the type "4" slot and
     * index 1 is the type "5" slot. getUsuallyAddress replaces entries by these indexes, so the
     * order must not change.
     */
    private List<FavoriteAddressInfo> mHomeList;
    private CommonAddressAdapter mCommonAddressAdapter;
    /**
     * Type passed to ChooseHomeActivity when adding a collection entry, as opposed to a slot's own
     * type.
     */
    public static final String COLLECTION = "6";
    private RecyclerView mRecyclerView;
    private LoadingLayout mLoadingLayout;
    /**
     * Created once and never replaced; loadData clears and refills it in place, so mAdapter keeps
     * rendering the same list object.
     */
    private List<FavoriteAddressInfo> mList = new ArrayList<>();
    private FavoriteAddressAdapter mAdapter;
    private TextView mTitle;
    private LinearLayout mLlTitle;

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_common_address;
    }

    @Override
    protected void findViews() {
        mListView = (RecyclerView) findViewById(R.id.common_lv_address);
        mRecyclerView = (RecyclerView) findViewById(R.id.common_lv_address_collection);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mLlTitle = (LinearLayout) findViewById(R.id.common_ll_address);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {
        initRecyclerView();
    }

    @Override
    protected void initData() {
        setTitle("");
        mTitle.setText(getString(R.string.setting_usual_addr));
        ViewCompat.setElevation(mLlTitle, getResources().getDimension(R.dimen.elevation));

        TopBarLeftBackAndRightTextAdapter adapter = new TopBarLeftBackAndRightTextAdapter(this);
        adapter.setRightTextStr(getString(R.string.setting_add_collection));
        mTopbarView.setAdapter(adapter);
        mHomeList = new ArrayList<>();
        // i starts at 3 and is incremented before use. Iteration k=0 gives type "4" and k=1 gives
        // type "5", so mHomeList becomes [type "4", type "5"] with every other field unset, which
        // is what a blank slot looks like.
        int i = 3;
        for (int k = 0; k < 2; k++) {
            FavoriteAddressInfo bean = new FavoriteAddressInfo();
            i++;
            bean.type = i + "";
            mHomeList.add(bean);
        }
        // A new adapter is made on every initData call, so any listeners on the previous slot
        // adapter are lost until setListener runs again.
        mCommonAddressAdapter = new CommonAddressAdapter(mHomeList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(manager);
        mListView.setHasFixedSize(true);
        mCommonAddressAdapter.bindToRecyclerView(mListView);
        loadData();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new FavoriteAddressAdapter(mList);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Shown in place of rows while mList is empty, for example before the first successful
        // load.
        mAdapter.setEmptyView(R.layout.empty_view_collection);
    }

    @Override
    protected void setListener() {
        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code ADD_COLLECTION_ADDR marks an added collection entry;
                // onActivityResult reloads the collection list for it.
                ChooseHomeActivity.start(CommonLocationActivity.this, COLLECTION, PaxApplication.PF.getCityName(), RequestCodeForResult.ADD_COLLECTION_ADDR);
            }
        });

        // Slot rows handle two child views: the row body opens the editor and the delete control
        // clears the slot. Any other id is ignored.
        mCommonAddressAdapter
                .setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int postion) {
                        // getItem may return null for a position outside the data, in which case
                        // the click does nothing.
                        final FavoriteAddressInfo item = (FavoriteAddressInfo) adapter.getItem(postion);
                        if (item != null) {
                            switch (view.getId()) {
                                case R.id.rl_common_addr_item:
                                    onEvent(item.type);
                                    // A slot with an address is opened for editing by its addrId
                                    // and own city; an empty slot opens in the current city. Both
                                    // use request code LOC_HOME_COMPANY.
                                    if (!TextUtils.isEmpty(item.address)) {
                                        ChooseHomeActivity.start(CommonLocationActivity.this, item.type, item.cityName, item.addrId, RequestCodeForResult.LOC_HOME_COMPANY);
                                    } else {
                                        ChooseHomeActivity.start(CommonLocationActivity.this, item.type, PaxApplication.PF.getCityName(), RequestCodeForResult.LOC_HOME_COMPANY);
                                    }

                                    break;
                                case R.id.ll_common_addr_item_delete:
                                    deleteCommonAddress(item);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

        // Only the delete control is acted on here; clicks on favorite_addr_item_content, which
        // the row adapter also registers, fall through to default.
        mAdapter
                .setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int postion) {
                        final FavoriteAddressInfo item = (FavoriteAddressInfo) adapter.getItem(postion);
                        if (item != null) {
                            switch (view.getId()) {
                                case R.id.favorite_addr_item_delete:
                                    // The row position is captured at click time and reused in the
                                    // delete callback to remove that row.
                                    deleteCollectAddress(item, postion);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
        // Reload rebuilds the slot placeholders and the slot adapter and reloads the collection.
        // setListener must follow, because the new slot adapter has no child-click listener yet.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
                setListener();
            }
        });
    }

    private void onEvent(String type) {
    }

    /**
     * 常用地址删除
     */
    private void deleteCollectAddress(final FavoriteAddressInfo addr, final int position) {

        PaxOk.<AddressResponse>post(RequestUrl.getDeleteFreqAddressResult())
                .params("token", Login.getToken())
                .params("addrId", addr.addrId)
                .execute(new JsonCallback<AddressResponse>(getContext()) {
                    @Override
                    public void onBefore(com.galvalin.network.request.BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                    }

                    @Override
                    public void onAfter(AddressResponse addressResponse, Exception e) {
                        super.onAfter(addressResponse, e);
                        closePDialog();
                    }

                    @Override
                    public void onSuccess(AddressResponse addressResponse, Call call, Response response) {
                        if (addressResponse != null) {
                            // AddressResponse.returnCode is compared as the string "0", unlike the
                            // int returnCode checked on FavoriteAddressBean.
                            if ("0".equals(addressResponse.returnCode)) {
                                if (mAdapter != null) {
                                    mAdapter.remove(position);
                                }
                                showToast(addressResponse.msg);
                            } else {
                                showToast(addressResponse.msg);
                            }
                        }
                    }
                });

    }

    /**
     * 常用地址删除
     */
    private void deleteCommonAddress(final FavoriteAddressInfo positonBean) {

        PaxOk.<AddressResponse>post(RequestUrl.getDeleteFreqAddressResult())
                .params("token", Login.getToken())
                .params("addrId", positonBean.addrId)
                .execute(new JsonCallback<AddressResponse>(getContext()) {
                    @Override
                    public void onBefore(com.galvalin.network.request.BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                    }

                    @Override
                    public void onAfter(AddressResponse addressResponse, Exception e) {
                        super.onAfter(addressResponse, e);
                        closePDialog();
                    }

                    @Override
                    public void onSuccess(AddressResponse addressResponse, Call call, Response response) {
                        if (addressResponse != null) {
                            if ("0".equals(addressResponse.returnCode)) {
                                if (mCommonAddressAdapter != null) {
                                    // After blanking, address is empty, so the next tap on this
                                    // slot takes the empty-address branch and opens the editor in
                                    // the current city without an addrId.
                                    positonBean.addrName = "";
                                    positonBean.address = "";
                                    positonBean.addrId = 0;
                                    mCommonAddressAdapter.notifyDataSetChanged();
                                }
                                showToast(addressResponse.msg);
                            } else {
                                showToast(addressResponse.msg);
                            }
                        }
                    }
                });
    }

    /**
     * Requests the collection list with type "1" and drives mLoadingLayout: it starts loading in
     * onBefore, stops or fails in onAfter, and fails in onSuccess on an empty list or a non-zero
     * code.
     */
    private void loadData() {
        PaxOk.<FavoriteAddressBean>post(RequestUrl.getCommonAddressResult())
                .params("token", Login.getToken())
                .params("type", "1")
                .execute(new JsonCallback<FavoriteAddressBean>(this) {
                    @Override
                    public void onBefore(com.galvalin.network.request.BaseRequest request) {
                        super.onBefore(request);
                        mLoadingLayout.startLoading();
                    }

                    @Override
                    public void onAfter(FavoriteAddressBean favoriteAddressBean, Exception e) {
                        super.onAfter(favoriteAddressBean, e);
                        // A null or failed result shows the reload state instead of the list.
                        if (favoriteAddressBean == null || favoriteAddressBean.returnCode != 0) {
                            mLoadingLayout.failedLoading();
                        } else {
                            mLoadingLayout.stopLoading();
                        }
                    }

                    @Override
                    public void onSuccess(FavoriteAddressBean favoriteAddressBean, Call call, Response response) {
                        if (favoriteAddressBean != null && favoriteAddressBean.returnCode == 0) {
                            // An empty list leaves mList as it was; onAfter then stops the
                            // spinner.
                            if (favoriteAddressBean.list != null && !favoriteAddressBean.list.isEmpty()) {
                                mList.clear();
                                mList.addAll(favoriteAddressBean.list);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mLoadingLayout.failedLoading();
                            }
                        } else {
                            // A null body or a non-zero returnCode also shows the reload state;
                            // mList keeps its previous rows.
                            mLoadingLayout.failedLoading();
                        }
                    }
                });

    }

    /**
     * Row adapter for the collection list. It binds addrName and address and registers the delete
     * and content views so their clicks reach the OnItemChildClickListener set in setListener.
     */
    class FavoriteAddressAdapter extends BaseQuickAdapter<FavoriteAddressInfo, BaseViewHolder> {

        public FavoriteAddressAdapter(@Nullable List<FavoriteAddressInfo> data) {
            super(R.layout.adapter_favorite_addr_item, data);
        }

        @Override
        protected void convert(int positon, BaseViewHolder helper, FavoriteAddressInfo item) {
            helper.setText(R.id.favorite_addr_item_addr_name, item.addrName);
            helper.setText(R.id.favorite_addr_item_addr, item.address);
            helper.addOnClickListener(R.id.favorite_addr_item_delete).addOnClickListener(R.id.favorite_addr_item_content);
        }

    }

    /**
     * Slot addresses are refetched every time the screen returns to the foreground, including
     * after ChooseHomeActivity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUsuallyAddress();
    }

    /**
     * Only RESULT_OK is handled. LOC_HOME_COMPANY just redraws the slot list with its current
     * data, and ADD_COLLECTION_ADDR reloads the collection from the server. It returns true when a
     * request code was handled and false otherwise.
     */
    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean fromOnFragmentActivityResult) {
        super.onActivityResult(requestCode, resultCode, data, fromOnFragmentActivityResult);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case RequestCodeForResult.LOC_HOME_COMPANY:
                        data.getStringExtra("loc_home_company_type_result");
                        FavoriteAddressInfo bean = data.getParcelableExtra("loc_home_company_result");
                        mCommonAddressAdapter.notifyDataSetChanged();
                        return true;
                    case RequestCodeForResult.ADD_COLLECTION_ADDR:
                        loadData();
                        return true;
                    default:
                        return false;
                }
            default:
                return false;
        }

    }

    /**
     * Fetches slot addresses with type "4" and places each returned entry by its own type: "4"
     * goes to index 0 and "5" to index 1, and other types are skipped. If the list has two type
     * "4" entries, the later one wins. A slot absent from the response keeps its previous entry,
     * and the list is redrawn whenever returnCode is 0, even for an empty list.
     */
    private void getUsuallyAddress() {
        PaxOk.<FavoriteAddressBean>post(RequestUrl.getUsuallyAddress())
                .params("token", Login.getToken())
                .params("type", "4")
                .execute(new JsonCallback<FavoriteAddressBean>(this) {
                    @Override
                    public void onSuccess(FavoriteAddressBean favoriteAddressBean, Call call, Response response) {
                        if (favoriteAddressBean.returnCode == 0) {
                            if (favoriteAddressBean.list != null && !favoriteAddressBean.list.isEmpty()) {
                                for (FavoriteAddressInfo bean : favoriteAddressBean.list) {
                                    if ("4".equals(bean.type)) {
                                        mHomeList.set(0, bean);
                                    } else if ("5".equals(bean.type)) {
                                        mHomeList.set(1, bean);
                                    }
                                }
                            }
                            mCommonAddressAdapter.notifyDataSetChanged();
                        }

                    }
                });

    }
}
