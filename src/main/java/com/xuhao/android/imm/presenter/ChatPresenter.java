/*
 * Drives a chat screen for one Conversation: it binds to the chat service on resume and registers
 * itself as the binder's observer, then sends text, voice, map and location-share messages through
 * OkIM. Each outgoing message is inserted into the view first, and its status is updated later
 * from the upload or send callback. History comes from the server when the network is up,
 * otherwise from the local store in pages of 20, and the server reply decides whether the order is
 * finished, which blocks text sending and disables the input panel. Voice recording runs through
 * the MediaHelper singleton, started in startRecord and ended in stopRecord. Location sharing
 * keeps a volatile flag that a background thread reads to report the current location every 40
 * seconds until sendLocationExitMessage clears it. onCreate must run before recording, because it
 * sets mContext and initialises MediaHelper.
 */
package com.xuhao.android.imm.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.NetUtil;

import com.xuhao.android.im.debug.IMLog;
import com.xuhao.android.im.http.ResultCallback;
import com.xuhao.android.im.sdk.OkIM;
import com.xuhao.android.im.sdk.bean.SendOrg;
import com.xuhao.android.im.sdk.bean.http.UploadData;
import com.xuhao.android.im.sdk.bean.talking.TalkingCountData;
import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.sdk.bean.talking.TalkingReadData;
import com.xuhao.android.im.type.Command;
import com.xuhao.android.im.type.Message;
import com.xuhao.android.im.type.MessageStatus;
import com.xuhao.android.im.utils.GsonUtils;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.bean.LocationInfo;
import com.xuhao.android.imm.bean.UserBean;
import com.xuhao.android.imm.builder.LocationMsgBuilder;
import com.xuhao.android.imm.builder.MapMsgBuilder;
import com.xuhao.android.imm.builder.TextMsgBuilder;
import com.xuhao.android.imm.builder.VoiceMsgBuilder;
import com.xuhao.android.imm.constant.Constants;
import com.xuhao.android.imm.contract.ChatContract;
import com.xuhao.android.imm.http.HistoryBean;
import com.xuhao.android.imm.http.ImIndentifyResult;
import com.xuhao.android.imm.http.QuickWordBean;
import com.xuhao.android.imm.listener.QuickWordDeleteLister;
import com.xuhao.android.imm.manager.ChatManager;
import com.xuhao.android.imm.player.MediaHelper;
import com.xuhao.android.imm.quick.QuickWordManager;
import com.xuhao.android.imm.quick.listener.QuickWordListLister;
import com.xuhao.android.imm.sdk.ChatListener;
import com.xuhao.android.imm.sdk.Conversation;
import com.xuhao.android.imm.sdk.IMSdk;
import com.xuhao.android.imm.sdk.ShareLocationActivity;
import com.xuhao.android.imm.service.IChatBinder;
import com.xuhao.android.imm.utils.CommonUtils;
import com.xuhao.android.imm.utils.FileUtils;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.utils.MediaUtils;
import com.galvalin.network.PaxOk;
import com.galvalin.network.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * mView, getContext and showToast come from AbsPresenter; most methods here check mView for null
 * before touching it, including the asynchronous callbacks.
 */
public class ChatPresenter extends AbsPresenter<ChatContract.ChatView> implements ChatContract.Presenter {
    private static final String TAG = "ChatPresenter";

    /**
     * Number of messages read per page from the local store when there is no network.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Recordings shorter than this many milliseconds are dropped with a toast instead of being
     * sent, so an 800 ms clip never reaches the upload.
     */
    private static final long MIN_RECORD_DURATION = 1000L;

    /**
     * Application context set in onCreate; MediaHelper, voice file paths, and the SendOrg built on
     * the location thread use it.
     */
    private Context mContext;
    /**
     * Wall-clock start of the current recording in milliseconds, set in startRecord and subtracted
     * in stopRecord to get the duration.
     */
    private long mStartRecordTime;
    /**
     * Set when the service connects and nulled in onDestroy, so it is null before the first
     * connection; the sharing thread copies it into a local before use.
     */
    private IChatBinder mChatBinder;

    /**
     * Set from the history reply or from a disabled panel; while true, both sendTextMessage
     * overloads send nothing.
     */
    private boolean mOrderFinished;

    /**
     * Volatile because the main code writes it and the reporting thread's loop reads it; clearing
     * it stops that loop at its next check.
     */
    private volatile boolean isShareLocation;
    /**
     * The last enter or exit message built; onShareLocationSuccess saves and shows it, and
     * onShareLocationFailed clears it.
     */
    private TalkingMsgData mLocationMessage;

    public ChatPresenter(@NonNull ChatContract.ChatView view) {
        super(view);
    }

    /**
     * The same connection object is passed to IMSdk.startService on resume and to
     * IMSdk.stopService on destroy.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registering the presenter as observer is how binder events such as
            // onOtherEnterLocation and onShareLocationSuccess reach it.
            mChatBinder = (IChatBinder) service;
            mChatBinder.registerObserver(ChatPresenter.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mChatBinder.unregisterObserver();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getContext().getApplicationContext();
        MediaHelper.getInstance().init(mContext);
        MediaHelper.getInstance().addRecordStateListener(mRecordStateListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with the same connection object; the binder and observer are set
        // once onServiceConnected fires.
        IMSdk.startService(mView.getConversation(), mServiceConnection);
    }

    @Override
    public void onDestroy() {
        if (isShareLocation) {
            sendLocationExitMessage();
        }
        MediaHelper.getInstance().removeRecordStateListener(mRecordStateListener);
        MediaHelper.getInstance().release();
        if (mChatBinder != null) {
            mChatBinder.onDestory();
            mChatBinder.unregisterObserver();
            mChatBinder = null;
        }
        if (mView != null) {
            Conversation conversation = mView.getConversation();
            // Resetting the stored unread count to zero marks the scene as read once the screen
            // closes; if no count is stored, nothing is written.
            TalkingCountData data = OkIM.queryCount(conversation.getSceneId());
            if (data != null) {
                data.setUnread(0);
                OkIM.saveCount(data);
            }
        }
        if (mView != null) {
            IMSdk.stopService(this.mServiceConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 10087, an OK result carries a LocationInfo parcelable under
        // Constants.MAP_LOCATION, which is sent as a map message. Request 10088 is the
        // ShareLocationActivity launch from onShareLocationSuccess.
        switch (requestCode) {
            case 10087:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            LocationInfo locationInfo = (LocationInfo) bundle.getParcelable(Constants.MAP_LOCATION);
                            sendMapMessage(locationInfo);
                        }
                        break;
                }
                break;
            case 10088:
                // Any result code from the share screen other than 12087, including a cancel, ends
                // sharing; 12087 leaves sharing running.
                switch (resultCode) {
                    case 12087:
                        break;
                    default:
                        sendLocationExitMessage();
                        break;
                }
                break;
            default:
        }
    }

    @Override
    public void loadHistoryMessages(long lastMsgTime) {
        if (mView != null) {
            Conversation conversation = mView.getConversation();
            if (conversation != null) {
                List<TalkingMsgData> messages = OkIM.queryLastMsgByUserId(conversation.getSceneId(), conversation.getToUID());
                if (!CommonUtils.isNullOrEmpty(messages)) {
                    // The read receipt goes for the last element of the local query result and is
                    // addressed to that message's sender.
                    TalkingMsgData lastMessage = messages.get(messages.size() - 1);
                    sendReadAck(lastMessage);
                }
                if (NetUtil.isNetworkConnected(getContext())) {
                    try {
                        PaxOk.get(Constants.getMcImHistory())
                                .params("orderNo", mView.getConversation().getSceneId())
                                .params("timestamp", String.valueOf(lastMsgTime))
                                .params("userId", IMConst.getUserID())
                                .execute(mRequestMessageHistoryCallback);
                    } catch (Exception ex) {
                        // Only exceptions thrown while building or starting the request land here;
                        // failures of the request itself arrive in the callback's onError.
                        IMLog.e(ex.getMessage(), ex);
                        mView.onRefreshError();
                    }
                } else {
                    // A time of 0 means the first page, so the local query starts at the current
                    // time; any nonzero time from an earlier page is used as given.
                    long startTime = lastMsgTime == 0L ? System.currentTimeMillis() : lastMsgTime;
                    List<TalkingMsgData> data = OkIM.queryAllMsg(mView.getConversation().getSceneId(), startTime, PAGE_SIZE);
                    if (!CommonUtils.isNullOrEmpty(data)) {
                        updateMessages(data);
                    }
                    // The refresh completes even when the local store returned nothing.
                    mView.onRefreshComplete();
                }
            }
        }
    }

    @Override
    public void onOtherExitLocation(TalkingMsgData talkingMsgData) {
        ChatManager.getInstance().removeUser(talkingMsgData.getFromTel());
        if (mView != null && ChatManager.getInstance().getOnlineNum() == 0) {
            mView.hideShareTips();
        }
    }

    @Override
    public void onOtherEnterLocation(TalkingMsgData talkingMsgData) {
        if (mView != null) {
            if (ChatManager.getInstance().getOnlineNum() == 0) {
                OkIM.saveMsg(talkingMsgData);
                insertMessage(talkingMsgData, false);
                UserBean user = new UserBean(talkingMsgData.getFromTel(), talkingMsgData.getFromUID(), null, talkingMsgData.getIdentity());
                ChatManager.getInstance().setCurrentShareUser(user);
                mView.showShareTips();
            }
            ChatManager.getInstance().addUser(talkingMsgData.getFromTel());
        }
    }

    @Override
    public void onShareLocationFailed() {
        showToast(R.string.im_enter_location_failed);
        mLocationMessage = null;
    }

    @Override
    public void onShareLocationSuccess() {
        if (mView != null) {
            if (ChatManager.getInstance().getOnlineNum() == 0) {
                OkIM.saveMsg(mLocationMessage);
                insertMessage(mLocationMessage, false);
                UserBean user = new UserBean(mLocationMessage.getFromTel(), mLocationMessage.getFromUID(), null, mLocationMessage.getIdentity());
                ChatManager.getInstance().setCurrentShareUser(user);
                mView.showShareTips();
            }
            final Conversation conversation = mView.getConversation();
            if (conversation != null) {
                ChatManager.getInstance().addUser(IMConst.getUserTel());
                if (!isShareLocation) {
                    // The flag is checked and set before the thread starts, so a repeated success
                    // while sharing reuses the running thread instead of starting a second one.
                    isShareLocation = true;
                    // Reports the own location periodically while sharing is active
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                while (isShareLocation) {
                                    // Reading the field once per pass keeps the null check and the
                                    // getListeners call on the same binder, even if onDestroy
                                    // nulls the field meanwhile.
                                    IChatBinder binder = mChatBinder;
                                    List<ChatListener> listeners = binder != null ? binder.getListeners() : null;
                                    if (!CommonUtils.isNullOrEmpty(listeners)) {
                                        // The location comes from the first registered listener.
                                        // When it is null or the IM connection is down, nothing is
                                        // sent for that pass, but the loop still sleeps and
                                        // continues.
                                        LocationInfo locationInfo = listeners.get(0).provideLocation();
                                        if (locationInfo != null && OkIM.isConnected()) {
                                            TalkingMsgData talkingMsgData = new LocationMsgBuilder.Info(conversation).setLon(locationInfo.getLongitude()).setLat(locationInfo.getLatitude()).build();
                                            SendOrg sendOrg = new SendOrg(mContext);
                                            sendOrg.setCmdCode(Command.SHARE_LOCATION_INFO);
                                            sendOrg.setBody(GsonUtils.toJsonString(talkingMsgData));
                                            OkIM.sendMsg(sendOrg);
                                        }
                                    }
                                    // Reports every 40 seconds; a cleared flag is seen only after
                                    // the sleep, so the thread can outlive the exit by up to 40
                                    // seconds. An interrupt ends the loop.
                                    Thread.sleep(40 * 1000);
                                }
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("conversation", mView.getConversation());
            IntentUtil.redirectForResult(getContext(), ShareLocationActivity.class, false, bundle, 10088);
        }
    }

    public void sendLocationExitMessage() {
        // The flag is cleared before any null check, so the reporting thread stops even when the
        // view or conversation is gone.
        this.isShareLocation = false;
        if (mView != null) {
            Conversation conversation = mView.getConversation();
            if (conversation != null) {
                ChatManager.getInstance().removeUser(IMConst.getUserTel());
                if (ChatManager.getInstance().getOnlineNum() == 0) {
                    mView.hideShareTips();
                }
                if (OkIM.isConnected()) {
                    // The exit message carries fixed longitude and latitude values rather than a
                    // location from a listener.
                    mLocationMessage = new LocationMsgBuilder.Exit(conversation).setLon(116.438827).setLat(39.926321).build();
                    SendOrg sendOrg = new SendOrg(getContext());
                    sendOrg.setCmdCode(Command.SHARE_LOCATION_STOP);

                    sendOrg.setBody(GsonUtils.toJsonString(mLocationMessage));

                    OkIM.sendMsg(sendOrg);
                }
            }
        }
    }

    public void sendLocationEnterMessage() {
        // Sends a SHARE_LOCATION_START with the first listener's current location and keeps the
        // message in mLocationMessage for onShareLocationSuccess. It expects the service to be
        // connected so that mChatBinder is set, and sends nothing if there is no listener or no
        // location.
        if (mView != null) {
            Conversation conversation = mView.getConversation();
            if (conversation != null) {
                if (OkIM.isConnected()) {
                    List<ChatListener> listeners = mChatBinder.getListeners();
                    if (!CommonUtils.isNullOrEmpty(listeners)) {
                        LocationInfo locationInfo = listeners.get(0).provideLocation();
                        if (locationInfo != null) {
                            mLocationMessage = new LocationMsgBuilder.Enter(conversation).setLon(locationInfo.getLongitude()).setLat(locationInfo.getLatitude()).build();
                            SendOrg sendOrg = new SendOrg(getContext());
                            sendOrg.setCmdCode(Command.SHARE_LOCATION_START);
                            sendOrg.setBody(GsonUtils.toJsonString(mLocationMessage));
                            OkIM.sendMsg(sendOrg);
                        }
                    }
                } else {
                    // Shown only when the IM connection is down, in which case no enter message is
                    // built.
                    Toast.makeText(getContext(), "无法连接到服务器", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The map message is shown immediately, then the file at the location's local path is
     * uploaded. The callback marks it DEFAULT on response code 0 and FAILURE otherwise, stores the
     * status and refreshes the view.
     */
    public void sendMapMessage(LocationInfo locationInfo) {
        if (mView != null) {
            Conversation conversation = mView.getConversation();
            if (conversation != null && locationInfo != null) {
                final TalkingMsgData message = new MapMsgBuilder(conversation)
                        .setAddress(locationInfo.getAddress())
                        .setsAddress(locationInfo.getsAddress())
                        .setLon(locationInfo.getLongitude())
                        .setLat(locationInfo.getLatitude())
                        .setLocalPath(locationInfo.getPath()).build();
                insertMessage(message, false);
                OkIM.sendFileMessage(Constants.getMcFileUploadUrl(), message, new ResultCallback<UploadData>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        IMLog.e(TAG, e.getMessage(), e);
                        // The status is set on a clone of message, and it is the clone that is
                        // stored and passed to updateMessage.
                        TalkingMsgData talkingMsgData = message.clone();
                        talkingMsgData.setMsgStatus(MessageStatus.FAILURE);
                        OkIM.updateMsg(talkingMsgData);
                        updateMessage(talkingMsgData);
                        // The toast depends on the message type: type 2 shows the voice-upload
                        // failure string and type 3 the location one; other types show none.
                        switch (talkingMsgData.getMsgType()) {
                            case 2:
                                showToast(R.string.im_upload_voice_failed);
                                break;
                            case 3:
                                showToast(R.string.im_upload_location_failed);
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(UploadData response, Call call, Response response2) {
                        // A null response returns without any status change, so the message keeps
                        // the status it had when inserted.
                        if (response == null) {
                            IMLog.e(TAG, "response is null");
                            return;
                        }
                        TalkingMsgData talkingMsgData = message.clone();
                        if (response.code == 0) {
                            talkingMsgData.setMsgStatus(MessageStatus.DEFAULT);
                            OkIM.updateMsg(talkingMsgData);
                            updateMessage(talkingMsgData);
                        } else {
                            talkingMsgData.setMsgStatus(MessageStatus.FAILURE);
                            OkIM.updateMsg(talkingMsgData);
                            updateMessage(talkingMsgData);
                            switch (talkingMsgData.getMsgType()) {
                                case 2:
                                    showToast(R.string.im_upload_voice_failed);
                                    break;
                                case 3:
                                    showToast(R.string.im_upload_location_failed);
                                    break;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The time argument is the duration in whole seconds as text, produced by getDuration(long) in
     * stopRecord; the upload and status handling match sendMapMessage.
     */
    public void sendVoiceMessage(String outputFile, String time) {
        if (mView != null) {
            Conversation conversation = mView.getConversation();
            if (conversation != null) {
                final TalkingMsgData message = new VoiceMsgBuilder(conversation)
                        .setDuration(time)
                        .setLocalPath(outputFile).build();
                insertMessage(message, false);
                OkIM.sendFileMessage(Constants.getMcFileUploadUrl(), message, new ResultCallback<UploadData>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        IMLog.e(TAG, e.getMessage(), e);
                        TalkingMsgData talkingMsgData = message.clone();
                        talkingMsgData.setMsgStatus(MessageStatus.FAILURE);
                        OkIM.updateMsg(talkingMsgData);
                        updateMessage(talkingMsgData);
                        switch (talkingMsgData.getMsgType()) {
                            case 2:
                                showToast(R.string.im_upload_voice_failed);
                                break;
                            case 3:
                                showToast(R.string.im_upload_location_failed);
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(UploadData response, Call call, Response response2) {
                        if (response == null) {
                            IMLog.e(TAG, "response is null");
                            return;
                        }
                        TalkingMsgData talkingMsgData = message.clone();
                        if (response.code == 0) {
                            talkingMsgData.setMsgStatus(MessageStatus.DEFAULT);
                            OkIM.updateMsg(talkingMsgData);
                            updateMessage(talkingMsgData);
                        } else {
                            talkingMsgData.setMsgStatus(MessageStatus.FAILURE);
                            OkIM.updateMsg(talkingMsgData);
                            updateMessage(talkingMsgData);
                            switch (talkingMsgData.getMsgType()) {
                                case 2:
                                    showToast(R.string.im_upload_voice_failed);
                                    break;
                                case 3:
                                    showToast(R.string.im_upload_location_failed);
                                    break;
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void sendFileMessage(final TalkingMsgData message) {
        OkIM.sendFileMessage(Constants.getMcFileUploadUrl(), message, new ResultCallback<UploadData>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                IMLog.e(TAG, e.getMessage(), e);
                TalkingMsgData talkingMsgData = message.clone();
                talkingMsgData.setMsgStatus(MessageStatus.FAILURE);
                OkIM.updateMsg(talkingMsgData);
                updateMessage(talkingMsgData);
                switch (talkingMsgData.getMsgType()) {
                    case 2:
                        showToast(R.string.im_upload_voice_failed);
                        break;
                    case 3:
                        showToast(R.string.im_upload_location_failed);
                        break;
                }
            }

            @Override
            public void onSuccess(UploadData response, Call call, Response response2) {
                if (response == null) {
                    IMLog.e(TAG, "response is null");
                } else {
                    TalkingMsgData talkingMsgData = message.clone();
                    if (response.code == 0) {
                        talkingMsgData.setMsgStatus(MessageStatus.DEFAULT);
                        OkIM.updateMsg(talkingMsgData);
                        updateMessage(talkingMsgData);
                    } else {
                        IMLog.e(TAG, "Failed upload :" + response.code);
                        talkingMsgData.setMsgStatus(MessageStatus.FAILURE);
                        OkIM.updateMsg(talkingMsgData);
                        updateMessage(talkingMsgData);
                        switch (talkingMsgData.getMsgType()) {
                            case 2:
                                showToast(R.string.im_upload_voice_failed);
                                break;
                            case 3:
                                showToast(R.string.im_upload_location_failed);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Nothing is sent once the order is finished. When the IM connection is down, the message is
     * marked FAILURE before it is shown, but it is still handed to OkIM.sendTextMessage.
     */
    public void sendTextMessage(String content) {
        if (mView != null) {
            Conversation conversation = mView.getConversation();
            if (conversation != null && !mOrderFinished) {
                TalkingMsgData message = new TextMsgBuilder(conversation).setContent(content).build();
                if (!OkIM.isConnected()) {
                    message.setMsgStatus(MessageStatus.FAILURE);
                }
                insertMessage(message, false);
                OkIM.sendTextMessage(getContext(), message);
            }
        }
    }

    @Override
    public void sendTextMessage(TalkingMsgData talkingMsgData) {
        if (!mOrderFinished) {
            OkIM.sendTextMessage(getContext(), talkingMsgData);
        }
    }

    @Override
    public void insertMessage(TalkingMsgData message, boolean autoSendReadAck) {
        if (mView != null) {
            Conversation conversation = mView.getConversation();
            if (conversation != null && message.getSceneId().equals(mView.getConversation().getSceneId())) {
                mView.insertMessage(message);
                if (autoSendReadAck) {
                    sendReadAck(message);
                }
            }
        }
    }

    /**
     * Builds a read receipt from the current user to the sender of message, copying its scene and
     * serve fields; it skips a null message or one with an empty fromUID.
     */
    private void sendReadAck(TalkingMsgData message) {
        if (message != null && !TextUtils.isEmpty(message.getFromUID())) {
            TalkingReadData talkingMsgData = new TalkingReadData.Builder()
                    .setFromUID(IMConst.getUserID())
                    .setToUID(message.getFromUID())
                    .setIdentity(IMConst.getIdentity())
                    .setSceneId(message.getSceneId())
                    .setSceneType(message.getSceneType())
                    .setUserType(IMConst.getUserType())
                    .setServeType(message.getServeType())
                    .setTimeStamp(System.currentTimeMillis())
                    .build();
            sendReadAck(talkingMsgData);
        }
    }

    /**
     * Wraps the receipt as JSON in a MSG_N_READ command and sends it through OkIM.
     */
    private void sendReadAck(TalkingReadData readData) {
        SendOrg sendOrg = new SendOrg(getContext());
        sendOrg.setCmdCode(Command.MSG_N_READ);
        sendOrg.setBody(GsonUtils.toJsonString(readData));
        OkIM.sendMsg(sendOrg);
    }

    /**
     * Passes the whole list to the view's updateMessage, while the list override below uses
     * updateMessageStatus instead.
     */
    public void updateMessages(List<TalkingMsgData> messages) {
        if (mView != null) {
            mView.updateMessage(messages);
        }
    }

    @Override
    public void updateMessage(TalkingMsgData message) {
        if (mView != null && message.getSceneId().equals(mView.getConversation().getSceneId())) {
            mView.updateMessage(message);
        }
    }

    @Override
    public void updateMessage(List<TalkingMsgData> message) {
        if (mView != null) {
            mView.updateMessageStatus(message);
        }
    }

    /**
     * Integer division truncates to whole seconds: 1999 ms gives "1" and 61500 ms gives "61".
     */
    private String getDuration(long time) {
        return String.valueOf(time / 1000);
    }

    /**
     * Rounds a media duration in milliseconds to seconds with a floor of 1: 400 gives 0.4, rounded
     * to 0 and raised to 1, while 2600 gives 3. An empty path or unreadable duration returns "0".
     */
    private String getDuration(String path) {
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(path);
            String duration = MediaUtils.getMediaDuration(uri.toString());
            if (!TextUtils.isEmpty(duration)) {
                int value = Math.round(Float.parseFloat(duration) / 1000);
                value = value < 1 ? 1 : value;
                return value + "";
            }
        }
        return "0";
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean startRecord() {
        // If any of the three permissions is missing, they are requested and false is returned
        // without recording; a missing SD card also returns false.
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!mView.checkPermissionsIsGranted(permissions)) {
            mView.requestPermission(null, permissions);
            return false;
        } else if (!CommonUtils.isExitsSdcard()) {
            showToast(R.string.im_external_sdcard_support);
            return false;
        }
        try {
            mView.showRecordView();
            Conversation conversation = mView.getConversation();
            // Without a conversation, getVoicePath receives a null scene id.
            String oderNumber = null;
            if (conversation != null) {
                oderNumber = conversation.getSceneId();
            }
            String outputFile = FileUtils.getVoicePath(mContext, oderNumber);
            MediaHelper.getInstance().startRecord(outputFile);
            // The start time is taken only after startRecord returns. On an exception,
            // stopRecord(true) hides the record view and discards any partial file.
            mStartRecordTime = System.currentTimeMillis();
            return true;
        } catch (Exception ex) {
            IMLog.e(TAG, "record failed", ex);
            showToast(R.string.im_record_failed);
            stopRecord(true);
            return false;
        }
    }

    @Override
    public void stopRecord(boolean isDeleteFile) {
        mView.hideRecordView();
        if (MediaHelper.getInstance().isRecording()) {
            if (isDeleteFile) {
                MediaHelper.getInstance().stopRecord(isDeleteFile);
            } else {
                long duration = System.currentTimeMillis() - mStartRecordTime;
                if (duration < MIN_RECORD_DURATION) {
                    showToast(R.string.im_record_short_msg);
                    MediaHelper.getInstance().stopRecord(isDeleteFile);
                } else {
                    String outoutPath = MediaHelper.getInstance().stopRecord(isDeleteFile);
                    if (!TextUtils.isEmpty(outoutPath)) {
                        sendVoiceMessage(outoutPath, getDuration(duration));
                    }
                }
            }
        }
    }

    @Override
    public boolean isRecording() {
        return MediaHelper.getInstance().isRecording();
    }

    @Override
    public void sendChatStatus(String toTel, int status) {
        QuickWordManager.getInstance().sendImIdentity(toTel, status, new ResultCallback<ImIndentifyResult>() {
            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onSuccess(ImIndentifyResult imIndentifyResult, Call call, Response response) {

            }
        });
    }

    @Override
    public void showTipMsg(int resId) {
        if (resId > 0) {
            showToast(resId);
        }
    }

    /**
     * Downloads the message content as a URL into the scene's voice directory under a fresh file
     * name. On success it sets the local path, refreshes the view and saves the message; errors
     * are only logged.
     */
    public void fetchData(TalkingMsgData talkingMsgData) {
        if (talkingMsgData != null) {
            final String fileDir = talkingMsgData.getSceneId();
            String path = FileUtils.getVoicePath(mContext, fileDir);
            String filename = FileUtils.getVoiceName();
            PaxOk.get(talkingMsgData.getContent()).tag(filename).execute(new FileCallback(path, filename) {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    IMLog.e(TAG, e.getMessage(), e);
                }

                @Override
                public void onSuccess(File file, Call call, Response response2) {
                    if (file != null) {
                        try {
                            talkingMsgData.setLocalPath(file.getAbsolutePath());
                            updateMessage(talkingMsgData);
                            OkIM.saveMsg(talkingMsgData);
                        } catch (Exception ex) {
                            IMLog.e(TAG, ex);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void loadQuickWordList(String orderNumber, int userType, @IntRange int serverType, int version) {
        QuickWordManager.getInstance().getQuickWordList(orderNumber, userType, serverType, version, new QuickWordListLister() {
            @Override
            public void onLoadListSuccess(List<QuickWordBean> data) {
                mView.loadQuickLayout(data);
            }

            @Override
            public void onLoadListFailed(String msg) {
                Log.d(TAG, "getQuickWordFailed ......" + msg);
                mView.loadQuickLayout(new ArrayList<QuickWordBean>());
            }
        });
    }

    @Override
    public void deleteQuickWord(QuickWordBean word, int userType) {
        if (word != null) {
            if (!word.canDelete()) {
                Toast.makeText(getContext(), mContext.getResources().getString(R.string.im_quick_cant_delete), Toast.LENGTH_SHORT).show();
            } else {
                List<QuickWordBean> list = new ArrayList<>();
                list.add(word);
                QuickWordManager.getInstance().deleteQuickWords(list, userType, new QuickWordDeleteLister() {
                    @Override
                    public void onListDeleted(List<QuickWordBean> beans) {
                        mView.deleteQuickWords(beans);
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }
        }
    }

    @Override
    public void openMap(LocationInfo locationInfo) {
        if (mView != null) {
            mView.openMap(locationInfo);
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy; its error callbacks only log and toast and
     * do not stop or reset the recording.
     */
    private MediaHelper.RecordStateListener mRecordStateListener = new MediaHelper.RecordStateListener() {
        @Override
        public void onRecordStart() {
            IMLog.i(TAG, "start recording");
        }

        @Override
        public void onRecordStop() {
            IMLog.i(TAG, "stop record");
        }

        @Override
        public void onRecordError(int what, int extra) {
            IMLog.e(TAG, "record error(what : " + what + ", extra : " + extra);
            showToast(R.string.im_record_failed);
        }

        @Override
        public void onRecordError(Exception ex) {
            IMLog.e(TAG, "record error", ex);
            showToast(R.string.im_record_failed);
        }
    };

    /**
     * On success, this stores and shows the returned page and downloads audio for voice messages.
     * It then sets mOrderFinished from orderStatus and enables or disables the panel. On error,
     * the refresh ends with onRefreshError.
     */
    private ResultCallback<HistoryBean> mRequestMessageHistoryCallback = new ResultCallback<HistoryBean>() {
        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            IMLog.e(getString(R.string.im_request_history_failed));
            if (mView != null) {
                mView.onRefreshError();
            }
        }

        @Override
        public void onSuccess(HistoryBean response, Call call, Response response2) {
            if (response != null) {
                if (response.code == 0) {
                    if (!CommonUtils.isNullOrEmpty(response.data)) {
                        OkIM.saveMsgs(response.data);
                        updateMessages(response.data);
                        for (TalkingMsgData data : response.data) {
                            // Voice messages need their audio file downloaded
                            if (data != null && data.getMsgType() == Message.VOICE) {
                                fetchData(data);
                            }
                        }
                    }
                }
                // Read whenever a response arrives, even with a nonzero code: only "1" marks the
                // order finished, and any other value, including null, clears the flag.
                mOrderFinished = "1".equals(response.orderStatus);
            }
            if (mView != null) {
                // A panel that is already disabled keeps the order finished, even if the server
                // reports otherwise.
                if (mView.isPanelDisable()) {
                    mOrderFinished = true;
                }
                mView.setPanelEnable(!mOrderFinished);
                mView.onRefreshComplete();
            }
        }
    };
}
