/*
 * Configures and runs the chat SDK through static calls that share two fields: the Application and
 * a single ChatConnection. init must come first. It records the application, creates the
 * connection and stores hosts, cache directory and debug flags in IMConst and the debug classes.
 * startService saves the user's details, initialises OkIM and binds ChatService with the
 * Conversation. The bound ChatBinder then reports back to ChatConnection, which passes each
 * callback to the registered ChatListeners. stopService clears those listeners and unbinds, and
 * start opens the driver or passenger chat screen based on the stored identity.
 */
package com.xuhao.android.imm.sdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.utils.Debug;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.xuhao.android.im.debug.IMDebug;
import com.xuhao.android.im.debug.IMLog;
import com.xuhao.android.im.sdk.OkIM;
import com.xuhao.android.im.sdk.bean.talking.TalkingCountData;
import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.type.Identity;
import com.xuhao.android.imm.bean.LocationInfo;
import com.xuhao.android.imm.bean.UserBean;
import com.xuhao.android.imm.constant.Constants;
import com.xuhao.android.imm.listener.ChatMsgLister;
import com.xuhao.android.imm.manager.ActivityManager;
import com.xuhao.android.imm.manager.MsgCountManager;
import com.xuhao.android.imm.provider.ContextProvider;
import com.xuhao.android.imm.service.ChatBinder;
import com.xuhao.android.imm.service.ChatService;
import com.xuhao.android.imm.utils.FileUtils;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.utils.MapLocationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IMSdk {
    private static Application sApplication;
    private static ChatConnection sConnection;

    /**
     * The calls run in this order, so IMConst and the location plugin are ready before host and
     * cache setup, and the debug flags are set last. sApplication and sConnection must be set here
     * before any startService, stopService or start call can do real work.
     */
    public static void init(Application application, String cacheDir, String host, String fileUpLoadUrl, boolean isDebug) {
        sApplication = application;
        sConnection = new ChatConnection();
        IMConst.init(application);
        //保存Context
        ContextProvider.getInstance().setContext(application);
        //激活定位插件
        MapLocationHelper.getInstance(application).activate();
        initHosts(host, fileUpLoadUrl);
        initCacheDir(application, cacheDir);
        setDebug(isDebug);
    }

    public static void initToken(String token) {
        IMConst.setToken(token);
    }

    /**
     * An empty or null path falls back to FileUtils.getCachePath. A separator is added only when
     * one is missing, then FileUtils.DOMIAN is appended. For example, "/data/cache" becomes
     * "/data/cache/" + DOMIAN, and "/data/cache/" gets no second separator.
     */
    public static void initCacheDir(Context context, String path) {
        StringBuilder cachePath = new StringBuilder();
        if (TextUtils.isEmpty(path)) {
            cachePath.append(FileUtils.getCachePath(context));
        } else {
            cachePath.append(path);
        }
        if (!cachePath.toString().endsWith(File.separator)) {
            cachePath.append(File.separator);
        }
        cachePath.append(FileUtils.DOMIAN);
        IMConst.setCacheDir(cachePath.toString());
    }

    private static void setDebug(boolean isDebug) {
        Debug.isDebug = isDebug;
        IMDebug.isDebug = isDebug;
    }

    /**
     * If either value is empty, the method logs and returns before setting anything, so neither
     * host is stored, not even a valid IM host.
     */
    private static void initHosts(String host, String fileUpLoadUrl) {
        if (TextUtils.isEmpty(host)) {
            IMLog.e("IM host cannot be null or empty");
            return;
        }
        if (TextUtils.isEmpty(fileUpLoadUrl)) {
            IMLog.e("File upload host cannot be null or empty");
            return;
        }
        IMConst.setIMHost(host);
        IMConst.setFileUploadHost(fileUpLoadUrl);
    }

    /**
     * Decides whether to open a socket from the identity: only DRIVER gets one. Each call adds
     * chatListener to the shared connection again, so a listener passed on two calls is notified
     * twice.
     */
    public static void startService(UserBean userInfo, Conversation conversation, ChatListener chatListener) {
        try {
            if (userInfo == null || conversation == null) {
                IMLog.e("UserInfo cannot be null.");
                return;
            }
            // If a driver has a null nick name, saveUserInfo logs and stores none of the user
            // fields, but startup still goes on.
            saveUserInfo(userInfo);
            boolean initSocket = (userInfo.getIdentity() == Identity.DRIVER); //只有司机建立socket链接
            OkIM.init(sApplication, IMDebug.isDebug, initSocket, Constants.getHost(), Constants.getFileUpLoadUrl());
            if (sConnection != null) {
                sConnection.addListener(chatListener);
                startService(conversation, sConnection);
            } else {
                IMLog.e("Please init first");
            }
        } catch (Exception e) {
            IMLog.e(e.getMessage(), e);
        }
    }

    /**
     * Same as the overload above, except the caller picks whether OkIM opens a socket instead of
     * it being taken from the identity.
     */
    public static void startService(UserBean userInfo, Conversation conversation, ChatListener chatListener, boolean initSocket) {
        try {
            if (userInfo == null || conversation == null) {
                IMLog.e("UserInfo cannot be null.");
                return;
            }
            saveUserInfo(userInfo);
            OkIM.init(sApplication, IMDebug.isDebug, initSocket, Constants.getHost(), Constants.getFileUpLoadUrl());
            if (sConnection != null) {
                sConnection.addListener(chatListener);
                startService(conversation, sConnection);
            } else {
                IMLog.e("Please init first");
            }
        } catch (Exception e) {
            IMLog.e(e.getMessage(), e);
        }
    }

    /**
     * Passes the conversation under the "conversation" key. BIND_AUTO_CREATE creates ChatService
     * if it is not already running, and the binding lasts until stopService unbinds it.
     */
    public static void startService(Conversation conversation, final ServiceConnection conn) {
        try {
            if (conn == null || conversation == null) {
                IMLog.e("Please init first");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("conversation", conversation);
            Intent starter = new Intent(sApplication, ChatService.class);
            starter.putExtras(bundle);
            sApplication.bindService(starter, conn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            IMLog.e(e.getMessage(), e);
        }
    }

    private static void saveUserInfo(UserBean userInfo) {
        // This guard returns before any IMConst setter runs, so the values saved for a previous
        // user stay in place.
        if (userInfo.getIdentity() == Identity.DRIVER && userInfo.getNickName() == null) {
            IMLog.e("Attribute \"nickName\" cannot be null,use the setUserName() method to assign a value");
            return;
        }
        IMConst.setUserName(userInfo.getNickName());
        IMConst.setUserTel(userInfo.getUserTel());
        IMConst.setUserID(userInfo.getUserId());
        IMConst.setIdentity(userInfo.getIdentity());
        IMConst.setUserType(userInfo.getUserType());
    }

    /**
     * Listeners are cleared before unbinding so none of them gets a callback after the stop.
     */
    public static void stopService() {
        try {
            if (sConnection != null) {
                sConnection.clearListener();
                stopService(sConnection);
            }
        } catch (Exception e) {
            IMLog.e(e.getMessage(), e);
        }
    }

    public static void stopService(ServiceConnection conn) {
        try {
            if (sApplication == null || conn == null) {
                return;
            }
            // Unbinding comes before stopService so the service is no longer held by this binding
            // when the stop is requested. Any exception, for example from a connection that was
            // never bound, is caught and logged.
            sApplication.unbindService(conn);
            Intent starter = new Intent(sApplication, ChatService.class);
            sApplication.stopService(starter);
        } catch (Exception e) {
            IMLog.e(e.getMessage(), e);
        }
    }

    /**
     * The target screen depends on the identity stored by an earlier saveUserInfo, so calling this
     * before startService uses whatever identity IMConst already holds.
     */
    public static void start(Context context, @NonNull Conversation conversation, boolean isFinish) {
        try {
            if (sApplication == null) {
                IMLog.e("please init first");
                return;
            }
            Class<?> targetClass;
            if (IMConst.getIdentity() == Identity.DRIVER) {
                targetClass = DriverChatActivity.class;
            } else {
                targetClass = PassengerChatActivity.class;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("conversation", conversation);
            IntentUtil.redirect(context, targetClass, isFinish, bundle);
        } catch (Exception e) {
            IMLog.e(e.getMessage(), e);
        }
    }

    public static void stop() {
        ActivityManager.getInstance().finishAllActivities();
    }

    public static void getMsgCount(String userId, ChatMsgLister chatMsgLister) {
        MsgCountManager.getInstance().getUnreadMsgCount(userId, chatMsgLister);
    }

    /**
     * Used as both the ServiceConnection and a single ChatListener facade. It fans each service
     * callback out to every registered listener and skips null entries, since startService adds
     * whatever listener it receives.
     */
    public static class ChatConnection implements ServiceConnection, ChatListener {

        private List<ChatListener> mChatListeners = new ArrayList<>();

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Only a ChatBinder is hooked up. Any other binder is ignored, and then no messages
            // reach the listeners.
            if (service instanceof ChatBinder) {
                ChatBinder connection = (ChatBinder) service;
                connection.addListener(this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }

        @Override
        public void onReceive(TalkingMsgData message, TalkingCountData talkingCountData) {
            if (mChatListeners == null || mChatListeners.isEmpty()) {
                return;
            }
            for (ChatListener listener : mChatListeners) {
                if (listener != null) {
                    listener.onReceive(message, talkingCountData);
                }
            }
        }

        /**
         * Returns the location from the first non-null listener only. Later listeners are never
         * asked, and null comes back when none is registered.
         */
        @Override
        public LocationInfo provideLocation() {
            if (mChatListeners == null || mChatListeners.isEmpty()) {
                return null;
            }
            for (ChatListener listener : mChatListeners) {
                if (listener != null) {
                    return listener.provideLocation();
                }
            }
            return null;
        }

        @Override
        public void onDestory() {
            if (mChatListeners == null || mChatListeners.isEmpty()) {
                return;
            }
            for (ChatListener listener : mChatListeners) {
                if (listener != null) {
                    listener.onDestory();
                }
            }
        }

        public void addListener(ChatListener listener) {
            if (mChatListeners != null) {
                synchronized (mChatListeners) {
                    mChatListeners.add(listener);
                }
            }
        }

        public void clearListener() {
            if (mChatListeners != null) {
                synchronized (mChatListeners) {
                    mChatListeners.clear();
                }
            }
        }
    }
}
