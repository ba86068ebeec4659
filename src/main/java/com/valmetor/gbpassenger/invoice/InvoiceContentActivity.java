/*
 * Shows a list of invoice content types fetched from the server, and returns the one the user taps
 * to the activity that launched this screen. initObjects builds the adapter around mList, and
 * initData binds it to the RecyclerView and starts the POST request. A successful response appends
 * its items to that same list and notifies the adapter. A row click reads the typeName at that
 * position from mList, sets it as an OK result under INTENT_INVOICE_CONTENT and finishes.
 */
package com.valmetor.gbpassenger.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.NetUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.invoice.adapter.InvoiceContentAdapter;
import com.valmetor.gbpassenger.invoice.data.InvoiceContentResponse;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class InvoiceContentActivity extends BaseTitleBarActivityWithUIStuff {

    /**
     * Extra key of the result Intent; its value is the chosen item's typeName string.
     */
    public static final String INTENT_INVOICE_CONTENT = "intent_invoice_content";
    private RecyclerView mRvList;
    /**
     * The same list instance is handed to InvoiceContentAdapter, so items added here appear after
     * notifyDataSetChanged, and click positions index straight into it.
     */
    private List<InvoiceContentResponse.InvoiceContentInfo> mList;
    private InvoiceContentAdapter mAdapter;
    private TopBarLeftBackAdapter topBarAdapter;

    /**
     * Launched for a result so the caller receives the choice; the bundle stays empty because
     * parseBundle reads nothing.
     */
    public static void start(Context context, int requestCode) {
        Bundle bundle = new Bundle();
        IntentUtil.redirectForResult(context, InvoiceContentActivity.class, false, bundle, requestCode);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_invoice_content;
    }

    @Override
    protected void findViews() {
        // 已处理
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // 没有传输值
    }

    @Override
    protected void initObjects() {
        mList = new ArrayList<>();
        mAdapter = new InvoiceContentAdapter(mList);
        topBarAdapter = new TopBarLeftBackAdapter(this);
    }

    @Override
    protected void initData() {
        mRvList = findViewById(R.id.invoice_content_list);
        setTitle(getResources().getString(R.string.invoice_make_type));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(linearLayoutManager);
        mRvList.setHasFixedSize(true);
        // Uses the adapter and top bar adapter built in initObjects, so initObjects must have run
        // before initData.
        mAdapter.bindToRecyclerView(mRvList);
        mTopbarView.setAdapter(topBarAdapter);
        // The request starts only after the list is wired to its adapter, so a response can be
        // shown as soon as it arrives.
        loadRemoteDate();
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Only the typeName goes back to the caller, not the whole InvoiceContentInfo.
                intent.putExtra(INTENT_INVOICE_CONTENT, mList.get(position).typeName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadRemoteDate() {
        // The dialog opens before the network check, so the offline branch must close it itself
        // before returning.
        showPDialog();
        if (! NetUtil.isNetworkConnected(this)) {
            closePDialog();
            showToast(getString(R.string.invoice_net_work_error));
            return;
        }
        PostRequest postRequest = PaxOk.post(RequestUrl.getInvoiceContentResult())
                                                     .params("version", PaxApplication.PF.getVersionName());
        // onAfter closes the dialog opened above once the call has finished.
        postRequest.execute(new JsonCallback<InvoiceContentResponse>(this) {
            @Override
            public void onSuccess(InvoiceContentResponse invoiceContentResponse, Call call, Response response) {
                if (invoiceContentResponse != null) {
                    // Code 0 is success. A null or empty typeList leaves the list unchanged and
                    // shows a toast instead. Codes 1, -100 and 106 show their translated message,
                    // and any other code shows nothing.
                    if (invoiceContentResponse.returnCode == 0) {
                        if (invoiceContentResponse.typeList != null && !invoiceContentResponse.typeList.isEmpty()) {
                            // addAll appends rather than replaces. Nothing else here writes to the
                            // list, which is empty until this point.
                            mList.addAll(invoiceContentResponse.typeList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showToast(getString(R.string.invoice_no_content));
                        }

                    } else if (invoiceContentResponse.returnCode == 1) {
                        showToast(ErrorCodeTranslation.getErrorMsg(invoiceContentResponse.returnCode));
                    } else if (invoiceContentResponse.returnCode == -100) {
                        showToast(ErrorCodeTranslation.getErrorMsg(invoiceContentResponse.returnCode));
                    } else if (invoiceContentResponse.returnCode == 106) {
                        showToast(ErrorCodeTranslation.getErrorMsg(invoiceContentResponse.returnCode));
                    }
                } else {
                    // A null body is reported with the message for code 999.
                    showToast(ErrorCodeTranslation.getErrorMsg(999));
                }
            }

            @Override
            public void onAfter(InvoiceContentResponse invoiceContentResponse, Exception e) {
                super.onAfter(invoiceContentResponse, e);
                closePDialog();
            }
        });
    }
}
