/*
 * Static helpers for the in-app message banner. showPopupView opens PopupActivity with the
 * conversation and message, getViewByConversation builds the banner body, and toChat opens the
 * chat through IMSdk. showPopupView does nothing when any of its arguments is null.
 */
package com.xuhao.android.imm.manager;

import android.content.Context;
import android.view.View;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.type.Identity;
import com.xuhao.android.imm.sdk.Conversation;
import com.xuhao.android.imm.sdk.IMSdk;
import com.xuhao.android.imm.sdk.PopupActivity;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.view.IMDriverNotifyView;
import com.xuhao.android.imm.view.IMPassagerNotifyView;

/** The in-app banner shown for a new message while the chat is not open. */
public class PopupManager {

    public static void showPopupView(Context context, Conversation conversation, TalkingMsgData msg) {
        if (context != null && conversation != null && msg != null) {
            PopupActivity.start(context, conversation, msg);
        }
    }

    /** The banner body: drivers see the passenger's message view, passengers the driver's. */
    public static View getViewByConversation(Context context, Conversation conversation, TalkingMsgData data) {
        if (IMConst.getIdentity() == Identity.DRIVER) {
            // Each call builds a new view and binds the message to it, so callers get a fresh view
            // every time.
            IMDriverNotifyView view = new IMDriverNotifyView(context);
            view.bindData(data);
            return view;
        }
        IMPassagerNotifyView view = new IMPassagerNotifyView(context);
        view.bindData(data);
        return view;
    }

    public static void toChat(Context context, Conversation conversation) {
        IMSdk.start(context, conversation, false);
    }
}
