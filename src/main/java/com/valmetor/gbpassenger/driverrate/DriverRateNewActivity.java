/*
 * Screen where a passenger rates a driver with stars, tag chips and an optional memo of up to 120
 * characters, then submits. Extras give the order number, service type and an optional driver id.
 * If the id is absent, the driver lookup runs first and fills it in. Star taps redraw the stars,
 * record the choice on the star layout and forward the index to DriverRateNewPresenter. The
 * presenter reads the star count, memo and checked tags back through the ViewNew getters. The
 * submit button's enabled state is recomputed from checked tags, memo length and a passed-in flag,
 * and finishPage notifies the order before returning the order number to the caller.
 */
package com.valmetor.gbpassenger.driverrate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.UIStuff;
import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.progressbar.ProgressDialog;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.driverrate.adapter.RateDriverAdapter;
import com.valmetor.gbpassenger.driverrate.data.DriverMsgResponse;
import com.valmetor.gbpassenger.driverrate.data.DriverRateResponse;
import com.valmetor.gbpassenger.util.TypedValueUtil;
import com.valmetor.gbpassenger.widget.ContainsEmojiEditText;
import com.valmetor.gbpassenger.widget.MyGridLayoutManager;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 乘客对司乘司乘给予星级评论，展示在此页面
 */

public class DriverRateNewActivity extends BaseActivity implements DriverRateContract.ViewNew, UIStuff {

    private ImageView rateCloseIv;
    private TextView rateTitleTv;
    private RelativeLayout rateTopTitleLayout;



    /**
     * 布局容器
     */
    private String mOrderNo = "";
    private int mServiceType;
    /**
     * Comes from the extras or from showDriverInfo; while it is empty, submit does nothing.
     */
    private String mDriverId;
    private RefreshStarLayout driverRateLlContainer;
    private RelativeLayout driverRateJustifyLayout;
    private TextView driverRateTvLvl;
    private TextView driverRateDescTv;
    private RecyclerView driverRateGv;
    private RelativeLayout driverRateRlEdt;
    private ContainsEmojiEditText driverRateEdtMemo;
    private TextView driverRateTvCount;
    private TextView driverRateSubmitTv;

    private LoadingLayout mLoadingLayout;

    /**
     * 适配器
     */
    private RateDriverAdapter mRateDriverAdapter;
    /**
     * Backs the tag grid; initRateAdapter builds the adapter on it, and setDriverAdapter refills
     * it.
     */
    private List<DriverRateResponse> mDriverRate = new ArrayList<>();
    /**
     * Last memo length reported by the text listener; setSubmitState reads it to keep submit
     * enabled while there is text.
     */
    private int editTxtLength = 0;

    /**
     * Starts the page without a driver id, so initData asks the presenter for driver info.
     */
    public static void start(Context context, String orderNo, int serviceType, boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putInt("serviceType", serviceType);
        IntentUtil.redirect(context, DriverRateNewActivity.class, isFinish, bundle);
    }

    /**
     * Starts the page with a known driver id, so the driver lookup in initData is skipped.
     */
    public static void start(Context context, String orderNo, int serviceType, String driverId, boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putInt("serviceType", serviceType);
        bundle.putString("driverId", driverId);
        IntentUtil.redirect(context, DriverRateNewActivity.class, isFinish, bundle);
    }

    private DriverRateNewPresenter mDriverRatePresenter;


    /**
     * Created on first use and reused for every later showPDialog call.
     */
    private ProgressDialog progressDialog = null;

    @Override
    public void showPDialog() {
        showPDialog(getString(R.string.progress_hint_text), true);
    }

    @Override
    public void showPDialog(String message) {
        showPDialog(message, true);
    }

    @Override
    public void showPDialog(String message, boolean isCancelable) {
        // Skips the dialog when the activity is destroyed or the message is empty, and shows it
        // only while the activity is not finishing.
        if (!isDestroyed() && !TextUtils.isEmpty(message)) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setCancelable(isCancelable);
            progressDialog.setCanceledOnTouchOutside(isCancelable);
            progressDialog.setMessage(message);
            if (!isFinishing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void showPDialog(String s, boolean b, boolean b1) {

    }

    @Override
    public void closePDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean isWaitDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showToast(@StringRes int resId, int duration) {
        showToast(getString(resId), duration);
    }

    @Override
    public void showToast(String msg, int duration) {
        // A toast is dropped if the activity is destroyed or the text is empty.
        if (!isDestroyed() && !TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, duration).show();
        }
    }


    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_driver_new_rate;
    }

    @Override
    protected void findViews() {
        rateTopTitleLayout = (RelativeLayout) findViewById(R.id.rate_top_title_layout);
        rateCloseIv = (ImageView) findViewById(R.id.rate_close_iv);
        rateTitleTv = (TextView) findViewById(R.id.rate_title_tv);
        driverRateLlContainer = (RefreshStarLayout) findViewById(R.id.driver_rate_ll_container);
        driverRateJustifyLayout = (RelativeLayout) findViewById(R.id.driver_rate_justify_layout);
        driverRateTvLvl = (TextView) findViewById(R.id.driver_rate_tv_lvl);
        driverRateDescTv = (TextView) findViewById(R.id.driver_rate_desc_tv);
        driverRateGv = (RecyclerView) findViewById(R.id.driver_rate_gv);
        driverRateRlEdt = (RelativeLayout) findViewById(R.id.driver_rate_rl_edt);
        driverRateEdtMemo = (ContainsEmojiEditText) findViewById(R.id.driver_rate_edt_memo);
        driverRateTvCount = (TextView) findViewById(R.id.driver_rate_tv_count);
        driverRateSubmitTv = (TextView) findViewById(R.id.driver_rate_submit_tv);

        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // With no extras, the fields keep their defaults: empty order number, service type 0 and
        // no driver id.
        if (bundle != null) {
            mOrderNo = bundle.getString("orderNo");
            mServiceType = bundle.getInt("serviceType");
            mDriverId = bundle.getString("driverId");
        }
    }

    @Override
    protected void initObjects() {
        // Builds the presenter from mOrderNo and mServiceType, so both must already be parsed from
        // the extras.
        mDriverRatePresenter = new DriverRateNewPresenter(this, mOrderNo, mServiceType);
    }

    @Override
    protected void initData() {
        // Also runs when the reload button is pressed, so each step here repeats on reload.
        setTitle(getString(R.string.driver_rate_submit_anonymous));

        if (TextUtils.isEmpty(mDriverId)) {
            mDriverRatePresenter.getDriverInfo(mOrderNo);
        }
        mDriverRatePresenter.initSpecialData(mOrderNo);

        // Star changes reported by the star layout's own callback go straight to the presenter,
        // with no redraw here.
        driverRateLlContainer.setRefreshStar(new RefreshStarLayout.RefreshStar() {
            @Override
            public void refresh(int size) {
                mDriverRatePresenter.refreshRate(size);
            }
        });

        // Created only once, and setListener attaches a click listener to this adapter, so it must
        // exist before that runs.
        if (mRateDriverAdapter == null) {
            initRateAdapter();
        }
    }

    private void initRateAdapter() {
        mRateDriverAdapter = new RateDriverAdapter(mDriverRate);
        // Shows the tags in a three-column grid with 15 px side spacing from SpaceItemDecoration.
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(this, 3);
        driverRateGv.addItemDecoration(new SpaceItemDecoration(0));
        driverRateGv.setLayoutManager(myGridLayoutManager);
        driverRateGv.setAdapter(mRateDriverAdapter);

    }


    @Override
    protected void setListener() {
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        // Needs the star layout to hold at least five children, each an ImageView because
        // refreshStar casts them. The tag stores the child's index, so tapping the fourth star
        // sends size 3.
        for (int i = 0; i < 5; i++) {
            driverRateLlContainer.getChildAt(i).setTag(i);
            driverRateLlContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int size = (int) v.getTag();
                    refreshStar(size);
                    mDriverRatePresenter.refreshRate(size);
                }
            });
        }

        // Any text enables submit. The counter shows length over 120, for example "7/120" for
        // seven characters.
        driverRateEdtMemo.setTextChangeListener(new ContainsEmojiEditText.TextChangeListener() {
            @Override
            public void textChange(int length) {
                editTxtLength = length;
                if (length > 0) {
                    setSubmitState(true);
                } else {
                    setSubmitState(false);
                }
                driverRateTvCount.setText(String.format("%s/120", String.valueOf(length)));
            }
        });


        mRateDriverAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tag's checked flag and redraws the grid. Unchecking the tag passes
                // false, but setSubmitState still enables submit if another tag is checked or the
                // memo has text.
                DriverRateResponse driverRateResp = mRateDriverAdapter.getItem(position);
                if (driverRateResp != null) {
                    driverRateResp.isChecked = !driverRateResp.isChecked;
                    mRateDriverAdapter.notifyDataSetChanged();
                    setSubmitState(driverRateResp.isChecked);
                }
            }
        });
        rateCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        driverRateSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a driver id is known from the extras or from
                // showDriverInfo.
                if (!TextUtils.isEmpty(mDriverId)) {
                    mDriverRatePresenter.onSubmit(mDriverId);
                }
            }
        });
    }

    /**
     * Fills stars 0 through size and empties the rest, so size 2 gives three full stars and two
     * empty ones. Stores size and a picked flag on the star layout for driverStarCount and
     * isRateDriver. Then reveals the memo box, tag grid and submit button if they are still GONE.
     */
    private void refreshStar(int size) {
        for (int i = 0; i < 5; i++) {
            if (i <= size) {
                ((ImageView) driverRateLlContainer.getChildAt(i)).setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.full_star));
            } else {
                ((ImageView) driverRateLlContainer.getChildAt(i)).setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.empty_star));
            }
        }
        driverRateLlContainer.mSize = size;
        driverRateLlContainer.isAddStart = true;

        if (driverRateRlEdt.getVisibility() == View.GONE) {
            driverRateRlEdt.setVisibility(View.VISIBLE);
        }
        if (driverRateGv.getVisibility() == View.GONE) {
            driverRateGv.setVisibility(View.VISIBLE);
        }
        if (driverRateSubmitTv.getVisibility() == View.GONE) {
            driverRateSubmitTv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 展示司乘信息
     */
    @Override
    public void showDriverInfo(DriverMsgResponse driverCommentResult) {
        // Takes the id from info.driverId when info is present; otherwise any id from the extras
        // is kept.
        if (driverCommentResult.info != null) {
            mDriverId = driverCommentResult.info.driverId + "";
        }
        // With no id from either source, the page closes, because submit would never proceed.
        if (TextUtils.isEmpty(mDriverId)) {
            finish();
        }
    }

    @Override
    public void startLoadingLayout() {
    }

    @Override
    public void stopLoadingLayout() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoadingLayout() {
        mLoadingLayout.stopLoading();
        showToast(R.string.driver_rate_network_connect_exception);
    }

    @Override
    public void setInfoVisible() {

    }

    @Override
    public void showInfo(String msg) {

    }

    @Override
    public void showDriverRateText(String rateText) {
        // Replaces the description with the level row and shows the presenter's text for the
        // chosen rating.
        driverRateDescTv.setVisibility(View.INVISIBLE);
        driverRateJustifyLayout.setVisibility(View.VISIBLE);
        driverRateTvLvl.setText(rateText);
    }

    @Override
    public void setDriverAdapter(List<DriverRateResponse> driverRate) {
        // Keeps mDriverRate in step with the list handed to the adapter, then redraws the grid.
        mDriverRate.clear();
        mDriverRate.addAll(driverRate);
        mRateDriverAdapter.setList(driverRate);
        mRateDriverAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDriverRateLayout() {
        // Same reveal steps as the end of refreshStar, for when the presenter decides the rating
        // area should show.
        if (driverRateRlEdt.getVisibility() == View.GONE) {
            driverRateRlEdt.setVisibility(View.VISIBLE);
        }
        if (driverRateGv.getVisibility() == View.GONE) {
            driverRateGv.setVisibility(View.VISIBLE);
        }
        if (driverRateSubmitTv.getVisibility() == View.GONE) {
            driverRateSubmitTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isRateDriver() {
        // True only after refreshStar has run, that is, after a star tap on this screen.
        return driverRateLlContainer.isAddStart;
    }

    @Override
    public int driverStarCount() {
        // Zero-based index of the last tapped star, as stored by refreshStar.
        return driverRateLlContainer.mSize;
    }

    @Override
    public String driverRateText() {
        return driverRateEdtMemo.getText().toString();
    }

    @Override
    public RateDriverAdapter getRateDriverAdapter() {
        return mRateDriverAdapter;
    }


    /**
     * 设置提交button状态
     */
    @Override
    public void setSubmitState(boolean status) {
        // Any checked tag, or memo text, enables submit whatever status is passed; only when
        // neither holds does status decide. For example, status false with a three-character memo
        // still enables submit.
        if (mRateDriverAdapter != null && mRateDriverAdapter.hasCheckedItem()) {
            driverRateSubmitTv.setEnabled(true);
        } else if (editTxtLength > 0) {
            driverRateSubmitTv.setEnabled(true);
        } else {
            driverRateSubmitTv.setEnabled(status);
        }
    }


    /**
     * 结束当前页面，跳回上一个页面
     */
    @Override
    public void finishPage() {
        //评论完毕通知订单
        mDriverRatePresenter.notifyOrder();
        // Returns RESULT_OK with the order number so the calling screen knows which order was
        // rated.
        setResult(RESULT_OK, new Intent().putExtra("orderNo", mOrderNo));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open progress dialog and detaches the memo listener as the activity goes
        // away.
        closePDialog();
        driverRateEdtMemo.removeTextChangedListener();
    }

    /**
     * Puts a 15 px gap on the left and right of each grid cell and the given space below it (0
     * here).
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 15;
            outRect.right = 15;
            outRect.bottom = space;
        }
    }

    /**
     * Converts dp to pixels through TypedValueUtil, and returns 0 if that throws.
     */
    private int dp2px(int dp) {
        int px;
        try {
            px = (int) TypedValueUtil.setDimension(getContext(), TypedValue.COMPLEX_UNIT_DIP, dp);
        } catch (Exception e) {
            px = 0;
        }
        return px;
    }
}
