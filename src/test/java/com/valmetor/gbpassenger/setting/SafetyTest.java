/*
 * Exercises the security centre and the two feedback screens against the backend state. The
 * emergency-contact test first trips the add screen's two local checks and proves that nothing
 * reached the backend. It then adds a contact and sees it on the list after a pause and resume.
 * Finally it calls the police from the centre, which must both dial 110 and be recorded with its
 * contact notification. A second test removes a contact straight from the backend list and expects
 * the reloaded list to drop it. The third sends general feedback and a fee objection, each
 * rejected first for blank input.
 */
package com.valmetor.gbpassenger.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.main.AccountSteps;
import com.valmetor.gbpassenger.setting.emergencyselector.HqEmergencyContactsListActivity;
import com.valmetor.gbpassenger.setting.emergencyselector.HqEmergencySelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.xuhao.android.lib.widget.topbarview.TopBarView;
import standin.backend.BackendState;

/** Security centre (emergency contacts, one-key police) and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SafetyTest {
    @Test
    public void emergencyContactAddedAndOneKeyPolice() {
        Activity main = AccountSteps.mainAccepted("13800000081");
        BackendState.User u = AppDriver.standin().state.user("13800000081");
        AccountSteps.tapMenu(main, "安全中心");
        HqSecurityCenterActivity centre = AppDriver.follow(HqSecurityCenterActivity.class);
        // The centre must show its network-check, privacy and police entries before anything is
        // tapped.
        assertTrue(AppDriver.texts(centre).containsAll(java.util.Arrays.asList("网络检测", "隐私保护", "一键报警 110")));
        centre.findViewById(R.id.hq_security_center_emergency_person_view).performClick();
        AppDriver.pause(100);
        HqEmergencyContactsListActivity list = AppDriver.follow(HqEmergencyContactsListActivity.class);
        ((TopBarView) list.findViewById(R.id.topbarview)).getRightView().performClick();
        HqEmergencySelectorActivity add = AppDriver.follow(HqEmergencySelectorActivity.class);
        EditText name = add.findViewById(R.id.selected_contact_name), phone = add.findViewById(R.id.selected_contact_phone);

        // The screen's own checks: not one's own number, a name is needed.
        name.setText("李四");
        // The phone entered is the logged-in user's own number, which the screen rejects with a
        // toast.
        phone.setText("13800000081");
        add.findViewById(R.id.commit_add_contacts_btn).performClick();
        AppDriver.pause(100);
        assertEquals("乘车人不能是本人", ShadowToast.getTextOfLatestToast());
        // An empty name with a different phone hits the second check.
        name.setText("");
        phone.setText("13900000001");
        AppDriver.pause(1100);
        add.findViewById(R.id.commit_add_contacts_btn).performClick();
        AppDriver.pause(100);
        assertEquals("请输入乘车人姓名", ShadowToast.getTextOfLatestToast());
        // Both rejections stayed on the screen: the customer's backend contact list is still
        // empty.
        assertTrue(AppDriver.standin().state.contacts(u.customerId).isEmpty());

        name.setText("李四");
        AppDriver.pause(1100);
        add.findViewById(R.id.commit_add_contacts_btn).performClick();
        AppDriver.pause(100);
        // With a name and a different phone, the add screen finishes and shows its success toast,
        // and the backend holds exactly one contact with the entered phone.
        AppDriver.waitUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> stored = AppDriver.standin().state.contacts(u.customerId);
        assertEquals(1, stored.size());
        assertEquals("13900000001", stored.get(0).get("phone"));
        // Back on the list: it reloads on resume.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        AppDriver.waitUntil(() -> AppDriver.texts(list).contains("李四"));
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("13900000001"));

        // One-key police: the backend is told (and notifies the contact), then 110 is dialled.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppDriver.pause(1100);
        centre.findViewById(R.id.layout_call_110).performClick();
        AppDriver.pause(100);
        Intent call = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals("tel:110", call.getData().toString());
        // The backend records each police call in a policeCalls list on the user; the first record
        // must report notified as 1, now that a contact exists.
        AppDriver.waitUntil(() -> u.extra.get("policeCalls") != null);
        Map<?, ?> police = (Map<?, ?>) ((List<?>) u.extra.get("policeCalls")).get(0);
        assertEquals(1, police.get("notified"));
    }

    /** Back on the contacts list after its only contact was removed elsewhere (the user's other phone): the list empties. */
    @Test
    public void contactRemovedElsewhereLeavesTheList() {
        Activity main = AccountSteps.mainAccepted("13800000083");
        // The test keeps this user's backend contact list and edits it directly, as a change made
        // from another device would; the screen sees the added and the cleared entry only through
        // the backend.
        List<Map<String, Object>> stored = AppDriver.standin().state.contacts(AppDriver.standin().state.user("13800000083").customerId);
        stored.add(AppDriver.standin().state.record("name", "李四", "phone", "13900000001"));
        AccountSteps.tapMenu(main, "安全中心");
        HqSecurityCenterActivity centre = AppDriver.follow(HqSecurityCenterActivity.class);
        centre.findViewById(R.id.hq_security_center_emergency_person_view).performClick();
        HqEmergencyContactsListActivity list = AppDriver.follow(HqEmergencyContactsListActivity.class);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(list).contains("李四")));
        // Clearing the list while the screen is still showing it, then pausing and resuming, must
        // make the reload drop the row.
        stored.clear();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        assertTrue(AppDriver.waitUntil(() -> !AppDriver.texts(list).contains("李四")));
    }

    /** CustomerFeedBackActivity opens only from MainActivity (nothing opens it): its own start. */
    @Test
    public void feedbackAndFeeObjectionStored() {
        Activity main = AccountSteps.mainAccepted("13800000082");
        BackendState.User u = AppDriver.standin().state.user("13800000082");
        CustomerFeedBackActivity.start(main, false);
        CustomerFeedBackActivity fb = AppDriver.follow(CustomerFeedBackActivity.class);
        EditText input = fb.findViewById(R.id.feed_back_edit_input);
        // Text made only of spaces counts as empty: the confirm tap just raises the prompt toast
        // and sends nothing.
        input.setText("   ");
        fb.findViewById(R.id.feed_back_btn_confirm).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        input.setText("司机很准时车内干净");
        fb.findViewById(R.id.feed_back_btn_confirm).performClick();
        // The thanks text appearing marks the round trip; the backend keeps the content as the
        // user's first feedback entry.
        AppDriver.waitUntil(() -> AppDriver.texts(fb).contains("感谢您的反馈，我们会尽快处理"));
        Map<?, ?> stored = (Map<?, ?>) ((List<?>) u.extra.get("feedback")).get(0);
        assertEquals("司机很准时车内干净", stored.get("content"));
        // Confirming the thanks dialog closes the feedback screen.
        AccountSteps.tapText(fb, "确定");
        assertTrue(fb.isFinishing());

        // A fee objection on a finished order (opened from the trip part's order details).
        BackendState.Order order = AppDriver.standin().state.newOrder(u.customerId, 50);
        HqFeeArgusFeedBackActivity.start(main, order.orderNo, false);
        HqFeeArgusFeedBackActivity fee = AppDriver.follow(HqFeeArgusFeedBackActivity.class);
        ((EditText) fee.findViewById(R.id.feed_back_edit_input)).setText("  ");
        fee.findViewById(R.id.feed_back_btn_confirm).performClick();
        assertEquals("请输入费用疑问内容", ShadowToast.getTextOfLatestToast());
        ((EditText) fee.findViewById(R.id.feed_back_edit_input)).setText("高速费重复收取");
        fee.findViewById(R.id.feed_back_btn_confirm).performClick();
        // Unlike general feedback, a fee objection asks for confirmation before it is sent; only
        // after 确定 does the screen finish and the text land in the order's dissent field.
        assertTrue(AppDriver.texts(fee).contains("确认提交费用疑问？"));
        AccountSteps.tapText(fee, "确定");
        AppDriver.waitUntil(fee::isFinishing);
        assertEquals("高速费重复收取", order.data.get("dissent"));
    }
}
