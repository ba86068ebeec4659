/*
 * Singleton that sends one GET to the unread-count endpoint, with the userId as a parameter, and
 * hands the outcome to a ChatMsgLister. The listener gets the count data only when the parsed
 * answer has code 0. It gets null on any other code, on a null body or on a network error, so
 * callers handle a single null case.
 */
package com.xuhao.android.imm.manager;

import com.galvalin.network.PaxOk;
import com.xuhao.android.im.debug.IMLog;
import com.xuhao.android.im.http.ResultCallback;
import com.xuhao.android.im.sdk.bean.talking.TalkingCountData;
import com.xuhao.android.imm.constant.Constants;
import com.xuhao.android.imm.listener.ChatMsgLister;

import okhttp3.Call;
import okhttp3.Response;

/** Asks the IM server how many offline messages a user has not read. */
public class MsgCountManager {
    private static final MsgCountManager INSTANCE = new MsgCountManager();

    public static MsgCountManager getInstance() {
        return INSTANCE;
    }

    /** Server answer: code 0 with the unread count. */
    public static class UnreadCountResult {
        public int code;
        public String msg;
        public TalkingCountData data;
    }

    /** The listener gets the count, or null when the request fails. */
    public void getUnreadMsgCount(String userId, final ChatMsgLister lister) {
        try {
            PaxOk.get(Constants.getMcImUnreadCount())
                    .params("userId", userId, new boolean[0])
                    .execute(new ResultCallback<UnreadCountResult>() {
                        @Override
                        public void onSuccess(UnreadCountResult result, Call call, Response response) {
                            if (lister != null) {
                                // A non-zero code counts as a failure and yields null, even though
                                // the request itself succeeded.
                                lister.getMsgCount(result != null && result.code == 0 ? result.data : null);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            IMLog.e("MsgCountManager", "unread count failed", e);
                            if (lister != null) {
                                lister.getMsgCount(null);
                            }
                        }
                    });
        } catch (Exception e) {
            IMLog.e(e.getMessage(), e);
        }
    }
}
