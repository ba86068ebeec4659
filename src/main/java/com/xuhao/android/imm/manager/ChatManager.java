package com.xuhao.android.imm.manager;

import com.xuhao.android.imm.bean.UserBean;

import java.util.LinkedHashSet;
import java.util.Set;

/** Who is sharing location in the current chat (by phone), and the first one who started. */
public class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();
    private final Set<String> mOnlineUsers = new LinkedHashSet<>();
    private UserBean mCurrentShareUser;

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addUser(String tel) {
        if (tel != null) {
            mOnlineUsers.add(tel);
        }
    }

    /** Removing the last user also forgets the current sharer. */
    public synchronized void removeUser(String tel) {
        mOnlineUsers.remove(tel);
        if (mOnlineUsers.isEmpty()) {
            mCurrentShareUser = null;
        }
    }

    public synchronized int getOnlineNum() {
        return mOnlineUsers.size();
    }

    public UserBean getCurrentShareUser() {
        return mCurrentShareUser;
    }

    public void setCurrentShareUser(UserBean user) {
        mCurrentShareUser = user;
    }
}
