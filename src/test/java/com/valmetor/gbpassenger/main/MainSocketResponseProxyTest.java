package com.valmetor.gbpassenger.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.data.eventdata.ForceOffline;
import com.valmetor.gbpassenger.data.eventdata.RedDotCountChanged;
import com.valmetor.gbpassenger.push.socket.CmdConst;
import com.valmetor.gbpassenger.push.socket.request.AbsRequest;
import com.valmetor.gbpassenger.push.socket.request.impl.ConfirmRq;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.ConnectionManagerImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.backend.Routes;

/** Socket messages: the app's framing round-trips, and the proxy dispatches each command code. */
@RunWith(RobolectricTestRunner.class)
public class MainSocketResponseProxyTest {
    /**
     * Copy-on-write, so events can be appended from whichever thread posts them while the test
     * thread reads the list.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(ForceOffline e) { events.add(e); }

    @Subscribe
    public void on(RedDotCountChanged e) { events.add(e); }

    /** Splits a frame by its 4-byte length header and parses it as the socket reader would. */
    private static ResponseStruct unframe(byte[] frame) {
        // The first four bytes are the header and everything after them is the body.
        byte[] head = Arrays.copyOf(frame, 4);
        byte[] body = Arrays.copyOfRange(frame, 4, frame.length);
        // ByteBuffer reads big-endian by default, so a 37-byte body must carry the header bytes 0,
        // 0, 0, 37.
        assertEquals(body.length, ByteBuffer.wrap(head).getInt());
        return AbsResponse.parseOriginalDataToStruct(new OriginalData(head, body));
    }

    /**
     * Builds an incoming message for cmd by subclassing AbsRequest with that command and a JSON
     * body, then framing and unframing it, so it reaches the proxy in the same shape the socket
     * reader gives it.
     */
    private static ResponseStruct message(final int cmd, final String msgId) {
        final JsonObject data = new JsonObject();
        data.addProperty("msgId", msgId);
        // Only the heartbeat case reads speed; there it becomes the pulse frequency.
        data.addProperty("speed", 20000);
        return unframe(new AbsRequest(AppDriver.app()) {
            protected int getCmd() { return cmd; }

            protected JsonElement getDataBody() { return data; }
        }.parse());
    }

    @Test
    public void framesRoundTripAndProxyDispatchesByCommand() throws Exception {
        ConfirmRq confirm = new ConfirmRq(AppDriver.app());
        confirm.setMsgId("m1");
        confirm.setCmd(CmdConst.ORDER_STATUS);
        ResponseStruct s = unframe(confirm.parse());
        // The frame's command is CONFIRM_MESSAGES even though setCmd was given ORDER_STATUS; the
        // set command travels inside the data instead.
        assertEquals(CmdConst.CONFIRM_MESSAGES, s.getCmd());
        assertEquals("m1", s.getMsgId());
        assertEquals("5010", AbsResponse.parseStructToDataJSONObject(s).getString("cmd"));
        // A body that is not JSON yields null rather than an exception.
        assertNull(AbsResponse.parseOriginalDataToStruct(new OriginalData(new byte[4], "not json".getBytes())));

        final List<String> acks = new CopyOnWriteArrayList<>();
        // Records the data parameter of each ack and answers with a success envelope.
        AppDriver.standin().backend.routes().add("/v1/passenger/socket/add", req -> {
            acks.add(req.p("data"));
            return Routes.env(1, "成功", null);
        });
        final List<ISendable> sent = new CopyOnWriteArrayList<>();
        ConnectionManagerImpl manager = new ConnectionManagerImpl(AppDriver.app(), new ConnectionInfo("127.0.0.1", 1),
                OkSocketOptions.getDefault(), false) {
            @Override
            public void send(ISendable sendable) { sent.add(sendable); }
        };
        MainSocketResponseProxy proxy = new MainSocketResponseProxy(AppDriver.app(), manager);
        EventBus.getDefault().register(this);
        try {
            // An order status change: red dot event, a socket receipt with the same msgId and cmd, an HTTP ack.
            ResponseStruct status = message(CmdConst.ORDER_STATUS, "m7");
            proxy.resolve(status);
            assertTrue(events.get(0) instanceof RedDotCountChanged);
            // The receipt is read back through the same framing that unframe applies to incoming
            // frames.
            ResponseStruct receipt = unframe(sent.get(0).parse());
            assertEquals(CmdConst.CONFIRM_MESSAGES, receipt.getCmd());
            assertEquals("m7", receipt.getMsgId());
            assertEquals("5010", AbsResponse.parseStructToDataJSONObject(receipt).getString("cmd"));
            // The ack is sent asynchronously, so the test polls until it arrives.
            assertTrue(AppDriver.waitUntil(() -> acks.size() == 1));
            // The ack carries the raw received data string unchanged.
            assertEquals(status.getReceivedData(), acks.get(0));

            // Kicked offline: the event goes out, no receipt over the socket, still acknowledged.
            proxy.resolve(message(CmdConst.FORCE_OFFLINE, "m8"));
            assertTrue(events.get(1) instanceof ForceOffline);
            // Still one sendable, the order-status receipt, so the offline message produced no
            // socket receipt.
            assertEquals(1, sent.size());
            assertTrue(AppDriver.waitUntil(() -> acks.size() == 2));

            // Heartbeat answer: the server's speed becomes the pulse frequency, and it is not acknowledged.
            proxy.resolve(message(CmdConst.HEART_BEAT, "m9"));
            // The speed of 20000 set by message() has become the manager's pulse frequency.
            assertEquals(20000, manager.getOption().getPulseFrequency());
            // An absence cannot be waited for, so the test pauses and then checks that the counts
            // stay at 2.
            AppDriver.pause(300);
            assertEquals(2, acks.size());
            assertEquals(2, events.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
