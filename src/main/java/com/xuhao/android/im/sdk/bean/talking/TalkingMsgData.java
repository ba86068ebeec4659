/*
 * Holds one chat message and moves it across three boundaries: Gson JSON for the socket and the
 * local store, an Android Parcel between components, and a field-by-field copy from an
 * IMsgBuilder. The builder constructor, the Parcel constructor and writeToParcel each handle the
 * same fields, so a new field has to be added to all three, and both Parcel methods must keep the
 * same order. Identity is the msgId alone: equals and hashCode ignore every other field, so a
 * message and its updated copy count as one in sets, maps and list lookups. clone gives a field
 * copy to edit without touching the original.
 */
package com.xuhao.android.im.sdk.bean.talking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * One chat message (text, voice, map, location or notice), as sent over the socket (exposed fields),
 * stored locally and passed between screens.
 */
public class TalkingMsgData implements Parcelable, Cloneable {

    /** What a message builder provides. */
    public interface IMsgBuilder {
        /**
         * Each getter feeds the field of the same name in the builder constructor; getCommand
         * supplies cmdId, and getMsgStatus and getLocalPath supply the two local-only fields.
         */
        String getFromTel();

        String getToTel();

        String getFromUID();

        String getToUID();

        int getMsgRead();

        int getIdentity();

        int getUserType();

        String getMsgId();

        String getSceneType();

        String getSceneId();

        int getMsgType();

        String getContent();

        long getTimeStamp();

        double getLon();

        double getLat();

        String getsAddress();

        String getAddress();

        String getDuration();

        String getDriverName();

        int getMsgStatus();

        String getLocalPath();

        int getCommand();

        int getWidth();

        int getHeight();

        String getJumpUrl();

        String getVirtualPhone();

        String getImgTitle();

        String getJumpUrlType();

        int getServeType();

        String getTranslateMsg();
    }

    /**
     * Only a Gson built with excludeFieldsWithoutExposeAnnotation limits itself to these annotated
     * fields; a default Gson ignores the annotation and handles all fields.
     */
    @Expose private int cmdId;
    @Expose private String fromTel;
    @Expose private String toTel;
    @Expose private String fromUID;
    @Expose private String toUID;
    @Expose private int identity;
    @Expose private int userType;
    @Expose private String msgId;
    @Expose private String sceneType;
    @Expose private String sceneId;
    @Expose private int msgRead;
    @Expose private int msgType;
    @Expose private String content;
    @Expose private long timeStamp;
    @Expose private double lon;
    @Expose private double lat;
    @Expose private String sAddress;
    @Expose private String address;
    @Expose private String duration;
    @Expose private String driverName;
    @Expose private int width;
    @Expose private int height;
    @Expose private String jumpUrl;
    @Expose private String virtualPhone;
    @Expose private String imgTitle;
    @Expose private String jumpUrlType;
    @Expose private int serveType;
    @Expose private String translateMsg;
    /** Local only: send status (MessageStatus) and the file on this device. */
    private int msgStatus;
    private String localPath;

    /**
     * Used by Gson and by callers that fill the message through setters; every field starts as 0,
     * 0.0 or null.
     */
    public TalkingMsgData() {
    }

    /**
     * Copies every field, including the local send status and path, so the builder alone decides
     * the new message; nothing is checked, and a null msgId makes the message equal only to
     * itself.
     */
    public TalkingMsgData(IMsgBuilder b) {
        cmdId = b.getCommand();
        fromTel = b.getFromTel();
        toTel = b.getToTel();
        fromUID = b.getFromUID();
        toUID = b.getToUID();
        identity = b.getIdentity();
        userType = b.getUserType();
        msgId = b.getMsgId();
        sceneType = b.getSceneType();
        sceneId = b.getSceneId();
        msgRead = b.getMsgRead();
        msgType = b.getMsgType();
        content = b.getContent();
        timeStamp = b.getTimeStamp();
        lon = b.getLon();
        lat = b.getLat();
        sAddress = b.getsAddress();
        address = b.getAddress();
        duration = b.getDuration();
        driverName = b.getDriverName();
        width = b.getWidth();
        height = b.getHeight();
        jumpUrl = b.getJumpUrl();
        virtualPhone = b.getVirtualPhone();
        imgTitle = b.getImgTitle();
        jumpUrlType = b.getJumpUrlType();
        serveType = b.getServeType();
        translateMsg = b.getTranslateMsg();
        msgStatus = b.getMsgStatus();
        localPath = b.getLocalPath();
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two fields of the same type would
     * not fail but would exchange their values, and a type mismatch shifts every field after it.
     */
    protected TalkingMsgData(Parcel in) {
        cmdId = in.readInt();
        fromTel = in.readString();
        toTel = in.readString();
        fromUID = in.readString();
        toUID = in.readString();
        identity = in.readInt();
        userType = in.readInt();
        msgId = in.readString();
        sceneType = in.readString();
        sceneId = in.readString();
        msgRead = in.readInt();
        msgType = in.readInt();
        content = in.readString();
        // timeStamp travels as a long and lon and lat as doubles, matching writeLong and
        // writeDouble on the writing side.
        timeStamp = in.readLong();
        lon = in.readDouble();
        lat = in.readDouble();
        sAddress = in.readString();
        address = in.readString();
        duration = in.readString();
        driverName = in.readString();
        width = in.readInt();
        height = in.readInt();
        jumpUrl = in.readString();
        virtualPhone = in.readString();
        imgTitle = in.readString();
        jumpUrlType = in.readString();
        serveType = in.readInt();
        translateMsg = in.readString();
        // The two local-only fields travel in the Parcel too, so a message passed to another
        // screen keeps its send status and file path.
        msgStatus = in.readInt();
        localPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cmdId);
        dest.writeString(fromTel);
        dest.writeString(toTel);
        dest.writeString(fromUID);
        dest.writeString(toUID);
        dest.writeInt(identity);
        dest.writeInt(userType);
        dest.writeString(msgId);
        dest.writeString(sceneType);
        dest.writeString(sceneId);
        dest.writeInt(msgRead);
        dest.writeInt(msgType);
        dest.writeString(content);
        dest.writeLong(timeStamp);
        dest.writeDouble(lon);
        dest.writeDouble(lat);
        dest.writeString(sAddress);
        dest.writeString(address);
        dest.writeString(duration);
        dest.writeString(driverName);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(jumpUrl);
        dest.writeString(virtualPhone);
        dest.writeString(imgTitle);
        dest.writeString(jumpUrlType);
        dest.writeInt(serveType);
        dest.writeString(translateMsg);
        dest.writeInt(msgStatus);
        dest.writeString(localPath);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    /**
     * Parcelable lookup requires this public static field named CREATOR; it rebuilds a message
     * through the Parcel constructor.
     */
    public static final Creator<TalkingMsgData> CREATOR = new Creator<TalkingMsgData>() {
        @Override
        public TalkingMsgData createFromParcel(Parcel in) {
            return new TalkingMsgData(in);
        }

        @Override
        public TalkingMsgData[] newArray(int size) {
            return new TalkingMsgData[size];
        }
    };

    @Override
    public TalkingMsgData clone() {
        try {
            // Object.clone copies each field directly: primitives become independent, while String
            // fields point at the same immutable strings, and the class holds no mutable objects.
            return (TalkingMsgData) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone cannot throw here and this branch is
            // never reached.
            throw new AssertionError(e);
        }
    }

    public int getCmdId() { return cmdId; }
    public void setCmdId(int cmdId) { this.cmdId = cmdId; }
    public String getFromTel() { return fromTel; }
    public void setFromTel(String fromTel) { this.fromTel = fromTel; }
    public String getToTel() { return toTel; }
    public void setToTel(String toTel) { this.toTel = toTel; }
    public String getFromUID() { return fromUID; }
    public void setFromUID(String fromUID) { this.fromUID = fromUID; }
    public String getToUID() { return toUID; }
    public void setToUID(String toUID) { this.toUID = toUID; }
    public int getIdentity() { return identity; }
    public void setIdentity(int identity) { this.identity = identity; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getSceneType() { return sceneType; }
    public void setSceneType(String sceneType) { this.sceneType = sceneType; }
    public String getSceneId() { return sceneId; }
    public void setSceneId(String sceneId) { this.sceneId = sceneId; }
    public int getMsgRead() { return msgRead; }
    public void setMsgRead(int msgRead) { this.msgRead = msgRead; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public String getsAddress() { return sAddress; }
    public void setsAddress(String sAddress) { this.sAddress = sAddress; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getDriverName() { return driverName; }
    public void setDriverName(String driverName) { this.driverName = driverName; }
    /**
     * width, height, imgTitle and jumpUrlType have getters only; they are set through the builder,
     * a Parcel or JSON.
     */
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getJumpUrl() { return jumpUrl; }
    public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
    public String getVirtualPhone() { return virtualPhone; }
    public void setVirtualPhone(String virtualPhone) { this.virtualPhone = virtualPhone; }
    public String getImgTitle() { return imgTitle; }
    public String getJumpUrlType() { return jumpUrlType; }
    public int getServeType() { return serveType; }
    public void setServeType(int serveType) { this.serveType = serveType; }
    public String getTranslateMsg() { return translateMsg; }
    public void setTranslateMsg(String translateMsg) { this.translateMsg = translateMsg; }
    public int getMsgStatus() { return msgStatus; }
    public void setMsgStatus(int msgStatus) { this.msgStatus = msgStatus; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }

    /** The same message (same msgId), whatever its state. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A message without an id equals only itself, even against another message whose id is
        // also null.
        if (!(o instanceof TalkingMsgData) || msgId == null) {
            return false;
        }
        // For example, two copies with msgId "a" but different content or msgStatus are equal.
        return msgId.equals(((TalkingMsgData) o).msgId);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and every message without an id hashes to
        // 0.
        return msgId == null ? 0 : msgId.hashCode();
    }

    @Override
    public String toString() {
        // Lists only identifying and state fields; location, addresses and the remaining fields
        // are left out of the log text.
        return "TalkingMsgData{cmdId=" + cmdId + ", msgId=" + msgId + ", sceneId=" + sceneId + ", msgType=" + msgType
                + ", fromTel=" + fromTel + ", content=" + content + ", msgStatus=" + msgStatus + ", msgRead=" + msgRead + "}";
    }
}
