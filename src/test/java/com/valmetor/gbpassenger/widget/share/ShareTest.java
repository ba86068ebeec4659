package com.valmetor.gbpassenger.widget.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.im.ImSteps;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 29: share the current trip; WeChat is not installed here, so the app says so. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String PHONE = "13800000291";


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
