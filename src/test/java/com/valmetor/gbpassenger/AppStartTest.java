package com.valmetor.gbpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valmetor.gbpassenger.login.LoginAnimationActivity;
import com.valmetor.gbpassenger.splash.GuideActivity;
import com.valmetor.gbpassenger.splash.HqGuidePopViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app starts from its launcher, loads cities and ads from the backend, shows the
 * first-launch guide, and from its last page goes on to the login screen (no token yet).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchShowsGuideThenLogin() {
        Activity splash = AppDriver.launch();
        AppDriver.print(splash);
        GuideActivity guide = AppDriver.follow(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        AppDriver.waitUntil(() -> true);
        AppDriver.print(guide);
        pager.getChildAt(3).findViewById(R.id.iv_item_guide_bottom).performClick();
        Activity login = AppDriver.follow(LoginAnimationActivity.class);
        AppDriver.print(login);
        assertTrue(guide.isFinishing());
        assertTrue(AppDriver.standin().backend.routes().unknownCalls().isEmpty()
                || !AppDriver.standin().backend.routes().unknownCalls().toString().contains("getAllCitys"));
    }

    /** The first launch locates the device in Beijing (the stand-in's id 1) and asks the city and home ads of that city. */
    @Test
    public void firstLaunchAsksAdsOfTheLocatedCity() {
        standin.backend.Routes routes = AppDriver.standin().backend.routes();
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        routes.add("/gw-passenger/galvalin-passengerController/webservice/homepage/queryADs", req -> {
            asked.add("city " + req.p("cityId"));
            return standin.backend.Routes.ok(req, standin.backend.Routes.map("showType", 0, "pollAds", new ArrayList<>(), "imgList", new ArrayList<>()));
        });
        routes.add("/v1/passenger/advert/list", req -> {
            asked.add("home " + req.p("cityId"));
            return standin.backend.Routes.ok(req, standin.backend.Routes.map("advertList", new ArrayList<>()));
        });
        AppDriver.launch();
        AppDriver.follow(GuideActivity.class);
        assertTrue(AppDriver.waitUntil(() -> asked.size() == 2));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("city 1", "home 1")), new java.util.HashSet<>(asked));
    }

    /**
     * The first main screen after login lays the home guide (HqGuidePopViewActivity) over itself; each tap
     * on the dimmed overlay shows the next hint, the last one closes the guide.
     */
    @Test
    public void firstMainScreenShowsHomeGuideHints() {
        AppDriver.loginToMain("13800000021");
        HqGuidePopViewActivity guide = AppDriver.follow(HqGuidePopViewActivity.class);
        ViewGroup content = guide.findViewById(android.R.id.content);
        int[] hints = {R.string.user_personal_info_txt, R.string.examinapp_list, R.string.label_msg_center,
                R.string.home_usercar_approval_txt, R.string.scheduling, R.string.home_usercar_fast_txt,
                R.string.home_usercar_travel_txt};
        for (int hint : hints) {
            AppDriver.waitUntil(() -> content.getChildCount() > 1);
            View mask = content.getChildAt(content.getChildCount() - 1);
            List<String> shown = new ArrayList<>();
            collect(mask, shown);
            assertEquals(java.util.Collections.singletonList(guide.getString(hint)), shown);
            mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        assertTrue(guide.isFinishing());
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
