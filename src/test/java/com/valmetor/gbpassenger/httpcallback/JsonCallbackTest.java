/*
 * Checks what the request layer adds to every POST and how it treats answer code 10001. The test
 * adds two routes to the backend: one records the request it receives and answers code 0, the
 * other always answers 10001. It sends to each through PaxOk with a JsonCallback. The test
 * instance subscribes to ForceOffline on the default EventBus for the whole run and unsubscribes
 * in finally. The code-0 request must add no event, and the 10001 request must still reach
 * onSuccess and also add exactly one event.
 */
package com.valmetor.gbpassenger.httpcallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvalin.network.PaxOk;
import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.data.eventdata.ForceOffline;
import com.valmetor.gbpassenger.util.PaxAppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Response;
import standin.backend.Req;
import standin.backend.Routes;

/** What every request carries from the app's start-up, and the forced-offline answer code. */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {
    /**
     * A thread-safe list, because the event may be delivered on a different thread from the one
     * that asserts on its size.
     */
    private final List<Object> offline = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onForceOffline(ForceOffline e) {
        offline.add(e);
    }

    /**
     * Posts with cityId "1" as the only parameter the test sets and blocks until onSuccess gives
     * an answer; if none arrives, the waitUntil assertion fails the test.
     */
    private BaseResp<Object> post(String path) {
        final List<BaseResp<Object>> answers = new CopyOnWriteArrayList<>();
        PaxOk.<BaseResp<Object>>post(AppDriver.standin().backend.baseUrl() + path).params("cityId", "1")
                .execute(new JsonCallback<BaseResp<Object>>(AppDriver.app()) {
                    @Override
                    public void onSuccess(BaseResp<Object> resp, Call call, Response response) {
                        answers.add(resp);
                    }
                });
        assertTrue(AppDriver.waitUntil(() -> !answers.isEmpty()));
        return answers.get(0);
    }

    @Test
    public void requestCarriesAppHeadersAndSignAndCode10001PostsForceOffline() {
        Routes routes = AppDriver.standin().backend.routes();
        final List<Req> received = new CopyOnWriteArrayList<>();
        // Records each request it receives, so that its headers and parameters can be checked
        // after the answer returns.
        routes.add("/rules/echo", req -> {
            received.add(req);
            return Routes.env(0, "成功", null);
        });
        routes.add("/rules/offline", req -> Routes.env(10001, "登录已失效，请重新登录", null));
        EventBus.getDefault().register(this);
        try {
            assertEquals(0, post("/rules/echo").code);
            Req req = received.get(0);
            assertEquals("ANDROID", req.headers.getFirst("car-pf"));
            assertEquals("android_passenger", req.headers.getFirst("appCode"));
            assertEquals("GD", req.headers.getFirst("coordinate"));
            assertEquals("partner-hongqi", req.headers.getFirst("car-channel"));
            assertEquals(PaxAppUtils.getAppVersion(AppDriver.app()), req.headers.getFirst("car-vs"));
            assertEquals("1", req.p("cityId"));
            // Only cityId was set by the test, so sign and signhq can come only from the app's
            // request layer.
            assertFalse(req.p("sign").isEmpty());
            assertFalse(req.p("signhq").isEmpty());
            // This wait ends at once; the check that follows expects the code-0 answer to have
            // posted no ForceOffline.
            AppDriver.waitUntil(() -> true);
            assertTrue(offline.isEmpty());

            // The caller still gets the answer; the forced-offline event goes out besides.
            BaseResp<Object> resp = post("/rules/offline");
            assertEquals(10001, resp.code);
            assertTrue(AppDriver.waitUntil(() -> offline.size() == 1));
        } finally {
            // Unregistering in finally keeps this instance from receiving events after the test
            // ends, even when an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
