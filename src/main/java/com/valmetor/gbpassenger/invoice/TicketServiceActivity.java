/*
 * Shows a ticket-service screen with a top bar and three menu rows, and turns a tap on each row
 * into a launch of another screen. The work is split over the base activity's hooks: the layout
 * id, view lookup in findViews, the top-bar adapter in initObjects, and click wiring in
 * setListener, which needs the row fields that findViews fills. The first row opens a web page
 * whose address carries the login token, the second opens the itinerary list and the third opens
 * the invoice record list.
 */
package com.valmetor.gbpassenger.invoice;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.MoreItemView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TicketServiceActivity extends BaseActivityWithUIStuff {
    TopBarView mTopBarView;
    private MoreItemView mItemInvoice;
    private MoreItemView mItemItenarary;
    private MoreItemView mItemRecord;

    /**
     * Launches this screen through IntentUtil.redirect with an empty Bundle. parseBundle reads
     * nothing from it, so callers pass no extras.
     */
    public static void start(Context context){
        Class<TicketServiceActivity> cls = TicketServiceActivity.class;
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, cls, false, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_ticket_service;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = (TopBarView) findViewById(R.id.topbarview);
        mItemInvoice = (MoreItemView) findViewById(R.id.miv_ticket_service_invoice);
        mItemItenarary = (MoreItemView) findViewById(R.id.miv_ticket_service_itenarary);
        mItemRecord = (MoreItemView) findViewById(R.id.miv_ticket_service_record);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 15));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // quick double tap starts the target screen only once. observeOn keeps the start call on
        // the main thread.
        Subscription itemInvoice = RxView.clicks(mItemInvoice.getRootLayout())
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The page address is the bill URL with the current token added as a query
                        // parameter. For example, a URL ending in /bill with token abc gives
                        // /bill?token=abc.
                        WebViewActivity.start(TicketServiceActivity.this, false, RequestUrl.getBillAmount() + "?token=" + Login.getToken(), false);

                    }
                });
        // Each subscription is passed to the base activity's addSubscribe. The other two rows
        // follow the same throttled pattern and differ only in the screen they start.
        addSubscribe(itemInvoice);

        Subscription itemItenarary = RxView.clicks(mItemItenarary.getRootLayout())
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        ItineraryNewActivity.start(TicketServiceActivity.this);
                    }
                });
        addSubscribe(itemItenarary);

        Subscription itemRecord = RxView.clicks(mItemRecord.getRootLayout())
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        InvoiceListNewActivity.start(TicketServiceActivity.this);
                    }
                });
        addSubscribe(itemRecord);
    }

}
