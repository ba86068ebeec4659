package com.valmetor.gbpassenger.widget.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.im.ImSteps;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.yiqi.wxapi.WXEntryActivity;
import com.talvirio.hqzx.pay.weixin.WXPayCallbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Share the current trip; WeChat is not installed here, so the app says so. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String PHONE = "13800000291";

    @Test
    public void shareTripToWeChatWithoutWeChat() {
        standin.backend.BackendState.Order order = ImSteps.orderWithDriver(PHONE);
        CurrentTripActivty trip = ImSteps.currentTrip(ImSteps.main(PHONE));
        AppDriver.pause(1500); // the trip's share link loads after the screen opens
        ImSteps.tap(trip.getWindow().getDecorView(), trip.getString(R.string.mytrip_share_order_trip));
        assertTrue(AppDriver.waitUntil(() -> trip.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog") != null));
        Dialog picker = ((ShareBottomDialog) trip.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog")).getDialog();
        RecyclerView targets = picker.findViewById(R.id.share_recyclerview);
        assertTrue(AppDriver.waitUntil(() -> targets.getChildCount() > 0));
        ImSteps.tap(targets, trip.getString(R.string.share_platform_wx_session));
        // No WeChat on this phone: the trip screen says so in a dialog.
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog() != null));
        Dialog notInstalled = ShadowDialog.getLatestDialog();
        assertNotNull(ImSteps.find(notInstalled.getWindow().getDecorView(), "您尚未安装微信"));
        ImSteps.tap(notInstalled.getWindow().getDecorView(), trip.getString(R.string.app_know));
        assertFalse(notInstalled.isShowing());
        // The link the trip screen hands to the share target: the trip's page on the H5 host.
        assertEquals(AppDriver.standin().hostSettings().get("hostH5") + "/share/trip.html?orderNo=" + order.orderNo,
                trip.getShareContent(ShareTargetHelper.getShareTargets(7).get(0).mPlatform, null).getTargetUrl());
    }

    /** WeChat answers a share or login at <package>.wxapi.WXEntryActivity and a payment at .WXPayEntryActivity: both reach the app's own screens. */
    @Test
    public void weChatAnswersReachTheApp() {
        assertEquals(WXEntryActivity.class.getName(), answeredBy(".wxapi.WXEntryActivity"));
        assertEquals(WXPayCallbackActivity.class.getName(), answeredBy(".wxapi.WXPayEntryActivity"));
    }

    private static String answeredBy(String name) {
        Context app = AppDriver.app();
        Intent answer = new Intent().setClassName(app.getPackageName(), app.getPackageName() + name);
        ResolveInfo r = app.getPackageManager().resolveActivity(answer, 0);
        assertTrue(r.activityInfo.exported);
        return r.activityInfo.targetActivity;
    }

    /** The picker's targets: type 0 adds QQ and QZone, the trip's type 7 adds SMS, any other type offers WeChat only. */
    @Test
    public void targetsBySource() {
        assertEquals(Arrays.asList(2, 3, 0, 1), platforms(0));
        assertEquals(Arrays.asList(2, 3, 7), platforms(7));
        assertEquals(Arrays.asList(2, 3), platforms(1));
    }

    private static List<Integer> platforms(int type) {
        List<Integer> out = new ArrayList<>();
        for (ShareTargetHelper.ShareTarget t : ShareTargetHelper.getShareTargets(type)) out.add(t.mPlatform);
        return out;
    }
}
