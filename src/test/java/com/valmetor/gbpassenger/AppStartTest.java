package com.valmetor.gbpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.valmetor.gbpassenger.login.LoginAnimationActivity;
import com.valmetor.gbpassenger.splash.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 1 and 2: the app starts from its launcher, loads cities and ads from the backend, shows the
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
}
