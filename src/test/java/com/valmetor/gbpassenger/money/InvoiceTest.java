package com.valmetor.gbpassenger.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.invoice.InvoiceContentActivity;
import com.valmetor.gbpassenger.invoice.InvoiceEditElectronicFragment;
import com.valmetor.gbpassenger.invoice.InvoiceEditInfoActivity;
import com.valmetor.gbpassenger.invoice.InvoiceEditPaperFragment;
import com.valmetor.gbpassenger.invoice.InvoiceListNewActivity;
import com.valmetor.gbpassenger.invoice.ItineraryNewActivity;
import com.valmetor.gbpassenger.invoice.TicketServiceActivity;
import com.valmetor.gbpassenger.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.backend.BackendState;

/** Invoices for finished trips, from the wallet's 开发票 (ticket service). */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    /**
     * Set by ticketService() and read later for order numbers and for the invoiceId written onto
     * the order.
     */
    private BackendState.Order first, second;

    /** Two finished trips (36.50 + 20.00), login, wallet → 开发票. */
    private TicketServiceActivity ticketService(String phone) {
        // The user must exist before MoneySteps.trip looks it up by phone to obtain its
        // customerId.
        AppDriver.standin().state.userOrCreate(phone);
        // Status 50 is a finished trip; the two fees add up to the 56.50 that the form and the
        // trip list show.
        first = MoneySteps.trip(phone, 50, "国贸", "望京", "36.50");
        second = MoneySteps.trip(phone, 50, "望京", "首都机场", "20.00");
        MoneySteps.tap(MoneySteps.toWallet(phone), "开发票");
        return AppDriver.follow(TicketServiceActivity.class);
    }

    /** The invoice form; the ticket service's own entry is a web page, so the form opens by its start(). */
    private InvoiceEditInfoActivity form(TicketServiceActivity service) {
        InvoiceEditInfoActivity.start(service);
        InvoiceEditInfoActivity edit = AppDriver.follow(InvoiceEditInfoActivity.class);
        TextView amount = edit.findViewById(R.id.invoice_text_amount);
        // 36.50 + 20.00 = 56.50 is the invoiceable total; the form shows it only after its answer
        // arrives.
        assertTrue(AppDriver.waitUntil(() -> amount.getText().toString().contains("56.50")));
        return edit;
    }

    private static void type(InvoiceEditInfoActivity edit, int id, String text) {
        ((EditText) edit.findViewById(id)).setText(text);
    }

    private static String submit(InvoiceEditInfoActivity edit, int button) {
        // Without the reset, a toast from an earlier step would end the wait at once and be
        // returned as this click's answer.
        ShadowToast.reset();
        AppDriver.pause(100);
        edit.findViewById(button).performClick();
        // If no toast arrives, the wait gives up and null is returned, which then fails the
        // caller's assertEquals.
        AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void invoiceByAmountTakesTheTripsInOrderAndLeavesTheRest() {
        TicketServiceActivity service = ticketService("13800000061");
        InvoiceEditInfoActivity edit = form(service);
        // Two invoices of 25.00 each.
        type(edit, R.id.invoice_et_count, "2");
        type(edit, R.id.invoice_edit_many_amount, "25.00");
        // A single space, so the title field is not empty but holds no real text.
        type(edit, R.id.invoice_edit_title_elec, " ");
        type(edit, R.id.invoice_elec_edit_email, "caiwu@example.com");
        type(edit, R.id.invoice_elec_edit_phone, "13800000061");
        // The content row opens the content chooser, which returns its choice as an activity
        // result.
        edit.findViewById(R.id.invoice_layout_content).performClick();
        InvoiceContentActivity content = AppDriver.follow(InvoiceContentActivity.class);
        RecyclerView rv = content.findViewById(R.id.invoice_content_list);
        assertTrue(AppDriver.waitUntil(() -> MoneySteps.row(rv, "客运服务费") != null));
        MoneySteps.row(rv, "客运服务费").performClick();
        MoneySteps.returnResult(edit, content);
        assertEquals("客运服务费", ((TextView) edit.findViewById(R.id.invoice_text_content)).getText().toString());

        // A title of one space enables the button, but the screen's own check refuses it.
        assertTrue(edit.findViewById(R.id.invoice_elec_commit).isEnabled());
        assertEquals("请输入发票抬头", submit(edit, R.id.invoice_elec_commit));
        // The refused submit stored no invoice on the backend.
        assertTrue(AppDriver.standin().state.invoices.isEmpty());

        type(edit, R.id.invoice_edit_title_elec, "星河出行科技有限公司");
        assertEquals("提交成功", submit(edit, R.id.invoice_elec_commit));
        // A successful submit closes the form.
        assertTrue(AppDriver.waitUntil(edit::isFinishing));
        Map<String, Object> invoice = AppDriver.standin().state.invoices.get(0);
        assertEquals("星河出行科技有限公司", invoice.get("invoiceTitle"));
        // The first trip (36.50) and 13.50 of the second: 6.50 is left to invoice.
        assertEquals("50.00", invoice.get("amountString"));
        // 56.50 - 50.00 = 6.50 remains invoiceable.
        assertEquals("6.50", invoice.get("theRestAmountString"));
        // Order numbers are joined with a comma in trip order, first then second.
        assertEquals(first.orderNo + "," + second.orderNo, invoice.get("orderNos"));
        // The second trip, which was only partly invoiced, carries the new invoice's id.
        assertEquals(invoice.get("id"), second.data.get("invoiceId"));
        InvoiceEditInfoActivity.start(service);
        InvoiceEditInfoActivity again = AppDriver.follow(InvoiceEditInfoActivity.class);
        TextView left = again.findViewById(R.id.invoice_text_amount);
        // Reopening the form shows only the 6.50 left over as the invoiceable amount.
        assertTrue(AppDriver.waitUntil(() -> left.getText().toString().contains("6.50")));
        // Finishing the form brings the ticket service back on top, so its 开票记录 entry can be
        // tapped.
        again.finish();

        MoneySteps.tap(service, "开票记录");
        InvoiceListNewActivity list = AppDriver.follow(InvoiceListNewActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertTrue(AppDriver.waitUntil(() -> MoneySteps.row(rows, "50.00") != null));
        assertTrue(AppDriver.texts(list).contains("电子发票"));
        // The new invoice is listed as electronic and not yet issued.
        assertTrue(AppDriver.texts(list).contains("待开票"));
    }

    /** Opens invoicing by trips from the ticket service of phone and waits for its trips. */
    private ItineraryNewActivity tripList(String phone) {
        // Seeds the trips and logs in through ticketService(), which also sets first and second.
        TicketServiceActivity service = ticketService(phone);
        MoneySteps.tap(service, "按行程开票");
        ItineraryNewActivity trips = AppDriver.follow(ItineraryNewActivity.class);
        RecyclerView rv = trips.findViewById(R.id.recyclerview);
        // The first trip's row shows its start address, and that row appearing means the list has
        // loaded.
        assertTrue(AppDriver.waitUntil(() -> MoneySteps.row(rv, "国贸") != null));
        return trips;
    }

    @Test
    public void invoicingByTripsSendsTheChosenTripsToTheBillPage() {
        ItineraryNewActivity trips = tripList("13800000062");
        RecyclerView rv = trips.findViewById(R.id.recyclerview);
        // The invoiceable amount comes in its own answer: a trip chosen before it is in counts as over it (0), and the next choice is refused.
        TextView invoiceable = trips.findViewById(R.id.tv_itinerary_money);
        assertTrue(AppDriver.waitUntil(() -> invoiceable.getText().toString().contains("56.50")));
        MoneySteps.row(rv, "国贸").performClick();
        // MoneySteps.row only sees rows that are laid out, so the list is scrolled before the
        // second trip is looked up.
        MoneySteps.scrollToEnd(rv);
        assertTrue(AppDriver.waitUntil(() -> MoneySteps.row(rv, "首都机场") != null));
        MoneySteps.row(rv, "首都机场").performClick();
        AppDriver.pause(100);
        // Both trips are chosen: 36.50 + 20.00 = 56.50.
        assertEquals("共2个行程，合计56.50元", ((TextView) trips.findViewById(R.id.tv_all_itinerary_and_money)).getText().toString());
        trips.findViewById(R.id.btn_itenarary_commit).performClick();
        WebViewActivity web = AppDriver.follow(WebViewActivity.class);
        Intent i = web.getIntent();
        // The URL carries the amount without its trailing zero, 56.5, not 56.50.
        assertTrue(i.getStringExtra("url").contains("amount=56.5&"));
        // The bill page gets each chosen trip with its own invoice amount, in list order.
        assertEquals("{\"orderList\":[{\"orderNo\":\"" + first.orderNo + "\",\"invoiceAmount\":\"36.50\"},{\"orderNo\":\""
                + second.orderNo + "\",\"invoiceAmount\":\"20.00\"}]}", i.getStringExtra("orderList"));
    }

    /** The form's own checks, in their order (more than is invoiceable is among them), on both invoice pages. */
    @Test
    public void invoiceFormChecks() {
        InvoiceEditInfoActivity edit = form(ticketService("13800000063"));
        // All checks on the electronic page go through its commit button.
        int button = R.id.invoice_elec_commit;
        assertEquals("请输入开票金额", submit(edit, button));
        type(edit, R.id.invoice_edit_many_amount, "0.00");
        // An amount of zero is refused as invalid rather than as missing.
        assertEquals("请输入有效的开票金额", submit(edit, button));
        type(edit, R.id.invoice_edit_many_amount, "30");
        type(edit, R.id.invoice_et_count, "0");
        // A count of zero is refused before any other field is checked.
        assertEquals("请输入有效的发票张数", submit(edit, button));
        type(edit, R.id.invoice_et_count, "2");
        // Two invoices of 30 come to 60.00, above the 56.50 that can be invoiced, and the form
        // answers with the count-limit toast.
        assertEquals("发票张数超过上限", submit(edit, button));
        type(edit, R.id.invoice_et_count, "1");
        type(edit, R.id.invoice_edit_title_elec, "星河出行科技有限公司");
        assertEquals("请选择发票内容", submit(edit, button));
        ((TextView) edit.findViewById(R.id.invoice_text_content)).setText("客运服务费");
        type(edit, R.id.invoice_elec_edit_email, "caiwu@example");
        // An address without a domain suffix is refused.
        assertEquals("请输入正确的邮箱地址", submit(edit, button));
        type(edit, R.id.invoice_elec_edit_email, "caiwu@example.com");
        type(edit, R.id.invoice_elec_edit_phone, "1380000");
        // A seven-digit number is refused as a phone number.
        assertEquals("请输入正确的手机号", submit(edit, button));
        type(edit, R.id.invoice_elec_edit_phone, "13800000063");

        // The paper invoice page checks its recipient first.
        MoneySteps.tap(edit, "纸质发票");
        // Gives the page switch time to show the paper fragment.
        AppDriver.pause(300);
        View paper = null;
        // The paper page is a fragment of the form, so its view is taken from the fragment
        // manager.
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) if (f instanceof InvoiceEditPaperFragment) paper = f.getView();
        assertTrue(paper.isShown());
        ((EditText) paper.findViewById(R.id.invoice_edit_many_amount)).setText("20.00");
        ((EditText) paper.findViewById(R.id.invoice_et_count)).setText("1");
        ((EditText) paper.findViewById(R.id.invoice_edit_title)).setText("星河出行科技有限公司");
        ((TextView) paper.findViewById(R.id.invoice_text_content)).setText("客运服务费");
        // Every other required field is filled, so the missing recipient is the only thing the
        // check can refuse.
        assertEquals("请输入收件人", submit(edit, R.id.invoice_paper_commit));
    }

    /** The last invoice's buyer extras (two of four filled) are counted on the form in the highlight colour. */
    @Test
    public void invoiceFormShowsTheLastInvoicesBuyerExtrasInTheHighlightColour() {
        TicketServiceActivity service = ticketService("13800000064");
        BackendState st = AppDriver.standin().state;
        // Inserted at index 0 so it is taken as the last invoice. Of the four buyer extras, the
        // register address and phone are filled, and the bank and account are empty.
        st.invoices.add(0, st.record("customerId", st.user("13800000064").customerId, "invoiceType", 1, "status", 0,
                "invoiceNum", 1, "amountString", "10.00", "theRestAmountString", "46.50", "invoiceTitle", "星河出行科技有限公司",
                "invoiceContent", "客运服务费", "invoiceEmail", "caiwu@example.com", "phone", "13800000064",
                "registAddress", "北京市朝阳区望京街1号", "registPhone", "010-64000000", "openBank", "", "bankAccount", "",
                "createDate", String.valueOf(System.currentTimeMillis() / 1000), "express", "", "expressNo", ""));
        InvoiceEditInfoActivity edit = form(service);
        View elec = null;
        // The buyer status text lives in the electronic page's fragment view.
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) if (f instanceof InvoiceEditElectronicFragment) elec = f.getView();
        TextView buyer = elec.findViewById(R.id.invoice_buyer_status);
        assertTrue(AppDriver.waitUntil(() -> buyer.getText().toString().equals("已填写2项")));
        // The colour is compared as a full ARGB int, so the alpha byte must match as well.
        assertEquals(0xFFC8161D, buyer.getCurrentTextColor());
    }

    /** Coming back to the trip list (it reloads on resume) still shows the month header above the first trip. */
    @Test
    public void tripListKeepsTheFirstMonthHeaderAfterReload() {
        ItineraryNewActivity trips = tripList("13800000065");
        RecyclerView rv = trips.findViewById(R.id.recyclerview);
        assertTrue(firstRowShowsMonth(rv));
        // The adapter is kept so its data list can be compared before and after the reload.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The reload swaps in a new list object, so a change of identity shows that the reload has
        // finished.
        Object before = adapter.getData();
        // Pausing and resuming through instrumentation runs the activity's resume path, which
        // reloads the trips.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(trips);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(trips);
        assertTrue(AppDriver.waitUntil(() -> adapter.getData() != before));
        // Lets the list lay out the new rows before the first one is checked.
        AppDriver.pause(100);
        assertTrue(firstRowShowsMonth(rv));
    }

    private static boolean firstRowShowsMonth(RecyclerView rv) {
        // Null if no row is laid out at position 0, which counts as no header shown.
        View first = rv.getLayoutManager().findViewByPosition(0);
        return first != null && first.findViewById(R.id.tv_monthdate).getVisibility() == View.VISIBLE;
    }
}
