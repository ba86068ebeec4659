package com.valmetor.gbpassenger.widget.share;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.valmetor.gbpassenger.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Share targets offered by the pickers. Platform numbers are those of the share library
 * (0 QQ, 1 QQ zone, 2 WeChat, 3 WeChat moments) plus 7 for sending by SMS to a contact.
 * Source type 0 offers QQ and WeChat, type 7 WeChat and SMS, any other type WeChat only.
 */
public class ShareTargetHelper {
    public static final int PLATFORM_QQ = 0;
    public static final int PLATFORM_QZONE = 1;
    public static final int PLATFORM_WX_SESSION = 2;
    public static final int PLATFORM_WX_TIMELINE = 3;
    public static final int PLATFORM_SMS = 7;

    public static class ShareTarget {
        public int mPlatform;
        @StringRes
        public int titleId;
        @DrawableRes
        public int iconId;

        public ShareTarget(int platform, @StringRes int titleId, @DrawableRes int iconId) {
            this.mPlatform = platform;
            this.titleId = titleId;
            this.iconId = iconId;
        }
    }

    public static List<ShareTarget> getShareTargets(int type) {
        List<ShareTarget> list = new ArrayList<>();
        list.add(new ShareTarget(PLATFORM_WX_SESSION, R.string.share_platform_wx_session, R.drawable.ic_sy_pay_wx));
        list.add(new ShareTarget(PLATFORM_WX_TIMELINE, R.string.share_platform_wx_timeline, R.drawable.ic_share));
        if (type == 0) {
            list.add(new ShareTarget(PLATFORM_QQ, R.string.share_platform_qq, R.drawable.ic_share));
            list.add(new ShareTarget(PLATFORM_QZONE, R.string.share_platform_qzone, R.drawable.ic_share));
        } else if (type == PLATFORM_SMS) {
            list.add(new ShareTarget(PLATFORM_SMS, R.string.share_platform_sms, R.drawable.ic_share));
        }
        return list;
    }
}
