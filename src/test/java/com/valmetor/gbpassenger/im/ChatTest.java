/*
 * Drives the IM chat screens against a socket that the test backend controls and checks both
 * directions. Messages the passenger sends must appear in the backend's chat list for the order,
 * and messages the driver sends through imSocket must appear on screen. Real services are bound
 * once for the class before any test. The tests cover text and quick phrases (including adding
 * one), incoming image and place messages, the read-only chat of a finished trip, and location
 * sharing, where the backend's sharing map is keyed by user id.
 */
package com.valmetor.gbpassenger.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.mytrip.TripSteps;
import com.xuhao.android.imm.sdk.MapLocationActivity;
import com.xuhao.android.imm.sdk.PassengerChatActivity;
import com.xuhao.android.imm.sdk.ShareLocationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.backend.BackendState;

/** Chat with the driver from the current trip. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String PHONE = "13800000301";

    @BeforeClass
    public static void realServices() {
        // Runs once before every test in the class, since all of them open the chat activity.
        ImSteps.bindRealServices();
    }

    @Test
    public void textQuickWordsAndDriverReply() {
        BackendState.Order o = ImSteps.orderWithDriver(PHONE);
        CurrentTripActivty trip = ImSteps.currentTrip(ImSteps.main(PHONE));
        ImSteps.tap(trip.getWindow().getDecorView(), trip.getString(R.string.mytrip_im_message));
        PassengerChatActivity chat = AppDriver.follow(PassengerChatActivity.class);
        // Waiting until the socket reports the customer online makes sure the message sent below
        // goes over a live connection.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.standin().imSocket.isOnline(o.customerId)));
        AppDriver.print(chat);

        ((EditText) chat.findViewById(R.id.input_view)).setText("我在北京站南口");
        chat.findViewById(R.id.send_button).performClick();
        // The same list reference is polled below, so it fills in as the backend stores each
        // message; index 0 is the first one sent.
        List<JsonObject> talk = AppDriver.standin().state.chat(o.orderNo);
        assertTrue(AppDriver.waitUntil(() -> !talk.isEmpty()));
        assertEquals("我在北京站南口", talk.get(0).get("content").getAsString());
        assertEquals(o.customerId, talk.get(0).get("fromUID").getAsString());
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(chat).contains("我在北京站南口")));

        // Tapping a quick phrase sends it as it stands, becoming the second stored message.
        ImSteps.tap(chat.getWindow().getDecorView(), "我马上就到，请稍等一下。");
        assertTrue(AppDriver.waitUntil(() -> talk.size() == 2));
        assertEquals("我马上就到，请稍等一下。", talk.get(1).get("content").getAsString());

        RecyclerView words = chat.findViewById(R.id.quick_word_recyclerView);
        chat.findViewById(R.id.quick_button).performClick();
        AppDriver.waitUntil(() -> words.isShown());
        // Scrolling far down brings the list's end into view, where the add row is expected, so
        // that the find can match its text.
        words.scrollBy(0, 5000);
        assertTrue(AppDriver.waitUntil(() -> ImSteps.find(words, "+ 添加快捷语") != null));
        ImSteps.tap(words, "+ 添加快捷语");
        Dialog add = ImSteps.dialog();
        // The dialog's own check: no blank phrase is sent.
        add.findViewById(R.id.tv_finish).performClick();
        // The blank-phrase refusal sends nothing; the phrase typed next is the one added.
        assertEquals(chat.getString(R.string.im_quick_word_content_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.content_edit_text)).setText("请在东侧出口等我");
        add.findViewById(R.id.tv_finish).performClick();
        assertTrue(AppDriver.waitUntil(() -> chat.getString(R.string.im_add_success).equals(ShadowToast.getTextOfLatestToast())));
        // The list reaching seven items is taken as the sign that it reloaded with the new phrase,
        // which is then looked for after scrolling again.
        assertTrue(AppDriver.waitUntil(() -> words.getAdapter().getItemCount() == 7));
        words.scrollBy(0, 5000);
        assertTrue(AppDriver.waitUntil(() -> ImSteps.find(words, "请在东侧出口等我") != null));

        AppDriver.standin().imSocket.driverSays(o.orderNo, "好的，我两分钟后到");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(chat).contains("好的，我两分钟后到")));
        AppDriver.print(chat);

        // An image notice that gives its width (3001, msgType 4) shows with its title.
        AppDriver.standin().imSocket.driverSends(o.orderNo, 3001, 4, "content", "", "width", 600, "address", "节日出行提示");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(chat).contains("节日出行提示")));
    }

    /** A finished trip's chat, opened from its details, is read-only: the banner takes the text box's place. */
    @Test
    public void finishedTripChatIsReadOnly() {
        BackendState.Order o = TripSteps.finishedOrder("13800000303");
        Activity detail = TripSteps.finishedDetail("13800000303", o);
        detail.findViewById(R.id.current_trip_im_order_btn).performClick();
        PassengerChatActivity chat = AppDriver.follow(PassengerChatActivity.class);
        // The banner must be visible and the text box hidden.
        assertTrue(chat.findViewById(R.id.disable_view).isShown());
        assertFalse(chat.findViewById(R.id.input_view).isShown());
    }

    @Test
    public void driverPlaceAndSharedLocation() {
        BackendState.Order o = ImSteps.orderWithDriver("13800000302");
        CurrentTripActivty trip = ImSteps.currentTrip(ImSteps.main("13800000302"));
        ImSteps.tap(trip.getWindow().getDecorView(), trip.getString(R.string.mytrip_im_message));
        PassengerChatActivity chat = AppDriver.follow(PassengerChatActivity.class);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.standin().imSocket.isOnline(o.customerId)));

        // The driver sends a place (map message); tapping its picture opens it on a map.
        AppDriver.standin().imSocket.driverSends(o.orderNo, 2003, 3, "lat", 39.9087, "lon", 116.3975,
                "sAddress", "天安门广场", "address", "北京市东城区东长安街");
        assertTrue(AppDriver.waitUntil(() -> ImSteps.find(chat.getWindow().getDecorView(), "天安门广场") != null));
        View row = ImSteps.find(chat.getWindow().getDecorView(), "天安门广场");
        while (row.findViewById(R.id.user_content_location) == null) row = (View) row.getParent();
        row.findViewById(R.id.user_content_location).performClick();
        MapLocationActivity place = AppDriver.follow(MapLocationActivity.class);
        AppDriver.print(place);
        assertTrue(AppDriver.texts(place).containsAll(java.util.Arrays.asList("天安门广场", "北京市东城区东长安街")));
        // Finishing the map screen returns to the chat for the sharing steps.
        place.finish();

        // The driver starts sharing its location; the passenger joins from the chat's tip.
        AppDriver.standin().imSocket.driverSends(o.orderNo, 4001, 6, "lat", 39.9029, "lon", 116.4271);
        java.util.Map<String, JsonObject> shared = AppDriver.standin().state.sharing(o.orderNo);
        // The driver's entry is keyed by the order's driverId as a string, and the passenger's
        // entry by the customerId.
        assertEquals(39.9029, shared.get(String.valueOf(o.data.get("driverId"))).get("lat").getAsDouble(), 1e-9);
        TextView who = chat.findViewById(R.id.current_share_user);
        assertTrue(AppDriver.waitUntil(() -> chat.findViewById(R.id.share_location_tip).isShown()));
        assertEquals(chat.getString(R.string.im_driver_share_location), who.getText().toString());
        chat.findViewById(R.id.enter_share_location).performClick();
        chat.findViewById(R.id.share_confirm_button).performClick();
        ShareLocationActivity share = AppDriver.follow(ShareLocationActivity.class);
        AppDriver.print(share);
        // The count is expected to be two: the driver already sharing and the passenger who has
        // just joined.
        assertEquals(share.getString(R.string.im_sharelocation_person_number, 2),
                ((TextView) share.findViewById(R.id.number_textView)).getText().toString());
        // The server keeps the passenger's position, sent from where the phone is, until the passenger stops sharing.
        com.xuhao.android.locationmap.location.sdk.OkLocationInfo here = com.xuhao.android.locationmap.location.sdk.OkLocation.getCurrentLocation();
        assertTrue(AppDriver.waitUntil(() -> shared.containsKey(o.customerId)));
        // The passenger's stored position must match the phone's current location exactly, to
        // within 1e-9.
        assertEquals(here.getLatitude(), shared.get(o.customerId).get("lat").getAsDouble(), 1e-9);
        assertEquals(here.getLongitude(), shared.get(o.customerId).get("lon").getAsDouble(), 1e-9);
        share.findViewById(R.id.close_share_location_imageView).performClick();
        // Closing the share removes only the passenger's entry; the driver's entry stays.
        assertTrue(AppDriver.waitUntil(() -> !shared.containsKey(o.customerId)));
        assertTrue(shared.containsKey(String.valueOf(o.data.get("driverId"))));
    }
}
