/*
 * Persists the one signed-in user and its socket host list through greenDAO DAOs held in static
 * fields. The class is a process-wide singleton, and init must set those DAOs before save,
 * removeUser or getUserInfo is used. save replaces whatever user was stored and then broadcasts
 * USER_BEAN_HAS_CHANGED, so that Login reloads its in-memory copy. Exceptions from init, save and
 * getUserInfo are printed and swallowed.
 */
package com.valmetor.gbpassenger.login.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.data.dao.SocketInfo;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.SocketInfoDao;
import com.valmetor.gbpassenger.db.greendao.UserBeanDao;
import com.valmetor.gbpassenger.login.data.UserBean;

import java.util.ArrayList;
import java.util.List;

public class UserInfoManager {

    private static Context context = null;

    private static UserBeanDao userBeanDao;
    private static SocketInfoDao socketInfoDao;

    public static void init(Context context) {
        try {
            UserInfoManager.context = context.getApplicationContext();
            GreenDaoManager manager = GreenDaoManager.getInstance();
            userBeanDao = manager.getSession().getUserBeanDao();
            socketInfoDao = manager.getSession().getSocketInfoDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the holder-class idiom, so the single instance is created lazily and without races on
     * first access.
     */
    public static UserInfoManager getIns() {
        return InstanceHolder.INSTANCE;
    }

    private UserInfoManager() {
    }

    /**
     * Writes nothing unless the customer id, user name and token are all non-empty.
     */
    public void save(@NonNull UserBean userBean) {
        try {
            if (null != userBean
                    && !TextUtils.isEmpty(userBean.getCustomerId())
                    && !TextUtils.isEmpty(userBean.getUserName())
                    && !TextUtils.isEmpty(userBean.getToken())) {
                // Hosts parsed from socketHosts take priority; the bean's existing list is used
                // only when parsing returns null.
                List<SocketInfo> socketInfoList = parseSocketInfo(userBean.getSocketHosts());
                if (socketInfoList == null) {
                    socketInfoList = userBean.getSocketInfoList();
                }
                if (null != socketInfoList) {
                    // Stamping the customer id on each entry ties the socket rows to this user.
                    for (SocketInfo info : socketInfoList) {
                        info.setCustomerId(userBean.getCustomerId());
                    }
                    userBean.setSocketInfoList(socketInfoList);
                }
                // Clearing first keeps at most one stored user, which the unique() query in
                // getUserInfo relies on.
                removeUser();
                userBeanDao.insertOrReplace(userBean);
                socketInfoDao.insertOrReplaceInTx(socketInfoList);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Login.USER_BEAN_HAS_CHANGED));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void removeUser() {
        userBeanDao.deleteAll();
        socketInfoDao.deleteAll();
    }

    protected UserBean getUserInfo() {
        UserBean userBean = null;
        try {
            // Returns null when the table is empty.
            userBean = userBeanDao.queryBuilder().unique();
            if (userBean != null) {
                // The returned list is discarded; the call is made only for its effect on the
                // bean.
                userBean.getSocketInfoList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userBean;
    }

    /**
     * Returns null for a null or empty input, but returns an empty list when every entry is
     * rejected. Example: "host:8080" gives ip "host" and port 8080, while "host" alone is skipped
     * because the split has fewer than two parts.
     */
    private List<SocketInfo> parseSocketInfo(List<String> socketHosts) {
        List<SocketInfo> socketInfoList = null;
        if (socketHosts != null && socketHosts.size() != 0) {
            socketInfoList = new ArrayList<>();
            for (String s : socketHosts) {
                String[] split = s.split(":");
                if (split.length >= 2) {
                    String ipAddr = split[0];
                    String portAddr = split[1];
                    SocketInfo socketInfo = new SocketInfo();
                    socketInfo.setIpAddr(ipAddr);
                    int port = ConvertUtils.convert2Int(portAddr);
                    // Entries whose port converts to -1 are dropped.
                    if (port != -1) {
                        socketInfo.setPort(port);
                        socketInfoList.add(socketInfo);
                    }
                }
            }
        }
        return socketInfoList;
    }

    private static class InstanceHolder {
        private static final UserInfoManager INSTANCE = new UserInfoManager();
    }
}
