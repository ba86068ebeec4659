/*
 * Checks FormatHelper.formatDecimal on a few inputs under Robolectric with a plain Application,
 * covering both signs, empty input and both overloads.
 */
package com.valmetor.gbpassenger.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Fee amounts are shown truncated, never rounded up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormatHelperTest {

    @Test
    public void truncatesTowardZeroAndTreatsEmptyAsZero() {
        assertEquals("2.7", FormatHelper.formatDecimal("2.78", 1));
        assertEquals("-2.7", FormatHelper.formatDecimal("-2.78", 1));
        // With a scale, empty input is padded with zeros to that scale (two places give 0.00),
        // while the one-argument form returns it empty.
        assertEquals("0.00", FormatHelper.formatDecimal("", 2));
        assertEquals("", FormatHelper.formatDecimal(""));
        assertEquals("12.3", FormatHelper.formatDecimal("12.39"));
    }
}
