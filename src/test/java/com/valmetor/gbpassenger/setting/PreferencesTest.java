/*
 * Drives the settings screens end to end against the in-process backend state. It picks a home
 * address through a search, deletes a black-listed driver put in beforehand, saves two hobbies,
 * and switches an assistant account to its boss. Each step starts from the settings screen or the
 * main menu and taps real views. It follows the next activity with AppDriver.follow and waits for
 * the screen or the backend to change. It then checks both the stored backend records and the
 * texts on screen.
 */
package com.valmetor.gbpassenger.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.ChooseHomeActivity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.AccountSteps;
import com.valmetor.gbpassenger.setting.assistant.AssistantBossSelectorActivity;
import com.valmetor.gbpassenger.setting.blacklist.BlackListActivity;
import com.valmetor.gbpassenger.setting.commonlocation.CommonLocationActivity;
import com.valmetor.gbpassenger.setting.hobby.HobbiesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.backend.BackendState;
import standin.backend.Routes;
import standin.backend.SettingsRoutes;

/** Common addresses, driver black list, hobbies, the assistant's boss. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * Waits until the RecyclerView has laid out more than i children, then returns child i. The
     * index counts attached child views, so it matches the adapter position only while the list
     * has not scrolled.
     */
    private static View row(RecyclerView rv, int i) {
        AppDriver.waitUntil(() -> rv.getChildCount() > i);
        return rv.getChildAt(i);
    }

    @Test
    public void homeAddressBlackListAndHobbies() {
        // The driver goes straight into this user's backend black list before the app logs in, so
        // the black list screen has exactly one row to delete.
        BackendState.User u = AppDriver.standin().state.userOrCreate("13800000091");
        SettingsRoutes.blackDrivers(u).add(Routes.map("driverId", "901", "driverName", "赵师傅", "driverImage", "", "score", "4.9",
                "color", "黑色", "carType", "大众帕萨特", "licensePlates", "京A12345"));
        SettingActivity s = SettingsTest.settings("13800000091");

        // Home address: the home slot, a search, a result.
        s.findViewById(R.id.setting_ll_common_address).performClick();
        CommonLocationActivity common = AppDriver.follow(CommonLocationActivity.class);
        // Row 0 of the common-address list is the slot this test fills; the assertions below
        // expect the stored record to carry type "4" and the chosen name.
        row(common.findViewById(R.id.common_lv_address), 0).findViewById(R.id.rl_common_addr_item).performClick();
        ChooseHomeActivity choose = AppDriver.follow(ChooseHomeActivity.class);
        ((EditText) choose.findViewById(R.id.choose_address_edt_search_input)).setText("北京南站");
        RecyclerView results = choose.findViewById(R.id.choose_address_lv_search_result);
        // Search results load after the text is typed, so the test waits for the searched name to
        // appear before it takes the first result row.
        AppDriver.waitUntil(() -> AppDriver.texts(choose).contains("北京南站"));
        row(results, 0).findViewById(R.id.location_picker_content_common).performClick();
        // The picker closes itself once a result is picked; the backend record is read only after
        // that.
        AppDriver.waitUntil(choose::isFinishing);
        List<Map<String, Object>> stored = AppDriver.standin().state.addresses(u.customerId);
        assertEquals(1, stored.size());
        assertEquals("4", stored.get(0).get("type"));
        assertEquals("北京南站", stored.get(0).get("addrName"));
        // Driving the common-address screen through pause and resume makes it reload, after which
        // the new address must show on it.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(common);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(common);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(common).contains("北京南站")));

        // Black list: remove the driver.
        AppDriver.pause(1100);
        s.findViewById(R.id.setting_ll_black_list).performClick();
        BlackListActivity black = AppDriver.follow(BlackListActivity.class);
        AppDriver.waitUntil(() -> AppDriver.texts(black).contains("赵师傅"));
        // The black list screen uses the setting_ll_black_list id for its list; the delete control
        // of its first row is tapped.
        row(black.findViewById(R.id.setting_ll_black_list), 0).findViewById(R.id.delete).performClick();
        // The backend list must empty first; a further 200 ms pause follows so that the toast read
        // next is the one the delete raised.
        AppDriver.waitUntil(() -> SettingsRoutes.blackDrivers(u).isEmpty());
        AppDriver.pause(200);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!AppDriver.texts(black).contains("赵师傅"));

        // Hobbies: pick the first and third, save.
        AppDriver.pause(1100);
        s.findViewById(R.id.setting_ll_hobbies).performClick();
        HobbiesActivity hobbies = AppDriver.follow(HobbiesActivity.class);
        RecyclerView grid = hobbies.findViewById(R.id.setting_hobby_grid);
        // Grid positions 0 and 2 are tapped, and the saved hobbies must be the ids "1" and "3".
        // For these two rows, each id is one above its position.
        row(grid, 0).findViewById(R.id.setting_hobby_tv).performClick();
        row(grid, 2).findViewById(R.id.setting_hobby_tv).performClick();
        hobbies.findViewById(R.id.setting_hobby_btn_submit).performClick();
        AppDriver.waitUntil(hobbies::isFinishing);
        assertEquals(Arrays.asList("1", "3"), u.extra.get("hobbies"));
    }

    @Test
    public void assistantSwitchesToBoss() {
        Activity main = AccountSteps.mainAccepted("13800000092");
        AccountSteps.tapMenu(main, "助理");
        AssistantBossSelectorActivity a = AppDriver.follow(AssistantBossSelectorActivity.class);
        AppDriver.waitUntil(() -> AppDriver.texts(a).contains("张总"));
        row(a.findViewById(R.id.all_contacts), 0).findViewById(R.id.content).performClick();
        // Picking the first contact must replace the logged-in phone with 13800000001 and the
        // token with that backend user's token; the selector finishes after the switch.
        AppDriver.waitUntil(() -> "13800000001".equals(Login.getPhone()));
        assertEquals(AppDriver.standin().state.user("13800000001").token, Login.getToken());
        assertTrue(a.isFinishing());
    }
}
