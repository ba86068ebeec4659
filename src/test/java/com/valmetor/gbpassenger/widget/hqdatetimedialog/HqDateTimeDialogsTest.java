/*
 * Shows two booking-time dialogs on a bare FragmentActivity, flushes the main looper, and reads
 * the data lists of their wheels. In the use-car dialog, today starts at the earliest bookable
 * time, a later day gets full ranges, and vague mode turns the wheels into start and end hours.
 * The section dialog limits hours and minutes to each weekday's service sections, and an explicit
 * window limits its days.
 */
package com.valmetor.gbpassenger.widget.hqdatetimedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.timepart.HqSectionTimePartBean;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.timepart.HqSectionTimePartListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.xuhao.android.lib.widget.wheel.WheelPicker;

/** The booking-time dialogs: earliest bookable time, and the day/hour/minute sections they offer. */
@RunWith(RobolectricTestRunner.class)
public class HqDateTimeDialogsTest {

    /**
     * Inclusive range stepped by step, each number zero-padded to two digits and given the unit
     * suffix: range(0, 30, 5, "分") gives 00分, 05分 … 30分, seven items.
     */
    private static List<String> range(int from, int to, int step, String unit) {
        List<String> out = new ArrayList<>();
        for (int i = from; i <= to; i += step) out.add(String.format("%02d%s", i, unit));
        return out;
    }

    /** Now plus the lead time, rounded up to the next 5 minutes: {hour, minute}. */
    private static int[] earliest(int leadMinutes) {
        Calendar c = Calendar.getInstance();
        // Adding 4 and then flooring to a multiple of 5 rounds up: 16:01 plus 35 is 16:36, plus 4
        // is 16:40, kept as 40; 16:21 plus 35 plus 4 is 17:00, so the hour read afterwards carries
        // over to 17.
        c.add(Calendar.MINUTE, leadMinutes + 4);
        return new int[]{c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) / 5 * 5};
    }

    /** Drags a wheel as far up as it goes, to its last item. */
    private static void dragToEnd(WheelPicker wheel) {
        long t = SystemClock.uptimeMillis();
        // All three events share one down time, and the move and up go from y 1000 to y -100000
        // within 100 ms, a drag long enough to end on the last item.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, -100000, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, -100000, 0));
    }

    @Test
    public void useCarDialogOffersEarliestTimeThenWholeDaysAndVagueHours() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HqDateTimeSelectedDialog dialog = new HqDateTimeSelectedDialog();
        // The earliest time is taken both before and after show because the minute may tick over
        // in between; the dialog's first hour and minute entries decide which of the two it used.
        int[] before = earliest(35);
        dialog.show(host.getSupportFragmentManager(), "time");
        AppDriver.waitUntil(() -> true);
        int[] after = earliest(35);
        WheelPicker hours = dialog.findViewById(R.id.date_picker_left);
        WheelPicker minutes = dialog.findViewById(R.id.date_picker_right);
        int[] start = hours.getData().get(0).equals(String.format("%02d点", before[0])) && minutes.getData().get(0).equals(String.format("%02d分", before[1])) ? before : after;
        // Today: from the earliest bookable time (35 minutes ahead, on a 5-minute step) to the day's end.
        assertEquals(range(start[0], 23, 1, "点"), hours.getData());
        assertEquals(range(start[1], 55, 5, "分"), minutes.getData());

        // Another day: every hour and every 5 minutes.
        RecyclerView days = dialog.findViewById(R.id.date_time_list);
        // The dialog lays out its day grid on the next frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        days.getChildAt(1).performClick();
        assertEquals(range(0, 23, 1, "点"), hours.getData());
        assertEquals(range(0, 55, 5, "分"), minutes.getData());

        // Vague time: a start hour and an end hour, the end wheel one hour later up to 24.
        dialog.findViewById(R.id.date_time_selected_switch_iv).performClick();
        assertEquals(range(0, 23, 1, "点"), hours.getData());
        // In vague mode the right-hand wheel, which held minutes, now holds end hours 01点 to 24点.
        assertEquals(range(1, 24, 1, "点"), minutes.getData());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Back on the first day in vague mode, the start wheel again begins at the earliest hour
        // and the end wheel begins one hour after it.
        days.getChildAt(0).performClick();
        assertEquals(range(start[0], 23, 1, "点"), hours.getData());
        assertEquals(range(start[0] + 1, 24, 1, "点"), minutes.getData());
    }

    @Test
    public void sectionDialogOffersOnlyTheServiceHoursOfALaterDay() {
        List<HqSectionTimePartListBean> week = new ArrayList<>();
        // Days 0 to 6 all get the same two sections, 08:00–10:30 and 14:00–18:00, so the expected
        // hours do not depend on the weekday the wheel lands on.
        for (int d = 0; d < 7; d++) {
            HqSectionTimePartListBean day = new HqSectionTimePartListBean();
            day.dayOfWeek = d;
            day.timePart = Arrays.asList(part("08:00", "10:30"), part("14:00", "18:00"));
            week.add(day);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HqSectionDatePickerDialog dialog = HqSectionDatePickerDialog.newInstance();
        dialog.setQuickTimeList(week);
        dialog.show(host.getSupportFragmentManager(), "section");
        AppDriver.waitUntil(() -> true);
        WheelPicker days = dialog.findViewById(R.id.taxi_date_picker_date_week);
        WheelPicker hours = dialog.findViewById(R.id.taxi_date_picker_24hour);
        WheelPicker minutes = dialog.findViewById(R.id.taxi_date_picker_minute);
        assertEquals(7, days.getData().size());
        assertTrue(days.getData().get(0).endsWith("今天"));

        dragToEnd(days);
        assertEquals(6, days.getCurrentItemPosition());
        // The hours come only from the sections: 08 to 10 from the first and 14 to 18 from the
        // second, with none in between.
        assertEquals(Arrays.asList("08点", "09点", "10点", "14点", "15点", "16点", "17点", "18点"), hours.getData());
        // The hour chosen for today is kept as nearly as the later day allows, and the minutes follow it.
        String hour = hours.getData().get(hours.getCurrentItemPosition());
        // The minutes depend on the kept hour: the 10点 section ends at 10:30, giving 00分 to 30分;
        // the 18点 section ends at 18:00, giving only 00分; any other hour gets every 5 minutes.
        assertEquals("10点".equals(hour) ? range(0, 30, 5, "分") : "18点".equals(hour) ? Arrays.asList("00分") : range(0, 55, 5, "分"), minutes.getData());
        // The last hour of a section runs only to its end minute.
        dragToEnd(hours);
        assertEquals(Arrays.asList("00分"), minutes.getData());
    }

    @Test
    public void sectionDialogOffersEveryDayOfAWindowAcrossNewYear() {
        List<HqSectionTimePartListBean> week = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            HqSectionTimePartListBean day = new HqSectionTimePartListBean();
            day.dayOfWeek = d;
            day.timePart = Arrays.asList(part("08:00", "18:00"));
            week.add(day);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HqSectionDatePickerDialog dialog = HqSectionDatePickerDialog.newInstance();
        dialog.setQuickTimeList(week);
        // The window runs from 2099-12-30 to 2100-01-02 across a new year, so the day wheel offers
        // Dec 30, Dec 31, Jan 1 and Jan 2, four days rather than seven.
        dialog.setStartTimeAndEndTime(7, "2099-12-30", "08:00", "2100-01-02", "18:00", 0);
        dialog.show(host.getSupportFragmentManager(), "section");
        AppDriver.waitUntil(() -> true);
        WheelPicker days = dialog.findViewById(R.id.taxi_date_picker_date_week);
        assertEquals(4, days.getData().size());
        assertTrue(days.getData().get(3).toString().startsWith("1月2日"));
    }

    private static HqSectionTimePartBean part(String start, String end) {
        HqSectionTimePartBean p = new HqSectionTimePartBean();
        p.start = start;
        p.end = end;
        return p;
    }
}
