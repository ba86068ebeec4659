/*
 * Checks that an order with start, end, fee estimate and time all set passes validate(), and that
 * leaving out any one of them makes validate() throw an IllegalArgumentException whose message
 * names that part. The check helper builds each order and turns the outcome into a string, so one
 * test can compare all five cases.
 */
package com.valmetor.gbpassenger.home;

import static org.junit.Assert.assertEquals;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderNormalBean;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;
import com.valmetor.gbpassenger.home.data.EstimatedInfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The checks an order passes before it is submitted: each missing part names itself. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /**
     * Each flag decides whether one part is set, and the other builder fields stay fixed. Returns
     * "ok" when validation passes, otherwise the exception message.
     */
    private static String check(boolean start, boolean end, boolean fee, boolean time) {
        EstimateFeeResponse estimate = new EstimateFeeResponse();
        // With fee false nothing is added to the estimated list, so the estimate object is still
        // set but holds no entries.
        if (fee) estimate.estimated.add(new EstimatedInfoResponse());
        OrderNormalBean.Builder b = new OrderNormalBean.Builder();
        b.setCityId("1").setServiceType(1).setPayFlag(1).setCarType(new CarTypeResponse.CarType()).setEstimateFee(estimate)
                .setBeginLocation(start ? new PoiInfoBean() : null).setEndLocation(end ? new PoiInfoBean() : null)
                .setOrderDate(time ? new Date() : null);
        // Only IllegalArgumentException is turned into a message; any other exception from build
        // or validate fails the test.
        try {
            ((OrderBaseBean) b.build()).validate();
            return "ok";
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
    }

    @Test
    public void submitNeedsStartEndFeeAndTime() {
        assertEquals("ok", check(true, true, true, true));
        // Each line drops exactly one part, so the message shows which check fired for that part
        // alone.
        assertEquals("下车地点不能为空", check(true, false, true, true));
        assertEquals("上车地点不能为空", check(false, true, true, true));
        assertEquals("预估价格不能为空", check(true, true, false, true));
        assertEquals("用车时间不能为空", check(true, true, true, false));
    }
}
