/*
 * Lets the passenger pick one objection reason for an order's bill and submit it through
 * BillObjectionPresenter, which reports back through the BillObjectionContract.View callbacks.
 * Each onResume with network access asks the presenter for the reason list, and setBillQuestions
 * rebuilds the list and clears any earlier choice. Tapping an item toggles it as the single
 * selection and enables or disables the submit button, and choosing the BILL_TXT_OTHER_ID reason
 * reveals a text box that must then hold at least five characters. A success code in
 * dealBillQuestion posts an exit BillObjectionEvent, sends an "order_argument_feedback" local
 * broadcast with the order number, and finishes.
 */
package com.valmetor.gbpassenger.billquestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.NetUtil;
import cn.xuhao.android.lib.utils.SoftInputUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.billquestion.adapter.BillObjectionAdapter;
import com.valmetor.gbpassenger.billquestion.data.BillObjectionBean;
import com.valmetor.gbpassenger.data.eventdata.BillObjectionEvent;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.widget.AdaptiveLinearLayoutManager;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillObjectionActivity extends BaseTitleBarActivityWithUIStuff implements BillObjectionContract.View {
    /**
     * The reason id that reveals the free-text box and requires typed text; it is compared by
     * equals against each reason's id.
     */
    public static String BILL_TXT_OTHER_ID = "7";
    private String mSelectedQuestionItem = "";
    /**
     * Id of the selected reason; "" before any choice and null after deselecting, and the submit
     * check treats both as nothing chosen.
     */
    private String mPostId = "";
    private String mOther = "";
    private String mOrderNo = "";
    private RecyclerView mListView;
    private BillObjectionAdapter mAdapter;
    /**
     * Reasons from the latest successful response; their selectedQuestionTag flags hold the
     * selection that the adapter draws.
     */
    private List<BillObjectionBean.ReasonsBean> mReasonsBeen;
    private EditText mEditOther;
    private LoadingLayout mLoadingLayout;
    private Button mSubmit;
    private BillObjectionPresenter mBillObjectionPresenter;

    private View topTitleView;
    private ScrollView contentScrollview;

    public static void start(Context context, String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        IntentUtil.redirect(context, BillObjectionActivity.class, false, bundle);
    }


    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_bill_objection;
    }

    @Override
    protected void findViews() {
        topTitleView = (View) findViewById(R.id.bill_choose_question_top_layout);
        contentScrollview = (ScrollView) findViewById(R.id.content_scrollview);
        mEditOther = (EditText) findViewById(R.id.bill_text);
        mListView = (RecyclerView) findViewById(R.id.bill_lv_question);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mLoadingLayout.startLoading();
        mSubmit = (Button) findViewById(R.id.bill_submit_question);
        // Stays disabled until a reason is tapped in the list.
        mSubmit.setEnabled(false);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mOrderNo = bundle.getString("orderNo");
        }
    }

    @Override
    protected void initObjects() {
        mBillObjectionPresenter = new BillObjectionPresenter(this);
    }

    @Override
    protected void initData() {
        setTitle("");
        TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topBarLeftBackAdapter);
        mEditOther.setVisibility(View.GONE);
        ViewCompat.setElevation(topTitleView, getResources().getDimension(R.dimen.elevation));
    }

    @Override
    protected void setListener() {

        // Retry after a failed load restarts the spinner and asks the presenter for the reasons
        // again.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingLayout.startLoading();
                mBillObjectionPresenter.getBillQuestions();
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOther = mEditOther.getText().toString();
                if (TextUtils.isEmpty(mPostId)) {
                    showToast(R.string.bill_choose_bill_question);
                } else if (BILL_TXT_OTHER_ID.equals(mPostId)) {
                    if (TextUtils.isEmpty(mOther)) {
                        showToast(R.string.bill_input_question_reason);
                    } else if (!TextUtils.isEmpty(mOther) && mOther.length() < 5) {
                        showToast(R.string.bill_resson_bill_question);
                    } else {
                        mBillObjectionPresenter.postBillQuestions(mOrderNo, mOther, mPostId);
                    }
                } else {
                    // Any text typed while the other reason was chosen is cleared, so only an
                    // empty content is sent with a regular reason.
                    mOther = "";
                    mBillObjectionPresenter.postBillQuestions(mOrderNo, mOther, mPostId);
                }
            }
        });
    }

    private void selectedQuestion(int position) {
        if (mReasonsBeen.get(position).id.equals(BILL_TXT_OTHER_ID)) {
            mEditOther.setVisibility(View.VISIBLE);
            // Posted so the scroll runs after the newly visible text box has been laid out,
            // bringing it into view.
            contentScrollview.post(new Runnable() {
                @Override
                public void run() {
                    contentScrollview.fullScroll(View.FOCUS_DOWN);
                }
            });
        } else {
            // Choosing a regular reason closes the keyboard and hides the text box again.
            SoftInputUtil.closeSoftInput(this);
            mEditOther.setVisibility(View.GONE);
        }

        // Keeps at most one reason flagged: tapping item 2 while item 0 is flagged clears item 0
        // and flags item 2.
        for (int i = 0; i < mReasonsBeen.size(); i++) {
            if (i == position) {
                mReasonsBeen.get(position).selectedQuestionTag = true;
            } else {
                mReasonsBeen.get(i).selectedQuestionTag = false;
            }
        }
        mSelectedQuestionItem = mReasonsBeen.get(position).name;
        mPostId = mReasonsBeen.get(position).id;
    }

    private void deleteSelectedQuestion(int position) {
        if (mReasonsBeen.get(position).id.equals(BILL_TXT_OTHER_ID)) {
            mEditOther.setVisibility(View.GONE);
        }
        mReasonsBeen.get(position).selectedQuestionTag = false;
        mSelectedQuestionItem = "";
        // Setting null rather than "" still reads as no reason, since the submit check uses
        // TextUtils.isEmpty.
        mPostId = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network connection, only a translated error for code 999 is shown and no
        // request is made.
        if (!NetUtil.isNetworkConnected(this)) {
            showToast(ErrorCodeTranslation.getErrorMsg(999));
        } else {
            // A missing or empty app version name closes the screen before any request is made.
            if (PaxApplication.PF.getVersionName() == null || "".equals(PaxApplication.PF.getVersionName())) {
                finish();
                return;
            }
            mBillObjectionPresenter.getBillQuestions();
        }
    }

    @Override
    public void startLoadingLayout() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void stopLoadingLayout() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoadingLayout() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void setBillQuestions(BillObjectionBean mBillObjectionBean) {
        // A response without a code is ignored, leaving the loading layout as it was.
        if (mBillObjectionBean.code == null) {
            return;
        }
        if ("0".equals(mBillObjectionBean.code)) {
            mLoadingLayout.stopLoading();
            // An empty reason list shows a toast and leaves the list and submit button untouched.
            if (mBillObjectionBean.data == null || mBillObjectionBean.data.size() <= 0) {
                showToast(getString(R.string.bill_no_bill_question));
                return;
            }
            mReasonsBeen = mBillObjectionBean.data;
            // Each successful load starts over with no reason chosen, so a resume discards any
            // earlier selection.
            mSelectedQuestionItem = "";
            mPostId = "";
            mEditOther.setVisibility(View.GONE);
            mSubmit.setEnabled(false);
            // A new adapter and item listener are built on every successful load and bound to the
            // same RecyclerView.
            mAdapter = new BillObjectionAdapter(mReasonsBeen);
            AdaptiveLinearLayoutManager mLayoutManager = new AdaptiveLinearLayoutManager(this);
            mLayoutManager.setOrientation(AdaptiveLinearLayoutManager.VERTICAL);
            mLayoutManager.setSmoothScrollbarEnabled(true);
            mListView.setLayoutManager(mLayoutManager);
            mListView.setHasFixedSize(true);
            mAdapter.bindToRecyclerView(mListView);
            mAdapter.notifyDataSetChanged();
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping an unselected item selects it and enables submit; tapping the
                    // selected one deselects it and disables submit.
                    if (!mReasonsBeen.get(position).selectedQuestionTag) {
                        selectedQuestion(position);
                        mSubmit.setEnabled(true);
                    } else {
                        deleteSelectedQuestion(position);
                        mSubmit.setEnabled(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // Non-zero codes are parsed as integers and shown as their translated message.
            showToast(ErrorCodeTranslation.getErrorMsg(Integer.parseInt(mBillObjectionBean.code)));
        }
    }

    @Override
    public void dealBillQuestion(int code) {
        if (code == 0) {
            showToast(getString(R.string.bill_txt_bill_commit));
            BillObjectionEvent mBillObjectionEvent = new BillObjectionEvent();
            mBillObjectionEvent.setToExit(true);
            // BillDetailActivity receives this event in closeCurrentPage and finishes, so both
            // screens close after a successful submit.
            EventBus.getDefault().post(mBillObjectionEvent);
            Intent mIntent = new Intent();
            mIntent.setAction("order_argument_feedback");
            mIntent.putExtra("orderNo", mOrderNo);
            // Local broadcast carrying the order number for any receiver registered for
            // "order_argument_feedback".
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(mIntent);
            finish();
        } else if (code == 107) {
            showToast(getString(R.string.bill_txt_not_commit_again));
        } else {
            showToast(ErrorCodeTranslation.getErrorMsg(code));
        }
    }


}
