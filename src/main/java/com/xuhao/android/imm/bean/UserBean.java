/*
 * Plain data holder for one chat participant, filled through the four-argument constructor or the
 * setters and read back through the getters; it does no checks, so any field may be null or left
 * at its default.
 */
package com.xuhao.android.imm.bean;

/** The IM user: phone, id, nickname, identity (0 driver, 1 passenger) and user type. */
public class UserBean {
    private String userTel;
    private String userId;
    private String nickName;
    private int identity;
    private int userType;

    public UserBean() {
    }

    /**
     * Leaves userType at its default of 0; only setUserType changes it.
     */
    public UserBean(String userTel, String userId, String nickName, int identity) {
        this.userTel = userTel;
        this.userId = userId;
        this.nickName = nickName;
        this.identity = identity;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
