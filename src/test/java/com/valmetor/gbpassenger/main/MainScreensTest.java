package com.valmetor.gbpassenger.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.login.LoginAnimationActivity;
import com.valmetor.gbpassenger.main.customermain.HqCustomerMainActivity;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The main screens (company home and drawer, private user, a scene's car use, message centre). */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    @Test
    public void companyHomeDrawerAndSceneCarUse() {
        // userType is not set for this phone, and this user lands on the drawer main screen;
        // compare privateUserGetsCustomerMain, which sets userType "0".
        Activity main = AccountSteps.mainAccepted("13800000021");
        assertTrue(main instanceof HqMainDrawerActivity);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.standin().state.user("13800000021").privacyAgreed));
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("快速用车")));
        assertTrue(AppDriver.texts(main).contains("星河出行科技有限公司"));

        AccountSteps.openDrawer(main);
        List<String> drawer = AppDriver.texts(main);
        assertTrue(drawer.toString(), drawer.contains("安全中心") && drawer.contains("申请审批") && drawer.contains("用户0021"));
        // The head icon is tapped again and frames are drawn so the drawer animation has run out
        // before the grid under it is tapped.
        main.findViewById(R.id.home_usecar_approval_company_iv).performClick();
        AccountSteps.frames(main);

        RecyclerView grid = main.findViewById(R.id.home_approval_module_list);
        // The first cell of the template grid opens that scene's car-use screen.
        grid.getChildAt(0).performClick();
        MainSubActivity sub = AppDriver.follow(MainSubActivity.class);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(sub).contains("立即用车")));
    }

    @Test
    public void privateUserGetsCustomerMain() {
        // Set before login, userType "0" sends the user to HqCustomerMainActivity instead of the
        // drawer main screen.
        AppDriver.standin().state.userOrCreate("13800000022").userType = "0";
        Activity main = AccountSteps.mainAccepted("13800000022");
        assertTrue(main instanceof HqCustomerMainActivity);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.standin().state.user("13800000022").privacyAgreed));
        // The city's tabs load (no "pick another city" prompt), and the message centre lists the notices.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).containsAll(java.util.Arrays.asList("立即用车", "预约用车", "接送机"))));
        // This text is the prompt the screen shows when the city has no service, so its absence
        // means the city's tabs loaded.
        assertTrue(!AppDriver.texts(main).contains("当前城市暂未开通服务，请选择其他城市"));
        ((cn.xuhao.android.lib.widget.topbarview.TopBarView) main.findViewById(R.id.main_top_bar)).getRightView().performClick();
        MsgCenterActivity msg = AppDriver.follow(MsgCenterActivity.class);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(msg).containsAll(java.util.Arrays.asList("服务升级通知", "安全出行提示"))));
    }

    /** More notices than one page (20): pulling up at the end loads the next page, and each notice is listed once. */
    @Test
    public void messageCentreLoadsTheNextPageOnce() {
        standin.backend.BackendState.User u = AppDriver.standin().state.userOrCreate("13800000023");
        u.userType = "0";
        List<Object> notices = new java.util.ArrayList<>();
        // 23 notices is more than one page of 20, so exactly 3 of them need a second page.
        for (int i = 1; i <= 23; i++) notices.add(standin.backend.Routes.map("advertTitle", "通知" + i, "advertDesc", "", "detailHref", ""));
        u.extra.put("notices", notices);
        Activity main = AccountSteps.mainAccepted("13800000023");
        ((cn.xuhao.android.lib.widget.topbarview.TopBarView) main.findViewById(R.id.main_top_bar)).getRightView().performClick();
        MsgCenterActivity msg = AppDriver.follow(MsgCenterActivity.class);
        RecyclerView rv = msg.findViewById(R.id.recyclerview);
        MsgCenterListAdapter list = (MsgCenterListAdapter) rv.getAdapter();
        // The first load fills exactly one page of 20 rows.
        assertTrue(AppDriver.waitUntil(() -> list.getData().size() == 20));
        // Scrolled to the last row, the list is pulled up past its footer and let go.
        rv.scrollToPosition(19);
        AppDriver.pause(100);
        android.view.View refresh = msg.findViewById(R.id.refresh);
        // MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState). This sends a
        // finger down at y 400, moves it to y 300 and then y 0, and lifts it at y 0, all at x 100:
        // a 400-pixel pull upward past the footer.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        assertTrue(AppDriver.waitUntil(() -> list.getData().size() > 20));
        // The pause gives a second, duplicate load time to land, so the counts below would catch
        // it.
        AppDriver.pause(300);
        java.util.Set<String> titles = new java.util.LinkedHashSet<>();
        for (com.valmetor.gbpassenger.main.data.AdvertHomeBean.AdvertListBean b : list.getData()) titles.add(b.advertTitle);
        // Having 25 rows and 25 distinct titles shows that no notice was appended twice.
        assertEquals(25, list.getData().size());
        assertEquals(25, titles.size());
        assertTrue(titles.contains("通知23"));
    }

    @Test
    public void decliningPrivacyLogsOut() {
        Activity main = AppDriver.loginToMain("13800000024");
        android.app.Dialog privacy = AppDriver.privacyDialog();
        assertTrue(AppDriver.texts(main).containsAll(java.util.Arrays.asList("确定", "退出")));
        // Declining the privacy terms logs the user out and returns to the login screen.
        privacy.findViewById(R.id.tv_disagree).performClick();
        AppDriver.follow(LoginAnimationActivity.class);
        // The logout request goes out after the login screen is shown, so the stand-in is waited on.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.standin().state.user("13800000024").token == null));
        assertTrue(!AppDriver.standin().state.user("13800000024").privacyAgreed);
    }

    /** The assistant switches to the boss from the drawer and back: each new main screen joins the push socket as its user. */
    @Test
    public void assistantSwitchesToBossAndBack() {
        Activity main = AccountSteps.mainAccepted("13800000025");
        standin.backend.StandinSocketPush push = AppDriver.standin().push;
        String assistant = AppDriver.standin().state.user("13800000025").customerId;
        // The main screen joins the push socket as the assistant before the menu is used.
        assertTrue(AppDriver.waitUntil(() -> push.isOnline(assistant)));
        AccountSteps.tapMenu(main, "助理");
        com.valmetor.gbpassenger.setting.assistant.AssistantBossSelectorActivity a =
                AppDriver.follow(com.valmetor.gbpassenger.setting.assistant.AssistantBossSelectorActivity.class);
        AppDriver.waitUntil(() -> AppDriver.texts(a).contains("张总"));
        RecyclerView bosses = a.findViewById(R.id.all_contacts);
        AppDriver.waitUntil(() -> bosses.getChildCount() > 0);
        // The tap goes to the row's content view rather than to the row itself.
        bosses.getChildAt(0).findViewById(R.id.content).performClick();

        HqMainDrawerActivity boss = AppDriver.follow(HqMainDrawerActivity.class);
        String bossId = AppDriver.standin().state.user("13800000001").customerId;
        // The new main screen rejoins the socket under the boss's id.
        assertTrue(AppDriver.waitUntil(() -> push.isOnline(bossId)));
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(boss).contains("张总")));
        // A message to the boss reaches the main screens, which confirm it.
        assertEquals(1, push.push(bossId, 9999, new com.google.gson.JsonPrimitive("toBoss")));
        // The receipt is matched by the body string, so this finds the confirmation for this push
        // only.
        assertTrue(AppDriver.waitUntil(() -> acked("toBoss")));

        AppDriver.pause(1100);
        boss.findViewById(R.id.hq_assisant_for_boss_logout_tv).performClick();
        HqMainDrawerActivity back = AppDriver.follow(HqMainDrawerActivity.class);
        // After the switch back, Login.getPhone reports the assistant's phone again.
        assertTrue(AppDriver.waitUntil(() -> "13800000025".equals(com.valmetor.gbpassenger.login.sdk.Login.getPhone())));
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(back).contains("快速用车")));
        // The boss's name is gone, so the screen no longer shows the boss's view.
        assertTrue(!AppDriver.texts(back).contains("张总"));
        assertTrue(AppDriver.waitUntil(() -> push.isOnline(assistant)));
        assertEquals(1, push.push(assistant, 9999, new com.google.gson.JsonPrimitive("toAssistant")));
        assertTrue(AppDriver.waitUntil(() -> acked("toAssistant")));
    }

    /** MainNewActivity (nothing in the app starts it: its own start): each bottom tab shows its own page. */
    @Test
    public void newMainBottomTabsShowApprovalsTripsAndOurs() {
        Activity drawer = AccountSteps.mainAccepted("13800000026");
        // Another user files an application titled "年度会议", and it is expected to appear on the
        // approvals tab.
        com.valmetor.gbpassenger.submitapply.CompanySteps.application("13800000027", "年度会议");
        // Nothing in the app starts MainNewActivity, so the test starts it itself through its
        // static start method.
        MainNewActivity.start(drawer, null);
        MainNewActivity main = AppDriver.follow(MainNewActivity.class);
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.home_bottom_tablayout);

        tabs.getTabAt(1).view.performClick();
        assertTrue(AppDriver.texts(main).toString(), AppDriver.waitUntil(() -> AppDriver.texts(main).contains("年度会议")));
        tabs.getTabAt(2).view.performClick();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).containsAll(java.util.Arrays.asList("个人行程", "企业行程"))));
        // The trips tab replaces the approvals page, so the application title is no longer shown.
        assertTrue(!AppDriver.texts(main).contains("年度会议"));
        tabs.getTabAt(3).view.performClick();
        assertTrue(AppDriver.texts(main).toString(), AppDriver.waitUntil(() -> AppDriver.texts(main).contains("用户0026")));
        // The last tab shows the user's own page, which has the user's name and none of the trips
        // tab's labels.
        assertTrue(!AppDriver.texts(main).contains("个人行程"));
    }

    /**
     * Receipts are searched whatever way they came in, by whether their data contains body.
     */
    private static boolean acked(String body) {
        for (java.util.Map<String, Object> a : AppDriver.standin().state.socketAcks) {
            if (String.valueOf(a.get("data")).contains(body)) return true;
        }
        return false;
    }
}
