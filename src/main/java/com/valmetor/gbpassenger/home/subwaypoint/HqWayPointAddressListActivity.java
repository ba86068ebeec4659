/*
 * Lets the user add, edit and delete the via points of an order in a list, then hands the
 * resulting list back to the calling screen as a parcelable extra. The start method packs its
 * arguments into a Bundle, and parseBundle reads them back under the same keys. initRecyclerView
 * gives mOrderWayPointList to a WayPointSelectorAdapter, and the result is later read back from
 * the adapter's getData(). Adding and editing both open LocationPickerActivity with the same
 * request code; editIndex tells onActivityResult whether to append the picked point or overwrite a
 * row. After each list change, setAddAddressViewStatus refreshes the add button and the list
 * height.
 */
package com.valmetor.gbpassenger.home.subwaypoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.widget.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class HqWayPointAddressListActivity extends BaseActivity {
    public static final String TAG = HqWayPointAddressListActivity.class.getSimpleName();

    public static final String PAX_SELECTOR = "pax_selector";
    public static final String HQ_WAYPOINTADDRESS_LIST = "HQ_WAYPOINTADDRESS_LIST";
    /**
     * The three codes chain to 1, 2 and 3; ADDRESS_FUNCTION_ADD is the one passed to
     * RequestUrl.getWayPointAddDelUrl in this class.
     */
    public static int ADDRESS_FUNCTION_ADD = 1;
    public static int ADDRESS_FUNCTION_EDIT = ADDRESS_FUNCTION_ADD + 1;
    public static int ADDRESS_FUNCTION_DELETE = ADDRESS_FUNCTION_EDIT + 1;
    private int serviceType;
    private String cityName;
    private boolean isLimited = false;
    private OkLocationInfo.LngLat positionLngLat;
    private LinearLayout addressWayPointAddLayout;
    private ImageView addIv;
    private TextView addTv;
    private RecyclerView allAddressList;
    private WayPointSelectorAdapter mAddressSelectorAdapter;
    private TextView mLeftTitle;
    private TextView mRightTitle;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<ViaListBean> mOrderWayPointList;
    /**
     * Becomes true on the first deletion. From then on, back and the left title return the
     * adapter's list as the result instead of closing without one.
     */
    private boolean isDelAction = false;
    private String couponId;
    /**
     * A value of -1 means the next picker result is a new via point. Any other value is the
     * adapter position being edited. It is reset to -1 after each SELECT_WAYPOINT_ADDRESS result.
     */
    private int editIndex = -1;
    private int templateId;


    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_waypoint_address_list_layout;
    }

    /**
     * The keys written here must match those read in parseBundle. The list is put only when it is
     * non-null, and parseBundle falls back to an empty list when it is absent.
     */
    public static void start(Context context, int templateId, String couponId, int serviceType, boolean isLimited, @NonNull String cityName, OkLocationInfo.LngLat mLngLat, ArrayList<ViaListBean> mOrderWayPointList, int waypointIndex) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("templateId", templateId);
        mBundle.putString("couponId", couponId);
        mBundle.putInt("serviceType", serviceType);
        mBundle.putString("cityName", cityName);
        mBundle.putBoolean("isLimited", isLimited);
        mBundle.putParcelable("LngLat", mLngLat);
        if (mOrderWayPointList != null)
            mBundle.putParcelableArrayList("mOrderWayPointList", mOrderWayPointList);
        IntentUtil.redirectForResult(context, HqWayPointAddressListActivity.class, false, mBundle, waypointIndex);
    }


    @Override
    protected void initBaseSelf() {
        super.initBaseSelf();
    }

    @Override
    protected void findViews() {
        addressWayPointAddLayout = (LinearLayout) findViewById(R.id.pax_waypoint_add_layout);
        addIv = addressWayPointAddLayout.findViewById(R.id.pax_waypoint_add_iv);
        addTv = addressWayPointAddLayout.findViewById(R.id.pax_waypoint_add_tv);
        allAddressList = (RecyclerView) findViewById(R.id.all_waypoint_list);
        mLeftTitle = (TextView) findViewById(R.id.left_title_tv);
        mRightTitle = (TextView) findViewById(R.id.right_title_tv);
    }

    @Override
    protected void parseBundle(@Nullable Bundle data) {
        if (data != null) {
            // Any exception while reading is swallowed; fields read before the failure keep their
            // values and the rest stay at their defaults.
            try {
                templateId = data.getInt("templateId");
                couponId = data.getString("couponId");
                serviceType = data.getInt("serviceType");
                cityName = data.getString("cityName");
                positionLngLat = data.getParcelable("LngLat");
                isLimited = data.getBoolean("isLimited", false);
                mOrderWayPointList = data.getParcelableArrayList("mOrderWayPointList");
            } catch (Exception e) {

            }
        }
        // Ensures the adapter always gets a non-null list, whether the bundle was null, lacked the
        // list or failed to parse.
        if (mOrderWayPointList == null)
            mOrderWayPointList = new ArrayList<>();
    }

    @Override
    protected void initObjects() {
    }

    @Override
    protected void initData() {
        initRecyclerView();
    }

    /**
     * setListener attaches a child-click listener to mAddressSelectorAdapter and reads its data,
     * so the adapter must be created here before that runs.
     */
    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        allAddressList.setLayoutManager(linearLayoutManager);
        mAddressSelectorAdapter = new WayPointSelectorAdapter(R.layout.item_waypoint_selector, mOrderWayPointList);
        mAddressSelectorAdapter.bindToRecyclerView(allAddressList);
    }

    /**
     * Gives each item 50dp of height, capped at 150dp from three items on. For example, 2 items
     * give dp2px(100), and 5 items give dp2px(150) with the rest reachable by scrolling.
     */
    private void setListViewHeight() {
        ViewGroup.LayoutParams lp = allAddressList.getLayoutParams();
        if (mAddressSelectorAdapter == null || mAddressSelectorAdapter.getData() == null || mAddressSelectorAdapter.getData().size() < 0) {
            setRightViewStatus(false);
            return;
        }
        int size = mAddressSelectorAdapter.getData().size();
        int height;
        if (size >= 3) {
            height = DensityUtil.dp2px(150);
        } else {
            height = DensityUtil.dp2px(size * 50);
        }
        // Layout params are reassigned only when the height actually changes, which avoids a
        // relayout on every call.
        if (lp.height != height) {
            lp.height = height;
            allAddressList.setLayoutParams(lp);
        }
        if (linearLayoutManager != null)
            linearLayoutManager.scrollToPosition(size);
        setRightViewStatus(size > 0);
    }

    private void setRightViewStatus(boolean isEnable) {
    }

    private void setAddAddressViewStatus() {
        // Adding stays enabled while there are fewer than 14 via points, or when no adapter data
        // exists. At 14 or more, the layout is disabled and switches to the grey icon and text
        // colour.
        boolean isEnable = mAddressSelectorAdapter == null || mAddressSelectorAdapter.getData() == null || mAddressSelectorAdapter.getData().size() < 14;
        addressWayPointAddLayout.setEnabled(isEnable);
        if (isEnable) {
            addIv.setImageResource(R.mipmap.hq_emergency_contacts_add_icon);
            addTv.setTextColor(ContextCompat.getColor(this, R.color.v14b98a));
        } else {
            addIv.setImageResource(R.mipmap.hq_emergency_contacts_unenable_add_icon);
            addTv.setTextColor(ContextCompat.getColor(this, R.color.vcccccc));
        }
        setListViewHeight(); //绘制布局
    }


    /**
     * Puts the list under HQ_WAYPOINTADDRESS_LIST with RESULT_OK and closes the screen; back, both
     * titles and a successful add all return their list through here.
     */
    private void setForResult(ArrayList<ViaListBean> viaListBeans) {
        Intent mIntent = new Intent();
        mIntent.putParcelableArrayListExtra(HQ_WAYPOINTADDRESS_LIST, viaListBeans);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    protected boolean onBackPressedCall() {
        // The list is reported on back only after a deletion; when the user has only added or
        // edited points, those changes go back through the right title.
        if (isDelAction) {
            mOrderWayPointList = (ArrayList<ViaListBean>) mAddressSelectorAdapter.getData();
            setForResult(mOrderWayPointList);
            return false;
        }
        return true;
    }

    @Override
    protected void setListener() {
        mLeftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onBackPressedCall: the list is returned after a deletion, otherwise the
                // screen closes with no result set.
                if (isDelAction) {
                    mOrderWayPointList = (ArrayList<ViaListBean>) mAddressSelectorAdapter.getData();
                    setForResult(mOrderWayPointList);
                } else {
                    finish();
                }
            }
        });

        mRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always returns the adapter's current list, whether or not anything was changed.
                mOrderWayPointList = (ArrayList<ViaListBean>) mAddressSelectorAdapter.getData();
                setForResult(mOrderWayPointList);
            }
        });

        addressWayPointAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing editIndex makes onActivityResult append the picked point rather than
                // overwrite the row edited last.
                editIndex = -1;
                // Request code SELECT_WAYPOINT_ADDRESS must match the case in onActivityResult.
                LocationPickerActivity.start(true, HqWayPointAddressListActivity.this, serviceType, isLimited, false, cityName, positionLngLat, RequestCodeForResult.SELECT_WAYPOINT_ADDRESS);
            }
        });

        mAddressSelectorAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The click is handled only when the row's swipe layout can be found for this
            // position; otherwise it is ignored.
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) adapter.getViewByPosition(position, R.id.pax_selector_swipe_layout);
            if (swipeMenuLayout != null) {
                switch (view.getId()) {
                    case R.id.content:
                        // Remembers the row so that the picker result is written into it. The
                        // picker opens at the item's own viaPoint, stored as "longitude,latitude",
                        // and falls back to the screen's start position when viaPoint is empty.
                        editIndex = position;
                        ViaListBean itemData = (ViaListBean) adapter.getItem(position);
                        OkLocationInfo.LngLat selectLocation = positionLngLat;
                        if (!TextUtils.isEmpty(itemData.viaPoint)) {
                            selectLocation = PaxAppUtils.convertToLatLng(itemData.viaPoint);
                        }
                        LocationPickerActivity.start(true, HqWayPointAddressListActivity.this, serviceType, isLimited, false,
                                cityName, selectLocation, RequestCodeForResult.SELECT_WAYPOINT_ADDRESS);
                        break;
                    case R.id.iv_waypoint_del:
                        ViaListBean mViaListBean = (ViaListBean) adapter.getItem(position);
                        addressDelete(mViaListBean, position);
                        break;
                }
            }
        });
        // Runs once at setup, so the add button state and list height already match the list
        // passed in through start.
        setAddAddressViewStatus();
    }

    // Only via points without a viaId (not yet saved) are serialized.
    public String getViaAddressJson(ArrayList<ViaListBean> viaListBeans) {
        // Returns the empty string when the list is null or every item already has a viaId. For
        // example, with one saved item and one new item, only the new one is serialized.
        if (viaListBeans != null) {
            ArrayList<ViaListBean> viaListNew = new ArrayList<>();
            for (ViaListBean bean : viaListBeans) {
                if (TextUtils.isEmpty(bean.viaId)) {
                    viaListNew.add(bean);
                }
            }
            if (viaListNew.size() > 0) {
                return new Gson().toJson(viaListNew);
            }
        }
        return "";
    }

    private void addressAdd(ArrayList<ViaListBean> viaListBeans) {
        String viaListJson = getViaAddressJson(viaListBeans);
        if (TextUtils.isEmpty(viaListJson)) {
            setForResult(viaListBeans);
        } else {
            PostRequest mResponse = PaxOk.post(RequestUrl.getWayPointAddDelUrl(ADDRESS_FUNCTION_ADD))
                    .params("couponId", couponId)
                    .params("viaList", viaListJson);
            mResponse.execute(new JsonCallback<BaseResp<ArrayList<ViaListBean>>>(this) {

                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter(BaseResp<ArrayList<ViaListBean>> responseData, Exception e) {
                    super.onAfter(responseData, e);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    showToast(R.string.hq_order_waypoint_add_failed);
                }

                @Override
                public void onSuccess(BaseResp<ArrayList<ViaListBean>> responseData, Call call, Response response) {
                    if (responseData != null && responseData.code == 1) {
                        setForResult(responseData.data);
                    } else if (responseData != null && !TextUtils.isEmpty(responseData.msg)) {
                        showToast(responseData.msg);
                    } else {
                        showToast(R.string.hq_order_waypoint_add_failed);
                    }
                }
            });
        }
    }


    public void showToast(int msgId) {
        // Shows nothing once the activity is destroyed, so a network callback arriving late does
        // not toast on a dead screen; resource ids of 0 or less are ignored.
        if (!isDestroyed() && msgId > 0) {
            ToastUtils.showCenterToast(getContext(), getString(msgId));
        }
    }

    public void showToast(String msg) {
        if (!isDestroyed() && !TextUtils.isEmpty(msg)) {
            ToastUtils.showCenterToast(getContext(), msg);
        }
    }

    /**
     * Removes the item only from the local list. The change reaches the caller just through the
     * returned list, which isDelAction now makes back and the left title send.
     */
    private void addressDelete(ViaListBean mViaListBean, int position) {
        if (mViaListBean != null) {
            mAddressSelectorAdapter.getData().remove(position);
            mAddressSelectorAdapter.notifyItemRemoved(position);
            isDelAction = true;
            setAddAddressViewStatus();
        }
    }

    /**
     * Copies only viaAddress and viaPoint into the existing item, so its other fields, such as
     * viaId, stay as they were.
     */
    private void addressEdit(ViaListBean mViaListBean, int position) {
        if (mViaListBean != null && mAddressSelectorAdapter != null && mAddressSelectorAdapter.getData() != null && !mAddressSelectorAdapter.getData().isEmpty()) {
            ViaListBean viaListBean = mAddressSelectorAdapter.getData().get(position);
            viaListBean.viaAddress = mViaListBean.viaAddress;
            viaListBean.viaPoint = mViaListBean.viaPoint;
            mAddressSelectorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean fromTopActivity) {
        super.onActivityResult(requestCode, resultCode, data, fromTopActivity);
        // A cancelled picker returns false without touching editIndex. A result without extras is
        // consumed with no change.
        if (resultCode != RESULT_OK) return false;
        Bundle mBundle = data.getExtras();
        if (mBundle == null) return true;
        switch (requestCode) {
            case RequestCodeForResult.SELECT_WAYPOINT_ADDRESS:
                PoiInfoBean wPoiInfoBean = mBundle.getParcelable("lat_lng");
                if (wPoiInfoBean != null) {
                    ViaListBean mViaListBean = new ViaListBean();
                    // The picked point's name is preferred for the label, with its address used as
                    // a fallback. The point is written longitude first, so longitude 116.4 and
                    // latitude 39.9 become "116.4,39.9"; when there is no location, viaPoint stays
                    // unset.
                    mViaListBean.viaAddress = TextUtils.isEmpty(wPoiInfoBean.name) ? wPoiInfoBean.address : wPoiInfoBean.name;
                    if (wPoiInfoBean.location != null) {
                        mViaListBean.viaPoint = wPoiInfoBean.location.mLongitude + "," + wPoiInfoBean.location.mLatitude;
                    }
                    if (editIndex != -1) {
                        addressEdit(mViaListBean, editIndex);
                    } else {
                        mAddressSelectorAdapter.addData(mViaListBean);
                        mAddressSelectorAdapter.notifyDataSetChanged();
                    }
                }
                // Cleared even when no PoiInfoBean came back, so that a stale index cannot turn a
                // later add into an edit.
                editIndex = -1;
                setAddAddressViewStatus();
                break;
        }
        return true;
    }
}
