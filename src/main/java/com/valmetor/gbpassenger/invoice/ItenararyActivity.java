/*
 * Shows a paged list of the passenger's trip orders for a chosen month, lets the user tick up to
 * 50 of them, and submits the ticked orders with an email address. The activity owns the views and
 * the selection state. ItenararyPresenter makes the network calls and reports back through the
 * ItenararyContract.ItenararyView callbacks implemented here. Pull-to-refresh, the adapter's
 * load-more, the month filter and the reload button all go through getElectroinTrip. Its third
 * argument decides whether the list is replaced (first page) or appended to (next page).
 */
package com.valmetor.gbpassenger.invoice;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.invoice.adapter.ItenararyAdapter;
import com.valmetor.gbpassenger.invoice.controller.ItenararyContract;
import com.valmetor.gbpassenger.invoice.data.ItenararyResponse;
import com.valmetor.gbpassenger.mytrip.widget.FilterDatePickerDialog;
import com.valmetor.gbpassenger.util.SimpleTextWatcher;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrClassicFrameLayout;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrDefaultHandler;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrFrameLayout;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrHandler;
import com.valmetor.gbpassenger.widget.refreshlayout.util.PtrLocalDisplay;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 电子行程
 */
public class ItenararyActivity extends BaseTitleBarActivityWithUIStuff implements PtrHandler,
        ItenararyContract.ItenararyView, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Matches a local part of word characters and listed symbols, optionally in dot-separated
     * groups, then "@", then one or more dot-terminated labels and a final label, where each label
     * starts and ends with a word character. Pattern.matches in checkLegalEmail requires the whole
     * trimmed input to fit.
     */
    public static final String REGEX_EMAIL = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
    private EditText mEtEmail;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private ItenararyAdapter mAdapter;
    private Button mBtnSubmit;
    // 展示数据
    private List<ItenararyResponse.OrderListBean> mShowOrderList = new ArrayList<>();
    // 选中
    private List<ItenararyResponse.OrderListBean> mSelectedList = new ArrayList<>();
    /**
     * Created in initObjects; initData, the reload button and every listener call it, so it must
     * exist before initData runs.
     */
    private ItenararyPresenter mPresenter;
    private LoadingLayout mLoadingLayout;
    private LinearLayout mItenararyTitleLL;

    private TextView mChooseTimeTextView;
    private FilterDatePickerDialog mFilterDateDialog;
    // 电子行程的日期
    private String mSelectedData = "";
    private LinearLayout mFilterTime;
    // 全部已加载
    private TextView mTvLoadAll;
    private CardView mLLSelectedPoint;

    /**
     * Opens this screen with an empty bundle; parseBundle reads nothing from it.
     */
    public static void start(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, ItenararyActivity.class, false, bundle);
    }


    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_itenarary;
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
    }

    @Override
    protected void findViews() {
        mPtrFrameLayout = (PtrClassicFrameLayout)
                findViewById(R.id.refresh_itenarary);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_itenarary);
        mEtEmail = (EditText) findViewById(R.id.et_itenarary_email);
        mBtnSubmit = (Button) findViewById(R.id.btn_itenarary_commit);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mItenararyTitleLL = (LinearLayout) findViewById(R.id.layout_itenarary_title_ll);
        mChooseTimeTextView = (TextView) findViewById(R.id.tv_itenarary_time);
        mFilterTime = (LinearLayout) findViewById(R.id.layout_itenarary_top);
        mTvLoadAll = (TextView) findViewById(R.id.tv_load_all);
        mLLSelectedPoint = (CardView) findViewById(R.id.ll_select_point);
        // The loading layout stays up until the presenter calls stopLoadingLayout or
        // faildLoadingLayout after the first request finishes.
        mLoadingLayout.startLoading();
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingLayout.startLoading();
                // Retries the first page for the month currently in mSelectedData, which is empty
                // until a month is picked.
                mPresenter.getElectroinTrip(false, mSelectedData, true);
            }
        });


    }

    @Override
    protected void initObjects() {
        TopBarLeftBackAndRightTextAdapter topbarAdapter = new TopBarLeftBackAndRightTextAdapter(this);
        mTopbarView.setAdapter(topbarAdapter);
        setTitle(" ");
        mPresenter = new ItenararyPresenter(this);
        initRecyclerView();
        // Raises the title bar above the list by the elevation dimension, using ViewCompat.
        ViewCompat.setElevation(mItenararyTitleLL, getResources().getDimension(R.dimen.elevation));
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(PtrLocalDisplay.dp2px(8)));
        // mShowOrderList is handed to the adapter, and the item click handler indexes it by the
        // clicked position to read and flip isSelected.
        mAdapter = new ItenararyAdapter(mShowOrderList);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Turns load-more off when the rows do not fill the screen, so a short list does not
        // trigger a page request. getTripList repeats this after each replacement.
        mAdapter.disableLoadMoreIfNotFullPage();
        // Reuses the trip list's empty layout and hides its start-new-trip button, which does not
        // apply here.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.mytrip_empty_view, null);
        headerView.findViewById(R.id.mytrip_start_new_trip).setVisibility(View.GONE);
        mAdapter.setEmptyView(headerView);
    }

    @Override
    protected void initData() {
        mPresenter.getElectroinTrip(false, mSelectedData, true);

    }

    @Override
    protected void setListener() {
        mPtrFrameLayout.setPtrHandler(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mEtEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Submit is enabled only when the email is non-empty and at least one order is
                // ticked. The item click handler recomputes the same rule from the other side.
                if (!TextUtils.isEmpty(editable) && mSelectedList.size() > 0) {
                    mBtnSubmit.setEnabled(true);
                } else {
                    mBtnSubmit.setEnabled(false);
                }
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input gets a toast, input failing REGEX_EMAIL gets a non-cancelable
                // dialog, and only a matching address reaches the presenter along with the ticked
                // orders.
                final String email = mEtEmail.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    showToast(R.string.mytrip_no_input_email);
                } else if (!checkLegalEmail(email)) {
                    SYDialogUtil.showDialog(ItenararyActivity.this, new SYDialog.MessageDialogBuilder(ItenararyActivity.this)
                            .setCancelable(false)
                            .setTitle(getString(R.string.txt_tip))
                            .setMessage(getString(R.string.mytrip_email_legal_failed))
                            .setTitleStyle(Typeface.BOLD)
                            .addAction(0, getString(R.string.app_ok), Typeface.NORMAL, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            }));
                } else {
                    mPresenter.pointElectroin(email, mSelectedList);
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking toggles the row. Unticking drops every selected entry with the same
                // orderNo. Ticking appends first, then enforces the cap: with 50 already ticked,
                // the 51st makes the size 51, remove(50) drops that newest entry, a toast is shown
                // and the row's flag stays false.
                if (mShowOrderList.get(position).isSelected) {
                    mShowOrderList.get(position).isSelected = false;
                    removeUnSelected(mShowOrderList.get(position));
                } else {
                    mSelectedList.add(mShowOrderList.get(position));
                    if (mSelectedList.size() > 50) {
                        showToast(R.string.electrion_trip_most);
                        mSelectedList.remove(50);
                    } else {
                        mShowOrderList.get(position).isSelected = true;
                    }
                }
                if (mSelectedList.size() > 0 && !TextUtils.isEmpty(mEtEmail.getText())) {
                    mBtnSubmit.setEnabled(true);
                } else {
                    mBtnSubmit.setEnabled(false);
                }
                // A full rebind redraws the row's checkbox state after isSelected changed.
                mAdapter.notifyDataSetChanged();
            }
        });
        mFilterTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterTimeDialog();
            }
        });
    }

    private void removeUnSelected(ItenararyResponse.OrderListBean orderList) {
        // Walks backwards so that removing an entry does not shift an index still to be visited,
        // and removes every entry whose orderNo matches.
        for (int i = mSelectedList.size() - 1; i >= 0; i--) {
            if (mSelectedList.get(i).orderNo.equals(orderList.orderNo)) {
                mSelectedList.remove(i);
            }
        }
    }

    @Override
    public void stopWidgetRefresh() {
        // Closes the pull header after a 500 ms delay rather than at once. The presenter calls
        // this after every list request, success or failure.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.refreshComplete();
            }
        }, 500);
    }

    @Override
    public void showLoadAll() {
        mTvLoadAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadAll() {
        mTvLoadAll.setVisibility(View.GONE);
    }

    @Override
    public void hideSelectedLL() {
        mLLSelectedPoint.setVisibility(View.GONE);
    }

    @Override
    public void showSelectedLL() {
        mLLSelectedPoint.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh drops the whole selection and disables submit before page 0 is reloaded,
        // because the rows are about to be replaced with new objects. The typed email is kept.
        mSelectedList.clear();
        mBtnSubmit.setEnabled(false);
        mPresenter.getElectroinTrip(false, mSelectedData, true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Passing isFirstLoad false makes the presenter advance its page counter and append the
        // rows.
        mPresenter.getElectroinTrip(false, mSelectedData, false);
    }


    private void showFilterTimeDialog() {
        // Built once and reused, so the same listener serves every later pick.
        if (mFilterDateDialog == null) {
            mFilterDateDialog = new FilterDatePickerDialog();
            mFilterDateDialog.setOnSelectedListener(new FilterDatePickerDialog.OnSelectedListener() {
                @Override
                public void onSelected(Date start, Date end) {
                    // Only the end of the picked range is used. It is sent as a four-digit year,
                    // hyphen and two-digit month, and shown with the Chinese year and month
                    // suffixes.
                    SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                    mSelectedData = sFormat.format(end);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
                    mChooseTimeTextView.setText(format.format(end));
                    // isSelected true tells the presenter that an empty result for this month must
                    // clear the list rather than end a load-more.
                    mPresenter.getElectroinTrip(true, mSelectedData, true);
                }
            });
        }
        mFilterDateDialog.show(getSupportFragmentManager(), "FilterDialog");
    }

    private boolean checkLegalEmail(String email) {
        return Pattern.matches(REGEX_EMAIL, email);
    }

    @Override
    public void getTripList(List<ItenararyResponse.OrderListBean> orderList) {
        // Replaces the whole list, as used for page 0, and then re-checks whether load-more should
        // stay off for a short list.
        mAdapter.getData().clear();
        mAdapter.addData(orderList);
        mAdapter.notifyDataSetChanged();
        mAdapter.disableLoadMoreIfNotFullPage();


    }

    @Override
    public void notifyElectrionData(boolean canLoadMore, List<ItenararyResponse.OrderListBean> orderList) {
        // Appends a next page. canLoadMore true re-arms load-more for another request; false ends
        // it, and the false argument keeps the end footer visible.
        mAdapter.addData(orderList);
        if (canLoadMore) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd(false);
        }
    }

    @Override
    public void showPointDialog(final boolean isFinish, String msg) {
        // Used for the submit result: when isFinish is true, dismissing the dialog also closes
        // this screen.
        SYDialogUtil.showDialog(getContext(), new SYDialog.MessageDialogBuilder(getContext())
                .setMessage(msg)
                .addAction(0, getString(R.string.app_know), Typeface.NORMAL, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                        if (isFinish) {
                            finish();
                        }
                    }
                }));
    }

    @Override
    public void stopLoadingLayout() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void faildLoadingLayout() {
        mLoadingLayout.failedLoading();
    }
}
