/*
 * Builds each tip dialog on a bare Activity that Robolectric sets up, then compares the drawable
 * resource id of its icon with the expected one: the fail icon for a failed tip, and the id passed
 * in for an info tip.
 */
package com.valmetor.gbpassenger.widget.dialog;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valmetor.gbpassenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tip dialogs' icon: the one that fits the tip, or the one the caller names. No screen shows them yet. */
@RunWith(RobolectricTestRunner.class)
public class SYTipDialogTest {

    private static int iconOf(SYTipDialog dialog) {
        ViewGroup contentWrap = dialog.findViewById(R.id.contentWrap);
        // The icon is the first child of contentWrap, and Robolectric's drawable shadow reports
        // the resource id the drawable was created from.
        return shadowOf(((ImageView) contentWrap.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void failedTipShowsTheFailIcon() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(R.drawable.icon_toast_fail, iconOf(SYTipDialogUtil.tipFailed(host, "提交失败")));
    }

    @Test
    public void infoTipShowsTheGivenIcon() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(R.drawable.ic_location_info, iconOf(SYTipDialogUtil.tipInfo(host, "已定位", R.drawable.ic_location_info)));
    }
}
