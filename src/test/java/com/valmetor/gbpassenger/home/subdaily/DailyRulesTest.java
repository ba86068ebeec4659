/*
 * Checks the order in which the daily-hire order bean reports missing input. The test fills a
 * single Builder one field at a time and rebuilds and validates after each step. Each expected
 * message names the next unset field, so the sequence of assertions fixes validate's check order,
 * from city through to order date, and ends with no problem once every field is set.
 */
package com.valmetor.gbpassenger.home.subdaily;

import static org.junit.Assert.assertEquals;

import com.valmetor.gbpassenger.home.common.submit.bean.OrderDailyBean;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;
import com.valmetor.gbpassenger.home.data.EstimatedInfoResponse;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The daily-hire order's own check before submit: the first missing input is the one reported. */
@RunWith(RobolectricTestRunner.class)
public class DailyRulesTest {
    /**
     * Returns null when build and validate pass, and otherwise the IllegalArgumentException's
     * message; any other exception escapes and fails the test.
     */
    private static String problem(OrderDailyBean.Builder b) {
        try {
            b.build().validate();
            return null;
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
    }

    @Test
    public void firstMissingInputIsReported() {
        OrderDailyBean.Builder b = new OrderDailyBean.Builder();
        assertEquals("城市ID不能为空", problem(b));
        b.setCityId("1");
        assertEquals("服务类型不能为默认值", problem(b));
        b.setServiceType(6);
        assertEquals("支付方式不能为默认值", problem(b));
        b.setPayFlag(0);
        assertEquals("选中车型不能为空", problem(b));
        b.setCarType(new CarTypeResponse.CarType());
        // An estimate without any car group's price counts as none.
        b.setEstimateFee(new EstimateFeeResponse());
        assertEquals("预估价格不能为空", problem(b));
        EstimateFeeResponse fee = new EstimateFeeResponse();
        // One default EstimatedInfoResponse in the list is enough to get past the estimate check.
        fee.estimated.add(new EstimatedInfoResponse());
        b.setEstimateFee(fee);
        assertEquals("上车地点不能为空", problem(b));
        b.setBeginLocation(new PoiInfoBean());
        assertEquals("用车时间不能为空", problem(b));
        b.setOrderDate(new Date());
        assertEquals(null, problem(b));
    }
}
