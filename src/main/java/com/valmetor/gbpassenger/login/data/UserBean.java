/*
 * Carries one user's record in two roles: fifteen persisted fields, filled by the full constructor
 * or by setters after the empty one, and three reply-only fields that the constructor never sets.
 * The socket list is resolved lazily. After __setDaoSession attaches a session, the first
 * getSocketInfoList call queries by customerId and caches the result. The cache lasts until
 * resetSocketInfoList clears it or setSocketInfoList replaces it. clone returns a shallow copy, so
 * the copy shares the same lists and the same session with the original.
 */
package com.valmetor.gbpassenger.login.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.data.dao.SocketInfo;
import com.valmetor.gbpassenger.db.greendao.DaoSession;

import java.util.List;

/**
 * The logged-in user, as the login answer carries it and as greenDAO stores it (table USER_BEAN, key id;
 * columns token .. carMileage in declaration order). returnCode, msg and socketHosts come with the answer
 * only; socketInfoList is the to-many relation to SocketInfo by customerId, loaded on first access.
 */
public class UserBean implements NoProguard, Cloneable {
    private Long id;
    private String token;
    private String customerId;
    private String userName;
    private String name;
    private String sex;
    private String birthday;
    private String idNumber;
    private String userType;
    private String isBizAuth;
    private String isBussUsable;
    private int doorman;
    private int pushStatus;
    private String carCount;
    private String carMileage;

    // not stored
    private int returnCode;
    private String msg;
    private List<String> socketHosts;
    private List<SocketInfo> socketInfoList;
    /**
     * Marked transient so Java serialization skips it; while it is null, getSocketInfoList never
     * queries and only returns what was set directly.
     */
    private transient DaoSession daoSession;

    /**
     * Arguments follow the persisted field order; returnCode, msg, socketHosts and socketInfoList
     * keep their defaults of 0 and null.
     */
    public UserBean(Long id, String token, String customerId, String userName, String name, String sex, String birthday, String idNumber, String userType, String isBizAuth, String isBussUsable, int doorman, int pushStatus, String carCount, String carMileage) {
        this.id = id;
        this.token = token;
        this.customerId = customerId;
        this.userName = userName;
        this.name = name;
        this.sex = sex;
        this.birthday = birthday;
        this.idNumber = idNumber;
        this.userType = userType;
        this.isBizAuth = isBizAuth;
        this.isBussUsable = isBussUsable;
        this.doorman = doorman;
        this.pushStatus = pushStatus;
        this.carCount = carCount;
        this.carMileage = carMileage;
    }

    public UserBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIsBizAuth() {
        return isBizAuth;
    }

    public void setIsBizAuth(String isBizAuth) {
        this.isBizAuth = isBizAuth;
    }

    public String getIsBussUsable() {
        return isBussUsable;
    }

    public void setIsBussUsable(String isBussUsable) {
        this.isBussUsable = isBussUsable;
    }

    public int getDoorman() {
        return doorman;
    }

    public void setDoorman(int doorman) {
        this.doorman = doorman;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getCarCount() {
        return carCount;
    }

    public void setCarCount(String carCount) {
        this.carCount = carCount;
    }

    public String getCarMileage() {
        return carMileage;
    }

    public void setCarMileage(String carMileage) {
        this.carMileage = carMileage;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getSocketHosts() {
        return socketHosts;
    }

    public void setSocketHosts(List<String> socketHosts) {
        this.socketHosts = socketHosts;
    }

    /** Called by the DAO when the entity is attached, so the relation can be resolved. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** The user's socket hosts; read from the database on first access when attached. */
    public List<SocketInfo> getSocketInfoList() {
        // The query runs outside the lock, so two threads arriving together can each query; the
        // null re-check inside the lock keeps the first list stored, so every later caller sees
        // that same list.
        if (socketInfoList == null && daoSession != null) {
            // customerId is read at query time, so changing it after the list is cached has no
            // effect until resetSocketInfoList is called.
            List<SocketInfo> list = daoSession.getSocketInfoDao()._queryUserBean_SocketInfoList(customerId);
            synchronized (this) {
                if (socketInfoList == null) socketInfoList = list;
            }
        }
        // Null when the entity is detached and no list was set, so callers must handle null.
        return socketInfoList;
    }

    public void setSocketInfoList(List<SocketInfo> socketInfoList) {
        this.socketInfoList = socketInfoList;
    }

    /**
     * Locks the same monitor as the guarded assignment in getSocketInfoList; if a session is
     * attached, the next call queries again.
     */
    public synchronized void resetSocketInfoList() {
        socketInfoList = null;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone cannot throw here; the
            // AssertionError only marks that impossible branch.
            throw new AssertionError(e);
        }
    }
}
