package com.valmetor.gbpassenger.billquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.mytrip.TripSteps;
import com.valmetor.gbpassenger.setting.HqFeeArgusFeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.backend.BackendState;

/**
 * A finished self-paid trip's fee detail (BillDetailActivity) → 费用异议 → BillObjectionActivity; a company-paid
 * trip's details → 费用异议 → HqFeeArgusFeedBackActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BillObjectionTest {

    @Test
    public void objectionWithOwnReasonIsStoredAndItsProgressShows() {
        String phone = "13800001701";
        // The second argument false gives a self-paid trip; the company-paid test passes true.
        BackendState.Order order = TripSteps.settledOrder(phone, false);
        Activity detail = TripSteps.finishedDetail(phone, order);
        // The rider paid it: labelled so, and not offered to move to private payment.
        assertTrue(AppDriver.texts(detail).contains(detail.getString(R.string.post_pay_fee_type_title)));
        assertFalse(AppDriver.texts(detail).contains(detail.getString(R.string.to_private_pay_title)));
        // Goes from the details through the fee detail screen to the objection screen, and returns
        // once the reason list shows "多收费用".
        BillObjectionActivity objection = objectionScreen(detail);
        View decor = objection.getWindow().getDecorView();

        // "其他" needs the user's own words, at least five characters (the screen's own checks).
        TripSteps.tap(decor, "其他");
        // The free-text field is asserted visible only after "其他" is tapped.
        EditText other = objection.findViewById(R.id.bill_text);
        assertTrue(other.isShown());
        // Submitting with the field empty is refused with the ask-for-a-reason toast.
        objection.findViewById(R.id.bill_submit_question).performClick();
        assertEquals(objection.getString(R.string.bill_input_question_reason), ShadowToast.getTextOfLatestToast());
        // "太贵了" is three characters, under the five required, so this click gets the reason-length
        // toast instead.
        other.setText("太贵了");
        AppDriver.pause(1100);
        objection.findViewById(R.id.bill_submit_question).performClick();
        assertEquals(objection.getString(R.string.bill_resson_bill_question), ShadowToast.getTextOfLatestToast());
        // This memo is twelve characters, so it passes both checks and the request goes to the
        // backend.
        other.setText("等红灯也计了很久的时长费");
        AppDriver.pause(1100);
        objection.findViewById(R.id.bill_submit_question).performClick();
        // waitUntil reports whether the condition came true in time, so the assert fails if the
        // screen never finishes.
        assertTrue(AppDriver.waitUntil(objection::isFinishing));
        assertEquals(objection.getString(R.string.bill_txt_bill_commit), ShadowToast.getTextOfLatestToast());
        @SuppressWarnings("unchecked")
        Map<String, Object> stored = (Map<String, Object>) order.data.get("objection");
        assertNotNull(stored);
        assertEquals("其他", stored.get("dissentType"));
        assertEquals("等红灯也计了很久的时长费", stored.get("dissentMemo"));

        // Back on the trip: the fee detail now offers the objection's progress instead.
        AppDriver.pause(1100);
        // The fee detail screen is reopened from the same trip details; with an objection stored,
        // it offers the progress link where the objection title was before.
        Activity bill = feeDetail(detail);
        String progress = bill.getString(R.string.bill_check_question_info_process);
        assertTrue(AppDriver.waitUntil(() -> TripSteps.find(bill.getWindow().getDecorView(), progress) != null));
        TripSteps.tap(bill.getWindow().getDecorView(), progress);
        // Tapping the progress text opens BillObjectionDealActivity, which should list the reason
        // that was submitted.
        Activity deal = AppDriver.follow(BillObjectionDealActivity.class);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(deal).toString().contains("其他")));
        AppDriver.print(deal);
    }

    @Test
    public void aSecondObjectionIsRefused() {
        String phone = "13800001702";
        BackendState.Order order = TripSteps.settledOrder(phone, false);
        BillObjectionActivity objection = objectionScreen(TripSteps.finishedDetail(phone, order));
        // Meanwhile the order got an objection from the user's other phone.
        order.data.put("objection", new java.util.HashMap<>(java.util.Collections.singletonMap("dissentType", "司机绕路")));
        TripSteps.tap(objection.getWindow().getDecorView(), "多收费用");
        objection.findViewById(R.id.bill_submit_question).performClick();
        // The refusal toast arrives after the request completes, so the test polls for it rather
        // than reading it at once.
        assertTrue(AppDriver.waitUntil(() -> objection.getString(R.string.bill_txt_not_commit_again).equals(ShadowToast.getTextOfLatestToast())));
        // The stored objection keeps its first reason, not the "多收费用" tapped on this screen.
        assertEquals("司机绕路", ((Map<?, ?>) order.data.get("objection")).get("dissentType"));
    }

    /** Leaving the screen and coming back reloads the reasons with none chosen: the reason chosen before is not sent unseen. */
    @Test
    public void reasonsReloadedOnReturnDropTheHiddenChoice() {
        String phone = "13800001704";
        BackendState.Order order = TripSteps.settledOrder(phone, false);
        BillObjectionActivity objection = objectionScreen(TripSteps.finishedDetail(phone, order));
        TripSteps.tap(objection.getWindow().getDecorView(), "多收费用");
        View submit = objection.findViewById(R.id.bill_submit_question);
        // Choosing a reason enables submit; the rest of the test shows a reload undoes this.
        assertTrue(submit.isEnabled());

        androidx.recyclerview.widget.RecyclerView reasons = objection.findViewById(R.id.bill_lv_question);
        // The current adapter is kept so the test can tell when the list is rebuilt, which happens
        // when its adapter is replaced.
        Object shown = reasons.getAdapter();
        // Pausing and then resuming the activity stands for leaving the screen and coming back;
        // the resume reloads the reasons.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(objection);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(objection);
        assertTrue(AppDriver.waitUntil(() -> reasons.getAdapter() != shown));
        // No reason is chosen in the new list, so submit is disabled again.
        assertFalse(submit.isEnabled());
        AppDriver.pause(1100);
        // The click is made anyway, so the test shows that nothing reaches the backend while
        // submit is disabled.
        submit.performClick();
        AppDriver.pause(500);
        assertEquals(null, order.data.get("objection"));
    }

    /**
     * A settled company-paid trip awaits the rider's word on its fee: its details offer 确认费用 (the button that accepts
     * it) beside 费用异议, which sends the objection.
     */
    @Test
    public void companyTripFeeObjectionFromItsDetails() {
        String phone = "13800001703";
        // Passing true gives a company-paid trip, whose details show the objection entry and the
        // confirm-fee button.
        BackendState.Order order = TripSteps.settledOrder(phone, true);
        Activity detail = TripSteps.finishedDetail(phone, order);
        View argus = detail.findViewById(R.id.complete_order_see_fees_argus);
        // The details screen shows its buttons only after loading, so the test waits for the
        // objection entry.
        assertTrue(AppDriver.waitUntil(argus::isShown));
        TextView confirm = detail.findViewById(R.id.commit_business_order_pay_tv);
        assertTrue(confirm.isShown());
        assertEquals("确认费用", confirm.getText().toString());
        argus.performClick();
        HqFeeArgusFeedBackActivity fee = AppDriver.follow(HqFeeArgusFeedBackActivity.class);
        ((EditText) fee.findViewById(R.id.feed_back_edit_input)).setText("高速费不该由公司出");
        fee.findViewById(R.id.feed_back_btn_confirm).performClick();
        // Confirming the feedback raises a dialog; the feedback is sent only after its OK button
        // is tapped.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TripSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), fee.getString(R.string.app_ok));
        assertTrue(AppDriver.waitUntil(fee::isFinishing));
        // Company-trip objections are stored as plain text under "dissent", not as a map like the
        // self-paid ones.
        assertEquals("高速费不该由公司出", order.data.get("dissent"));
    }

    /**
     * Waits for the trip details' see-fees link, clicks it and returns the BillDetailActivity it
     * opens.
     */
    private static BillDetailActivity feeDetail(Activity detail) {
        View fees = detail.findViewById(R.id.complete_order_see_fees_detail);
        AppDriver.waitUntil(fees::isShown);
        fees.performClick();
        return AppDriver.follow(BillDetailActivity.class);
    }

    /**
     * Opens the fee detail screen, waits for and taps the objection title text, then waits for the
     * reason list. The tests rely on "多收费用" being listed before they tap it.
     */
    private static BillObjectionActivity objectionScreen(Activity detail) {
        BillDetailActivity bill = feeDetail(detail);
        String right = bill.getString(R.string.bill_txt_bill_question_right_title);
        assertTrue(AppDriver.waitUntil(() -> TripSteps.find(bill.getWindow().getDecorView(), right) != null));
        TripSteps.tap(bill.getWindow().getDecorView(), right);
        BillObjectionActivity objection = AppDriver.follow(BillObjectionActivity.class);
        AppDriver.waitUntil(() -> TripSteps.find(objection.getWindow().getDecorView(), "多收费用") != null);
        AppDriver.print(objection);
        return objection;
    }
}
