/*
 * Screen where the user picks drivers for an order and returns the choice to the caller. The start
 * methods pack the group, city, rider phone, selected drivers and an optional fee tip into extras,
 * and parseBundle reads them back. The presenter is built from those values and calls back into
 * the view methods here to show loading states, history pages, search hits and ban results.
 * mSelectedDrivers is the shared selection: it heads the list, is filtered out of fetched pages,
 * is replaced by a search hit and is pruned on ban. On submit it is stamped with the dispatch
 * checkbox state, sent to the presenter as comma-joined ids, and returned as the activity result.
 */
package com.valmetor.gbpassenger.driver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.SoftInputUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.driver.adapter.SelectDriverAdapter;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.util.HideKeyboardUtil;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SelectDriverActivity extends BaseTitleBarActivityWithUIStuff implements SelectDriverContract.SelectDriverView, BaseQuickAdapter.RequestLoadMoreListener {
    private EditText mEditSelect;
    private ImageView editCancelIv;
    private LoadingLayout mLoadingLayout;
    private TextView mSearch;
    private RecyclerView mRecyclerView;

    private SelectDriverPresenter mSelectDriverPresenter;

    private String mRiderPhone;
    private LinearLayout selectDriverSearchBar;
    private String mGroupId;
    private String mCityId;
    private CheckedTextView orderDispatchCheckTv;
    private Button selectSubmitBtn;
    /**
     * Selection taken from the extras under SELECTED_DRIVERS. The same reference is handed to the
     * presenter, changed in place here and placed in the result intent.
     */
    private ArrayList<HqDriverBean> mSelectedDrivers;
    private SelectDriverAdapter mSelectDriverAdapter;
    /**
     * Backing list given to the adapter at construction; later updates go through the adapter's
     * own data methods.
     */
    private List<HqDriverBean> mDriverLists = new ArrayList<>();
    private TextView selectDriversTipTv;
    /**
     * Fee text for the tip line. The exact string "0" keeps the tip hidden.
     */
    private String mSelectDriversFees = "0";
    private String selectDriversTip;
    /**
     * Keeps -1 only when the bundle is null, because getInt returns 0 when the key is absent.
     */
    protected int mServiceType = -1;
    /**
     * The same key names the input extra and the result extra, so the caller reads back the list
     * under the key it sent.
     */
    public static final String SELECTED_DRIVERS = "drivers";

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_select_driver;
    }

    /**
     * @param mContext
     * @param mGroupId                     分组id
     * @param mCityId                      城市id
     * @param selectDrivers                订单已选司机
     * @param requestCode                  请求码
     * @param mServiceType                 用车类型
     * @param mCurrentOrderDetailPassenger 当前订单详情：乘客手机号
     */
    public static void start(Context mContext, String mGroupId, String mCityId, ArrayList<HqDriverBean> selectDrivers, int requestCode, int mServiceType, String mCurrentOrderDetailPassenger) {
        // This overload sends no fee or tip, so parseBundle falls back to "0" and "" and initData
        // hides the tip line.
        Bundle mBundle = new Bundle();
        mBundle.putString("groupId", mGroupId);
        mBundle.putString("cityId", mCityId);
        mBundle.putInt("serviceType", mServiceType);
        mBundle.putString("riderPhone", mCurrentOrderDetailPassenger);
        mBundle.putParcelableArrayList(SELECTED_DRIVERS, selectDrivers);
        IntentUtil.redirectForResult(mContext, SelectDriverActivity.class, false, mBundle, requestCode);
    }

    /**
     * Same as the shorter overload, plus the fee and tip text that initData combines into the
     * coloured tip line.
     */
    public static void start(Context mContext, String mGroupId, String mCityId, ArrayList<HqDriverBean> selectDrivers, int requestCode, int mServiceType, String mCurrentOrderDetailPassenger, String selectDriversFees, String selectDriversTip) {
        Bundle mBundle = new Bundle();
        mBundle.putString("groupId", mGroupId);
        mBundle.putString("cityId", mCityId);
        mBundle.putInt("serviceType", mServiceType);
        mBundle.putString("riderPhone", mCurrentOrderDetailPassenger);
        mBundle.putString("selectDriversFees", selectDriversFees);
        mBundle.putString("selectDriversTip", selectDriversTip);
        mBundle.putParcelableArrayList(SELECTED_DRIVERS, selectDrivers);
        IntentUtil.redirectForResult(mContext, SelectDriverActivity.class, false, mBundle, requestCode);
    }

    @Override
    protected void parseBundle(@Nullable Bundle mBundle) {
        // For a null bundle, the group, city, phone and selection fields stay null and the fee
        // stays "0".
        if (null != mBundle) {
            mGroupId = mBundle.getString("groupId");
            mCityId = mBundle.getString("cityId");
            mServiceType = mBundle.getInt("serviceType");
            mRiderPhone = mBundle.getString("riderPhone");
            // Bundle.getString with a default also returns "0" when null was stored under the key,
            // not only when the key is missing.
            mSelectDriversFees = mBundle.getString("selectDriversFees", "0");
            selectDriversTip = mBundle.getString("selectDriversTip", "");
            mSelectedDrivers = mBundle.getParcelableArrayList(SELECTED_DRIVERS);
        }
    }

    @Override
    protected void findViews() {
        mEditSelect = (EditText) findViewById(R.id.edit_select_driver);
        mEditSelect.clearFocus();
        selectDriverSearchBar = findViewById(R.id.select_driver_search_bar);
        mSearch = (TextView) findViewById(R.id.btn_select_driver_search);
        selectDriversTipTv = (TextView) findViewById(R.id.select_drivers_tip_tv);
        editCancelIv = (ImageView) findViewById(R.id.edit_cancel_iv);
        mRecyclerView = (RecyclerView) findViewById(R.id.select_driver_recyclerview);
        orderDispatchCheckTv = (CheckedTextView) findViewById(R.id.order_dispatch_check_tv);
        selectSubmitBtn = (Button) findViewById(R.id.select_submit_btn);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        // The loading state starts at once; closeLoading or failoading from the presenter ends it.
        mLoadingLayout.startLoading();
        initElevation();
        initHeader();
        initRecyclerView();
    }

    /**
     * 搜索条的阴影效果
     */
    private void initElevation() {
        ViewCompat.setElevation(selectDriverSearchBar, getResources().getDimension(R.dimen.elevation));
    }

    private void initHeader() {
        TopBarLeftBackAndRightTextAdapter mTopbarAdapter = new TopBarLeftBackAndRightTextAdapter(this);
        mTopbarView.setAdapter(mTopbarAdapter);
        mTopbarAdapter.setRightTextStr("");
        setTitle("");
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mSelectDriverAdapter = new SelectDriverAdapter(this, mDriverLists);
        mSelectDriverAdapter.bindToRecyclerView(mRecyclerView);
        // Shown by the adapter in place of rows when its data list is empty.
        mSelectDriverAdapter.setEmptyView(R.layout.empty_view_select_driver);
    }

    @Override
    protected void initObjects() {
        // The presenter is created once and takes the fields set in parseBundle, so the bundle
        // must already be parsed when this runs.
        if (null == mSelectDriverPresenter) {
            mSelectDriverPresenter = new SelectDriverPresenter(this, mGroupId, mCityId, mSelectedDrivers, mRiderPhone);
        }
    }

    @Override
    protected void setListener() {
        orderDispatchCheckTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckedTextView does not flip its own checked state on click, so the click
                // handler toggles it.
                orderDispatchCheckTv.toggle();
            }
        });

        // throttleFirst lets the first tap through and drops further taps for one second, which
        // keeps a double tap from sending two confirm requests.
        addSubscribe(
                RxView.clicks(selectSubmitBtn).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // An empty or null selection skips the presenter and returns
                                // straight away through setResult.
                                if (null != mSelectedDrivers && mSelectedDrivers.size() > 0) {
                                    StringBuilder mStringBuilder = new StringBuilder();
                                    boolean check = orderDispatchCheckTv.isChecked();
                                    for (int i = 0; i < mSelectedDrivers.size(); i++) {
                                        // Each selected driver carries the checkbox state, so the
                                        // returned list records whether dispatch was designated.
                                        mSelectedDrivers.get(i).isDriverDesignate = check;
                                        // Each id gets a leading comma: ids a and b build ",a,b".
                                        mStringBuilder.append("," + mSelectedDrivers.get(i).driverId);
                                    }

                                    // substring(1) drops the first comma, turning ",a,b" into
                                    // "a,b". The size check above guarantees at least one comma
                                    // exists. The result arrives later through
                                    // confirmSelectDriversSuccess.
                                    mSelectDriverPresenter.confirmSelectedDriver(mStringBuilder.toString().substring(1), mGroupId);
                                } else {
                                    setResult();
                                }
                            }
                        }));

        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging the list takes focus from the search box and closes the soft keyboard,
                // so the keyboard does not cover rows while scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mEditSelect.clearFocus();
                    SoftInputUtil.closeSoftInput(SelectDriverActivity.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mKeyword = mEditSelect.getText().toString().trim();
                // The keyword is trimmed and may be empty; the presenter decides what an empty
                // search does.
                mSelectDriverPresenter.searchDriver(mKeyword);
            }
        });

        // Scrolling near the end calls onLoadMoreRequested, which asks for a later page.
        mSelectDriverAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mSelectDriverAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Row child clicks go to the presenter, which knows the row position and the
                // adapter.
                mSelectDriverPresenter.onItemChildClick(adapter, view, position);
            }
        });

        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload asks for the first page again, the same request initData makes.
                mSelectDriverPresenter.getHistoryDriver(true);
            }
        });

        mEditSelect.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean mSearchState = false;
                // Only the keyboard search action runs a search and is consumed; for other actions
                // false is returned, leaving them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String mKeyword = mEditSelect.getText().toString().trim();
                    mSelectDriverPresenter.searchDriver(mKeyword);
                    mSearchState = true;
                }
                return mSearchState;
            }
        });

        editCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text already triggers afterTextChanged, which hides the icon; the
                // explicit call hides it as well.
                mEditSelect.setText("");
                editCancelIvDisp(false);
            }
        });
        mEditSelect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the text: visible for one or more characters, gone when
                // the box is empty.
                if (s != null && s.length() > 0) {
                    editCancelIvDisp(true);
                } else {
                    editCancelIvDisp(false);
                }
            }
        });
    }

    private void editCancelIvDisp(boolean show) {
        if (show) {
            // Visibility is set only when it differs, and GONE also removes the icon from layout.
            if (editCancelIv.getVisibility() != View.VISIBLE) {
                editCancelIv.setVisibility(View.VISIBLE);
            }
        } else {
            if (editCancelIv.getVisibility() != View.GONE) {
                editCancelIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // The fee is compared as text, so only exactly "0" counts as no fee; the tip is also
        // hidden when its text is empty.
        if (TextUtils.isEmpty(selectDriversTip) || mSelectDriversFees.equals("0")) {
            selectDriversTipTv.setVisibility(View.GONE);
        } else {
            // The helper builds the tip text with the fee drawn in the given colour.
            selectDriversTipTv.setText(SpannableStringUtils.createColorIndexString(selectDriversTip, mSelectDriversFees, R.color.ved6253));
        }
        // The first page is requested once the views, listeners and presenter are ready.
        mSelectDriverPresenter.getHistoryDriver(true);
    }

    @Override
    public void showLoading() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void closeLoading() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failoading() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void onLoadMoreRequested() {
        // false asks for the next page rather than reloading the first one.
        mSelectDriverPresenter.getHistoryDriver(false);
    }

    @Override
    public void showHistoryDriver(List<HqDriverBean> driverList) {
        //重新载入一次历史司机
        mSelectDriverAdapter.getData().clear();
        // The adapter is rebuilt: already-selected drivers go first, then the fetched page.
        mSelectDriverAdapter.addData(mSelectedDrivers);

        // 过滤已被选的司机
        List<HqDriverBean> newDriverList = mSelectDriverPresenter.filterDriverList(driverList, mSelectedDrivers);
        // Per the presenter's filter, selected drivers are removed from the page so they are not
        // listed twice. For example, selected [A] and fetched [A, B] give [A, B].
        mSelectDriverAdapter.addData(newDriverList);
        mSelectDriverAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void showLoadMoreDriver(boolean isLoadMore, List<HqDriverBean> driverList) {
        List<HqDriverBean> newDriverList = mSelectDriverPresenter.filterDriverList(driverList, mSelectedDrivers);
        mSelectDriverAdapter.addData(newDriverList);
        // true means more pages remain and the load-more footer resets; false marks the list as
        // finished.
        if (isLoadMore) {
            mSelectDriverAdapter.loadMoreComplete();
        } else {
            mSelectDriverAdapter.loadMoreEnd(false);
        }
    }

    @Override
    public void failBanDriver(String message) {
        showToast(message);
    }

    @Override
    public void successBanDriver(int position, HqDriverBean mDriverInfo, int clickIndex) {
        // The banned driver is also dropped from the selection, so it is neither returned to the
        // caller nor re-added at the top on the next reload.
        if (mSelectedDrivers.contains(mDriverInfo)) {
            mSelectedDrivers.remove(mDriverInfo);
        }
        // position is the adapter index supplied with the ban result, so it must still match the
        // row.
        mSelectDriverAdapter.remove(position);
        mSelectDriverAdapter.disableLoadMoreIfNotFullPage();

        // 1：拉黑司机，其他：删除司机
        if (clickIndex == 1) {
            String mMessage = getString(R.string.select_driver_pull_black_msg);
            SYDialogUtil.showTitleDialog(this,
                    R.string.select_driver_app_tip,
                    mMessage,
                    R.string.select_driver_app_ok, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    });
        } else {
            showToast(getString(R.string.select_driver_delete_success));
        }
    }

    @Override
    public void confirmSelectDriversSuccess() {
        setResult();
    }

    @Override
    public void showSearchDriver(HqDriverBean selectDriver) {
        HideKeyboardUtil.hideInputMethod(mEditSelect);
        // This is the adapter's live list, so changing driverTag below changes the rows directly.
        List<HqDriverBean> list = mSelectDriverAdapter.getData();
        // 清除其他司机的选中标记
        for (int i = 0; i < list.size(); i++) {
            // This clears the tag on every other tagged row and rebinds only those rows, using the
            // "position" payload. TextUtils.equals treats two null ids as equal.
            if (list.get(i).driverTag && !TextUtils.equals(list.get(i).driverId, selectDriver.driverId)) {
                list.get(i).driverTag = false;
                mSelectDriverAdapter.notifyItemChanged(i, "position");
            }
        }
        // 判断选中的司机，是否在元数据集中
        boolean flag = mSelectDriverPresenter.filterDriver(selectDriver, mSelectDriverAdapter.getData());
        // 如果不在adapter数据列表，则认为是一个新的选定driver，插入adapter并
        // 从新计算Adapter中的总行数
        mSelectedDrivers.clear();
        // After clear, the selection holds exactly the searched driver, so a search replaces any
        // earlier picks.
        selectDriver.driverTag = true;
        mSelectedDrivers.add(selectDriver);
        if (!flag) {
            // A driver not yet listed is inserted at index 0, making the searched choice the first
            // row.
            mSelectDriverAdapter.addData(0, selectDriver);
            mSelectDriverAdapter.notifyDataSetChanged();
            mSelectDriverAdapter.disableLoadMoreIfNotFullPage();
        }
    }

    @Override
    public void showDriverDialog(String message) {
        // An empty or null message shows no dialog.
        if (!TextUtils.isEmpty(message)) {
            SYDialogUtil.showTitleDialog(this,
                    R.string.select_driver_app_tip,
                    message,
                    R.string.select_driver_app_ok, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This empties the list object the presenter was given before dropping this screen's
        // reference.
        if (null != mSelectedDrivers) {
            mSelectedDrivers.clear();
        }
        mSelectedDrivers = null;
    }

    private void setResult() {
        Intent intent = new Intent();
        // The list may be null when no selection came in through the extras.
        intent.putExtra(SELECTED_DRIVERS, mSelectedDrivers);
        setResult(RESULT_OK, intent);
        finish();
    }
}
