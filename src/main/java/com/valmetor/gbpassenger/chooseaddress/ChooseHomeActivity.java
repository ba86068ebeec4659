/*
 * Lets the user search for a place and save it as home, company or another stored address, then
 * returns the choice to the caller. start() packs the type, city and an optional address id into
 * the bundle, and parseBundle reads them back. A ChooseHomePresenter built from those values does
 * the querying and saving. Typed text, the keyboard search key and city changes all feed the
 * presenter, which answers through the ChooseHomeContract.View callbacks to refresh the list,
 * toggle the no-result and loading views, or finish with a result.
 */
package com.valmetor.gbpassenger.chooseaddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.SoftInputUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.chooseaddress.data.FavorAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressInfo;
import com.valmetor.gbpassenger.chooseaddress.data.LBSChildBean;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.widget.MyGridLayoutManager;
import com.valmetor.gbpassenger.widget.view.AddressLoadingLayout;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ChooseHomeActivity extends BaseTitleBarActivityWithUIStuff implements View.OnClickListener, ChooseHomeContract.View {
    /**
     * Type codes passed as the "type" extra and to the presenter; initData picks the title from
     * them, and "6" is handled there as a literal.
     */
    public static final String HOME = "4";
    public static final String COMPANY = "5";
    /**
     * Extra keys for the result intent built in sure(): one holds the chosen address and the other
     * the type it was picked for.
     */
    public static final String LOC_HOME_COMPANY_POI_RESULT = "loc_home_company_result";
    public static final String LOC_HOME_COMPANY_TYPE_RESULT = "loc_home_company_type_result";
    private String mType = "";
    /**
     * Kept as a string; "0" means no address id was passed, because Bundle.getInt returns 0 for an
     * absent key.
     */
    private String mAddrId = "";
    private EditText mSearchEdit;
    private RecyclerView mSearchListView;
    private PoiSearchAdapter mSearchAdapter;
    private RelativeLayout mSearchContainer;

    /**
     * The list the search adapter is built with. Clearing the search box puts the adapter back on
     * this list, while presenter results arrive through notifyAdapter instead.
     */
    private List<FavoriteAddressInfo> mSearchList = new ArrayList<>();
    private ChooseHomePresenter mChooseHomePresenter;
    private AddressLoadingLayout mAddressLoadingLayout;
    private TextView mCityNameTv;
    private String mCurrentCityName = "";

    /**
     * Used only to create the first child adapter in PoiSearchAdapter's constructor; convert
     * replaces mChildAdapter for every bound row.
     */
    private List<LBSChildBean> mAddressChildList = new ArrayList<>();
    private LocationChildAdapter mChildAdapter;
    private LinearLayout mLlCityName;
    private LinearLayout mLlNoResult;
    private LinearLayout mLlSearch;
    private TextView mTvTitle;
    private ImageView mIvClear;//右侧清空搜索按钮

    /**
     * This overload omits addrId, so the activity sees mAddrId as "0"; the overload below passes a
     * real id, for example 12, which becomes "12".
     */
    public static void start(Context context, String type, String cityName, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("cityName", cityName);
        IntentUtil.redirectForResult(context, ChooseHomeActivity.class, false, bundle, requestCode);
    }

    public static void start(Context context, String type, String cityName, int addrId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("addrId", addrId);
        bundle.putString("cityName", cityName);
        IntentUtil.redirectForResult(context, ChooseHomeActivity.class, false, bundle, requestCode);
    }

    /**
     * Set by sure() to the address handed back to the caller, even when that address is null.
     */
    private FavoriteAddressInfo mPicked;


    @Override
    protected void findViews() {
        mSearchListView = findViewById(R.id.choose_address_lv_search_result);
        mSearchEdit = findViewById(R.id.choose_address_edt_search_input);
        mCityNameTv = (TextView) findViewById(R.id.choose_address_tv_location_city_name);
        mSearchContainer = (RelativeLayout) findViewById(R.id.choose_address_rl_container_search);
        mLlCityName = (LinearLayout) findViewById(R.id.choose_address_ll_location_city);
        mLlNoResult = (LinearLayout) findViewById(R.id.ll_location_pick_no);
        mAddressLoadingLayout = (AddressLoadingLayout) findViewById(R.id.loading_frame_address);
        mLlSearch = (LinearLayout) findViewById(R.id.choose_address_ll);
        mTvTitle = (TextView) findViewById(R.id.tv_common_title);
        mIvClear = (ImageView) findViewById(R.id.choose_address_iv_clear);

    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mType = bundle.getString("type");
            mAddrId = String.valueOf(bundle.getInt("addrId"));
            mCurrentCityName = bundle.getString("cityName");
        }
    }

    @Override
    protected void initObjects() {
        // The presenter gets the bundle's city and type when it is constructed; later city changes
        // reach it only through onCityChange.
        mChooseHomePresenter = new ChooseHomePresenter(this, mCurrentCityName, mType);
        mSearchAdapter = new PoiSearchAdapter(mSearchList, false);
        mSearchEdit.requestFocus();
    }

    @Override
    protected void initData() {
        setTitle("");
        //整体页面增加层次
        ViewCompat.setElevation(mLlSearch, getResources().getDimension(R.dimen.elevation));
        //左侧返回键
        TopBarLeftBackAndRightTextAdapter topbarAdapter = new TopBarLeftBackAndRightTextAdapter(this);
        mTopbarView.setAdapter(topbarAdapter);
        // If the caller passed no city, fall back to the application's stored city name before
        // showing it.
        if (TextUtils.isEmpty(mCurrentCityName)) {
            mCurrentCityName = PaxApplication.PF.getCityName();
        }
        mCityNameTv.setText(mCurrentCityName);
        // The title depends on the type; any other value leaves the title text as it was.
        switch (mType) {
            //4:增加家
            case HOME:
                if (!"0".equals(mAddrId)) {
                    mTvTitle.setText(R.string.chooseaddr_set_home_addr);
                } else {
                    mTvTitle.setText(R.string.chooseaddr_set_home_addr);
                }
                break;
            //5:增加公司
            case COMPANY:
                if (!"0".equals(mAddrId)) {
                    mTvTitle.setText(R.string.chooseaddr_set_home_work);
                } else {
                    mTvTitle.setText(R.string.chooseaddr_set_home_work);
                }
                break;
            case "6":
                mTvTitle.setText(R.string.chooseaddr_add_collection_addr);
                break;
            default:
                break;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSearchListView.setLayoutManager(linearLayoutManager);
        mSearchListView.setHasFixedSize(true);
        mSearchAdapter.bindToRecyclerView(mSearchListView);
    }

    @Override
    protected void setListener() {
        mCityNameTv.setOnClickListener(this);
        mLlCityName.setOnClickListener(this);
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so the
        // empty-text branch runs once during setup and issues queryPosition("", false) before
        // anything is typed.
        Subscription subscription = RxTextView.textChanges(mSearchEdit).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Each keystroke runs a non-search query (isSearch false); the keyboard search key
                // sends true instead.
                if (charSequence.toString().length() > 0) {
                    mSearchContainer.setGravity(Gravity.LEFT | Gravity.CENTER);
                    mChooseHomePresenter.queryPosition(charSequence.toString(), false);
                    mIvClear.setVisibility(View.VISIBLE);
                    mIvClear.setEnabled(true);
                } else if (charSequence.toString().length() == 0) {
                    // Empty text still queries with an empty keyword, then resets the list to
                    // mSearchList and hides the no-result view. The clear button is disabled and
                    // made INVISIBLE rather than GONE, so the layout keeps its space.
                    mChooseHomePresenter.queryPosition("", false);
                    mSearchAdapter.setNewData(mSearchList);
                    mLlNoResult.setVisibility(View.GONE);
                    mIvClear.setVisibility(View.INVISIBLE);
                    mIvClear.setEnabled(false);
                }
            }
        });
        addSubscribe(subscription);
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text-change subscription above with empty input,
                // which performs the reset.
                mSearchEdit.setText("");
            }
        });

        mSearchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the row's index in the adapter's current data; a null item is
                // ignored.
                FavoriteAddressInfo poiInfo = (FavoriteAddressInfo) adapter.getItem(position);
                if (poiInfo == null) return;
                switch (view.getId()) {
                    // Only a tap on the row's main content area saves the address, and the row
                    // position goes along to addHome.
                    case R.id.location_picker_content_common:
                        mChooseHomePresenter.addHome(poiInfo, mType, mAddrId, position);
                        break;
                    default:
                        break;
                }
            }
        });

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    //点击搜索键
                    case EditorInfo.IME_ACTION_SEARCH:
                        String keyword = mSearchEdit.getText().toString();
                        // Blank keywords send nothing; for example "  " trims to empty.
                        if (keyword.trim().length() > 0) {
                            mChooseHomePresenter.queryPosition(keyword, true);
                            //关闭软键盘
                            SoftInputUtil.closeSoftInput(ChooseHomeActivity.this);
                            //光标隐藏.
                            mSearchEdit.setCursorVisible(false);
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes every editor action, not only search.
                return true;
            }
        });

        mSearchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the box undoes the cursor hiding done after a keyboard search.
                mSearchEdit.requestFocus();
                mSearchEdit.setCursorVisible(true);
                //打开输入法键盘
                SoftInputUtil.openSoftInput(ChooseHomeActivity.this);
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return false;
            }
        });

    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_home_picker;
    }

    @Override
    public void sure(FavoriteAddressInfo poiInfo) {
        mPicked = poiInfo;
        if (poiInfo != null) {
            setResult(RESULT_OK, new Intent()
                    .putExtra(LOC_HOME_COMPANY_POI_RESULT, mPicked)
                    .putExtra(LOC_HOME_COMPANY_TYPE_RESULT, mType));
            mChooseHomePresenter.searchPassBack();
            finish();
        }
    }

    @Override
    public void notifyCollectionList() {
        // Finishes with RESULT_OK but no data intent, so the caller gets only the result code.
        setResult(RESULT_OK);
        mChooseHomePresenter.searchPassBack();
        finish();
    }

    @Override
    public void showToastMsg(String msg) {

        showToast(msg);
    }

    @Override
    public void notifyAdapter(List<FavoriteAddressInfo> mSearchList) {
        // The parameter shadows the mSearchList field; only the adapter's data is replaced, and
        // the field keeps its own list.
        mSearchAdapter.setNewData(mSearchList);
    }

    @Override
    public void hideSearchNoResult() {
        mLlNoResult.setVisibility(View.GONE);

    }

    @Override
    public void showSearchNoResult() {
        mLlNoResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddrLoading() {
        mAddressLoadingLayout.startLoading();
    }

    @Override
    public void closeAddrLoading() {
        mAddressLoadingLayout.stopLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择城市
            case R.id.choose_address_tv_location_city_name:
            case R.id.choose_address_ll_location_city:
                // Request code SELECT_CITY must match the case in onActivityResult.
                CityPickerActivity.start(this, -1, true, RequestCodeForResult.SELECT_CITY);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择城市页面回传数据
                case RequestCodeForResult.SELECT_CITY:
                    // The picked city arrives as a CityEntity. The label, mCurrentCityName and the
                    // presenter are all updated from it so the three agree.
                    CityEntity cityEntity = data.getParcelableExtra("PICK_CITY_RESULT");
                    mCityNameTv.setText(cityEntity.getCityName());
                    mCurrentCityName = cityEntity.getCityName();
                    mChooseHomePresenter.onCityChange(mCurrentCityName);
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        mSearchEdit.getText().toString();
        super.onDestroy();
    }

    /**
     * Adapter for search result rows. Each row shows a name, an address line, a recommend tag and
     * an optional three-column grid of sub-locations. It writes the activity's shared
     * mChildAdapter field, so after binding, that field refers to the adapter of whichever row was
     * bound last.
     */
    public class PoiSearchAdapter extends BaseQuickAdapter<FavoriteAddressInfo, BaseViewHolder> {
        private FavorAddressBean bean;
        private MyGridLayoutManager mManager;
        private RecyclerView mRvChild;

        public PoiSearchAdapter(@Nullable List<FavoriteAddressInfo> data, boolean isShowCollectLayout) {
            super(R.layout.location_picker_search_history_item_new, data);
            // Creates a child adapter over mAddressChildList so mChildAdapter is non-null before
            // any row is bound.
            mChildAdapter = new LocationChildAdapter(mAddressChildList);
        }

        @Override
        protected void convert(int position, BaseViewHolder helper, FavoriteAddressInfo item
        ) {
            // With a non-empty login token the selected icon is hidden; without one its visibility
            // is left unchanged.
            if (!TextUtils.isEmpty(Login.getToken())) {
                helper.setVisible(R.id.iv_location_address_selected, false);
            }

            helper.setText(R.id.tv_location_search_address, item.addrName);
            helper.setText(R.id.tv_location_search_snippet_address, item.address);


            // The text is read back from the view. TextView shows null as empty, so a null address
            // and an empty address both hide the second line.
            if ("".equals(((TextView) helper.getView(R.id.tv_location_search_snippet_address)).getText().toString())) {
                helper.setVisible(R.id.tv_location_search_snippet_address, false);
            } else {
                helper.setVisible(R.id.tv_location_search_snippet_address, true);
            }

            helper.addOnClickListener(R.id.location_picker_content_common);//标题
            helper.addOnClickListener(R.id.ll_location_address_selected);//标题右边 btn

            //是否是常用地址
            if (item.typeNum == 1) {
                helper.setVisible(R.id.location_picker_tv_recommend_common, true);
            } else {
                helper.setVisible(R.id.location_picker_tv_recommend_common, false);
            }
            mRvChild = helper.getView(R.id.location_picker_child_address_common);
            //设置3列的格子布局
            mManager = new MyGridLayoutManager(ChooseHomeActivity.this.getContext(), 3);
            mRvChild.setLayoutManager(mManager);

            // A null children list gets an empty adapter and a hidden grid, so the grid never
            // shows another row's entries.
            if (item.children == null) {
                mChildAdapter = new LocationChildAdapter(new ArrayList<LBSChildBean>());

                helper.setVisible(R.id.location_picker_child_address_common, false);
            } else {
                mChildAdapter = new LocationChildAdapter(item.children);
                helper.setVisible(R.id.location_picker_child_address_common, true);
            }
            mRvChild.setAdapter(mChildAdapter);
            mChildAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Builds a FavoriteAddressInfo from the tapped sub-location, so the presenter
                    // receives the same type as for a full row; lat and lng become strings by
                    // concatenation with "".
                    FavoriteAddressInfo addressInfo = new FavoriteAddressInfo();
                    LBSChildBean child = (LBSChildBean) adapter.getItem(position);
                    if (child == null) return;
                    addressInfo.addrId = child.addrId;
                    addressInfo.address = child.address;
                    addressInfo.addrName = child.name;
                    addressInfo.cityName = child.city;
                    addressInfo.common_addressPointLa = "" + child.location.lat;
                    addressInfo.common_addressPointLo = "" + child.location.lng;


                    addressInfo.poiId = child.uid;
                    // Here position is the sub-location's index inside this row's grid, not the
                    // row's index in the outer list.
                    mChooseHomePresenter.addHome(addressInfo, mType, mAddrId, position);
                }
            });
        }

        public void setBean(FavorAddressBean bean) {
            this.bean = bean;
        }

        public FavorAddressBean getBean() {
            return this.bean;
        }
    }

    /**
     * Shows each sub-location's sname and makes its text clickable; clicks go to the listener set
     * in PoiSearchAdapter.convert.
     */
    private class LocationChildAdapter extends BaseQuickAdapter<LBSChildBean, BaseViewHolder> {
        public LocationChildAdapter(List<LBSChildBean> data) {
            super(R.layout.item_location_child, data);
        }

        @Override
        protected void convert(int position, BaseViewHolder helper, LBSChildBean item) {

            helper.setText(R.id.location_child_tv, item.sname);
            helper.addOnClickListener(R.id.location_child_tv);
        }
    }

}
