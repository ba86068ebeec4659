/*
 * Drives the personal-info screens of users set up directly in the backend state and checks what
 * the backend and the local login info hold afterwards. Two tests edit the name and sex through
 * their dialogs and the birthday through its picker; one checks how a long stored name and an
 * unset sex open their editors. The last opens the member-level web screen and, from its pop-up
 * menu, the growth page, comparing the URLs they load against the "hostH5" preference.
 */
package com.valmetor.gbpassenger.homeours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.AccountSteps;
import com.valmetor.gbpassenger.main.customermain.HqCustomerMainActivity;
import com.valmetor.gbpassenger.uservipinfo.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.xuhao.android.lib.widget.wheel.WheelPicker;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;
import standin.backend.BackendState;

/** Personal info of a private user (name and sex dialogs, birthday), saved in the backend. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    /**
     * Waits until a fragment with the tag is added, then pauses 100 ms so its dialog is created
     * before the caller reaches into getDialog(); the cast assumes the tag belongs to a
     * DialogFragment.
     */
    private static DialogFragment dialog(FragmentActivity a, String tag) {
        AppDriver.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        AppDriver.pause(100);
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void privateUserEditsNameAndSexFromDrawerHeader() {
        BackendState.User u = AppDriver.standin().state.userOrCreate("13800000071");
        // The user type is set before logging in, because the next assertion checks which main
        // activity opens for this user.
        u.userType = "0";
        Activity main = AccountSteps.mainAccepted("13800000071");
        assertTrue(main instanceof HqCustomerMainActivity);
        ((TopBarView) main.findViewById(R.id.main_top_bar)).getLeftView().performClick();
        AccountSteps.frames(main);
        main.findViewById(R.id.menu_header).performClick();
        PersonalInfoActivity p = AppDriver.follow(PersonalInfoActivity.class);
        // The header shows the name the backend already holds for the user, before any edit.
        assertTrue(AppDriver.texts(p).toString(), AppDriver.texts(p).contains("用户0071"));

        // An empty name is refused by the dialog itself.
        p.findViewById(R.id.rr_name).performClick();
        DialogFragment name = dialog(p, "changeName");
        name.getDialog().findViewById(R.id.sure_changename).performClick();
        // The empty-name refusal leaves u.name untouched; the typed name on the next lines is the
        // one saved.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.getDialog().findViewById(R.id.et_name)).setText("王小明");
        name.getDialog().findViewById(R.id.sure_changename).performClick();
        // The screen label is waited for first, and only then is the backend user checked, which
        // shows the new name went through the app's request.
        AppDriver.waitUntil(() -> "王小明".equals(((TextView) p.findViewById(R.id.tv_personal_name)).getText().toString()));
        assertEquals("王小明", u.name);

        p.findViewById(R.id.rr_sex).performClick();
        DialogFragment sex = dialog(p, "changeSex");
        ((WheelPicker) sex.getDialog().findViewById(R.id.sex)).setSelectedItemPosition(1);
        ((TopBarView) sex.getDialog().findViewById(R.id.sex_picker_title)).getRightView().performClick();
        AppDriver.waitUntil(() -> "0".equals(u.sex));
        AppDriver.pause(200);
        assertEquals("女", ((TextView) p.findViewById(R.id.tv_personal_sex)).getText().toString());
        // The name set earlier must survive the sex update.
        assertEquals("王小明", u.name);
        assertEquals("0", Login.getUserInfo().getSex());
    }

    /** UserInfoActivity opens only from a push or web link (WebSchemeRedirect): its own start. */
    @Test
    public void userInfoBirthdayAndNameChecks() {
        BackendState.User u = AppDriver.standin().state.userOrCreate("13800000072");
        u.userType = "0";
        Activity main = AccountSteps.mainAccepted("13800000072");
        // Opened directly, because nothing on the main screen leads to this activity.
        UserInfoActivity.start(main, false);
        UserInfoActivity info = AppDriver.follow(UserInfoActivity.class);
        info.findViewById(R.id.user_info_ll_birthday).performClick();
        DialogFragment picker = dialog(info, "dataPicker");
        ((TopBarView) picker.getDialog().findViewById(R.id.birthday_picker_title)).getRightView().performClick();
        // Confirming the picker untouched stores its default date, which the assertions below
        // expect to be shown as-is and to start with 1975.
        AppDriver.waitUntil(() -> !u.birthday.isEmpty());
        assertEquals(((TextView) info.findViewById(R.id.user_info_birthday)).getText().toString(), u.birthday);
        assertTrue(u.birthday, u.birthday.startsWith("1975"));

        // A name of more than ten characters comes back from the editor and is refused before sending.
        info.findViewById(R.id.user_info_ll_name).performClick();
        // The editor is never run: its for-result intent is taken and answered at once with eleven
        // characters, one over the limit, so the toast shows and the backend name keeps its old
        // value.
        Intent edit = org.robolectric.Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(info).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("edit_text", "一二三四五六七八九十一"));
        assertEquals("姓名不能超过10个字", ShadowToast.getTextOfLatestToast());
        assertEquals("用户0072", u.name);
    }

    /** A stored name longer than the editor's ten-character limit opens in the editor cut to ten, and a sex never set opens the sex dialog. */
    @Test
    public void longNameAndUnsetSexOpenTheirEditors() {
        BackendState.User u = AppDriver.standin().state.userOrCreate("13800000073");
        u.userType = "0";
        // This name has 18 characters; the editor is expected to open with just the first ten,
        // "Maximilian".
        u.name = "Maximilian Schmidt";
        // An empty sex counts as never set, so tapping the sex row must show a dialog.
        u.sex = "";
        Activity main = AccountSteps.mainAccepted("13800000073");
        UserInfoActivity.start(main, false);
        UserInfoActivity info = AppDriver.follow(UserInfoActivity.class);
        info.findViewById(R.id.user_info_ll_name).performClick();
        // Unlike the earlier test, the editor activity is actually started from its intent so that
        // its EditText can be read.
        Activity edit = AppDriver.open(org.robolectric.Shadows.shadowOf(info).getNextStartedActivityForResult().intent);
        assertEquals("Maximilian", ((EditText) edit.findViewById(R.id.edit_common_edittext)).getText().toString());
        info.findViewById(R.id.user_info_ll_sex).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** The member level screen (which nothing in the app starts before it has its pages) loads the level page on the H5 host, and its menu the growth page. */
    @Test
    public void memberLevelLoadsItsPages() {
        AccountSteps.mainAccepted("13800000096");
        String customerId = AppDriver.standin().state.user("13800000096").customerId;
        // The expected prefix is built from the "hostH5" preference, with "" as the default, so
        // with no host saved the URLs must start with "/h5/member/".
        String h5 = cn.xuhao.android.lib.utils.PfUtil.getInstance().getString("hostH5", "") + "/h5/member/";
        com.valmetor.gbpassenger.webview.UserLevelWebViewActivity level = AppDriver.open(com.valmetor.gbpassenger.webview.UserLevelWebViewActivity.class);
        android.view.View root = level.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> com.valmetor.gbpassenger.setting.SettingSteps.find(root, android.webkit.WebView.class) != null));
        android.webkit.WebView web = com.valmetor.gbpassenger.setting.SettingSteps.find(root, android.webkit.WebView.class);
        // The failure message carries the last loaded URL, which makes a wrong host or a wrong
        // customerId visible.
        assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()),
                AppDriver.waitUntil(() -> String.valueOf(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()).startsWith(h5 + "level.html?customerId=" + customerId)));
        assertTrue(!AppDriver.texts(level).contains("加载失败"));

        level.findViewById(R.id.web_btn_right_more).performClick();
        AppDriver.pause(100);
        // The menu pops up in its own window.
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            android.view.View grow = windows.getRootView(name).findViewById(R.id.tv_pop_number_grow);
            if (grow != null && grow.isShown()) grow.performClick();
        }
        // Following WebViewActivity fails unless one of the windows held a shown growth item that
        // was clicked.
        com.valmetor.gbpassenger.webview.WebViewActivity growth = AppDriver.follow(com.valmetor.gbpassenger.webview.WebViewActivity.class);
        AppDriver.waitUntil(() -> com.valmetor.gbpassenger.setting.SettingSteps.find(growth.getWindow().getDecorView(), android.webkit.WebView.class) != null);
        android.webkit.WebView page = com.valmetor.gbpassenger.setting.SettingSteps.find(growth.getWindow().getDecorView(), android.webkit.WebView.class);
        assertTrue(AppDriver.waitUntil(() -> String.valueOf(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl()).startsWith(h5 + "growth.html?customerId=" + customerId)));
    }
}
