/*
 * Runs an airport car-pool pick-up order from the company template. Committing before a luggage
 * count is set raises an alert that leads to the luggage screen. A flight for tomorrow is then
 * confirmed and a drop-off place picked. The tab's estimate is compared with the fee details
 * screen before the order is committed and the waiting screen opens. The stored order, the fee
 * screen's price for each rider count and the waiting screen's rider count are checked against
 * what the app sent.
 */
package com.valmetor.gbpassenger.home.subairportcarpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.airlinepick.AirlineCarPoolPickerActivity;
import com.valmetor.gbpassenger.dispatchorder.CarpoolWaitingActivity;
import com.valmetor.gbpassenger.feedetail.CarpoolFeeDetailActivity;
import com.valmetor.gbpassenger.home.subairport.AirportSteps;
import com.valmetor.gbpassenger.home.subairportcarpool.carpool.pickup.SubAirPortCarpoolPickUpFragment;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;
import com.valmetor.gbpassenger.submitapply.ChooseLuggageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.xuhao.android.lib.widget.wheel.WheelPicker;
import standin.backend.BackendState;

/** Airport car-pool from the official car use template: flight, seat, submit; then the waiting screen. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolTest {
    /**
     * This account is used by this test alone, so the single order counted below is the one it
     * submitted.
     */
    private static final String PHONE = "13800000012";

    @Test
    public void carpoolOrderWaitsForFellowPassengers() {
        Activity main = AirportSteps.mainScreen(PHONE);
        AirportSteps.tapTemplate(main, "因公用车");
        MainSubActivity sub = AppDriver.follow(MainSubActivity.class);
        AirportSteps.tapRow(sub, R.id.type_tab_listview, "拼车接机");
        AppDriver.pause(1100);
        SubAirPortCarpoolPickUpFragment tab = AirportSteps.fragment(sub.getSupportFragmentManager(), SubAirPortCarpoolPickUpFragment.class);
        // The app's own check: a car-pool seat needs the luggage count first.
        tab.getView().findViewById(R.id.btn_commit_order).performClick();
        // The alert is taken as the latest dialog shown, so the test waits until it is showing
        // before searching its views.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> AirportSteps.find(alert, sub.getString(R.string.app_should_has_luggage_id)) != null));
        // Acknowledging the alert is what opens the luggage screen.
        AirportSteps.find(alert, sub.getString(R.string.luggage_id_know)).performClick();
        ChooseLuggageActivity luggage = AppDriver.follow(ChooseLuggageActivity.class);
        luggage.findViewById(R.id.rl_choose_luggage_count).performClick();
        AppDriver.pause(300);
        ((DialogFragment) luggage.getSupportFragmentManager().findFragmentByTag("reception_choice_time_dialog")).getDialog().findViewById(R.id.tv_right_btn).performClick();
        luggage.findViewById(R.id.ll_submit).performClick();
        // returnResult waits for the luggage screen to finish and hands its result to sub, which
        // clears the commit check.
        AirportSteps.returnResult(sub, luggage);

        tab.getView().findViewById(R.id.rl_flight_number_info).performClick();
        AirlineCarPoolPickerActivity picker = AppDriver.follow(AirlineCarPoolPickerActivity.class);
        ((EditText) picker.findViewById(R.id.airline_picker_et_num)).setText("CA1212");
        picker.findViewById(R.id.airline_picker_tv_time).performClick();
        AppDriver.pause(300);
        Dialog days = ((DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("dataPicker")).getDialog();
        ((WheelPicker) days.findViewById(R.id.air_line_picker_date_dialog_day)).setSelectedItemPosition(2); // rows: yesterday, today, tomorrow
        days.findViewById(R.id.tv_right_btn).performClick();
        AppDriver.waitUntil(() -> picker.getSupportFragmentManager().findFragmentByTag("sure_flight_info_dialog") != null);
        AppDriver.pause(300);
        ((DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("sure_flight_info_dialog")).getDialog().findViewById(R.id.tv_sure_btn).performClick();
        // The confirmed flight reaches the tab only through this result hand-off.
        AirportSteps.returnResult(sub, picker);
        tab.getView().findViewById(R.id.ll_get_out_addr).performClick();
        AirportSteps.pickPlace(sub, "北京站");
        AppDriver.pause(1100);
        // The shown estimate opens the car-pool fee details (CarpoolFeeDetailActivity): the car group and the same total.
        List<String> confirm = AppDriver.texts(sub);
        // The amount is taken as the text that follows the 预估 label in shown order, so the label
        // must come just before it.
        String estimate = confirm.get(confirm.indexOf("预估") + 1);
        tab.getView().findViewById(R.id.carpool_order_detail_setting_layout).findViewById(R.id.order_detail_est_price_sub_layout).performClick();
        CarpoolFeeDetailActivity fee = AppDriver.follow(CarpoolFeeDetailActivity.class);
        List<String> feeTexts = AppDriver.texts(fee);
        // The fee screen must show the car group and the same amount with 元 appended.
        assertTrue(feeTexts.toString(), feeTexts.containsAll(java.util.Arrays.asList("经济型", estimate + "元")));
        // Finishing returns to the tab without a result, since nothing from this screen is needed.
        fee.finish();
        tab.getView().findViewById(R.id.btn_commit_order).performClick();
        CarpoolWaitingActivity waiting = AppDriver.follow(CarpoolWaitingActivity.class);

        List<BackendState.Order> orders = AppDriver.standin().state.orders(AppDriver.standin().state.user(PHONE).customerId);
        assertEquals(1, orders.size());
        BackendState.Order o = orders.get(0);
        assertEquals("63", o.data.get("serviceTypeId"));
        // isCarpooling is stored as the number 1, while the other fields compare as strings.
        assertEquals(1, o.data.get("isCarpooling"));
        assertEquals("CA1212", o.data.get("airlineNum"));
        // The unchanged luggage wheel leads the order to carry "0".
        assertEquals("0", o.data.get("luggageCount"));
        assertTrue(String.valueOf(o.data.get("bookingEndAddr")).contains("北京站"));
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(waiting).contains("CA1212")));
        assertTrue(AppDriver.texts(waiting).contains("拼车接机"));
        // The price list per number of riders pooled: each pays half the fare (what the app sent) plus a share of the other half.
        double fare = Double.parseDouble(String.valueOf(o.data.get("estimatedAmount")));
        // Worked example with a fare of 50: one rider pays 25 + 25 = 50.0元; two pay 25 + 12.5 =
        // 37.5元; three pay 25 + 8.33, which rounds to 33.3元; four pay 25 + 6.25 = 31.25, and
        // Math.round(312.5) gives 313, so 31.3元.
        for (int n = 1; n <= 4; n++) {
            // Each price is read as the text just after its rider-count label on the fee screen.
            assertEquals(feeTexts.toString(), String.format("%.1f元", Math.round((fare / 2 + fare / 2 / n) * 10) / 10.0),
                    feeTexts.get(feeTexts.indexOf(n + "人") + 1));
        }
        // The lone rider is the only one in this flight's pool.
        assertTrue(AppDriver.texts(waiting).toString(), AppDriver.texts(waiting).contains(waiting.getString(R.string.carpool_waiting_tips, "1")));
    }
}
