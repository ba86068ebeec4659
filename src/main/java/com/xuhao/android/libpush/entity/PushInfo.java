/*
 * Carries one push message between components, both as a Parcelable and as a plain bean with
 * getters and setters. The socket constructor fills it from a socket push: it fixes channel 1,
 * turns the string flag "1" into true and stamps the current time as the receive time. Equality
 * and hashing use only the message id, so two messages with the same id count as one, whatever
 * their other fields.
 */
package com.xuhao.android.libpush.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

/**
 * One received push message, stored by PushInfoDao (keyed by messageId) until its arrival is
 * synced. channel: 1 socket, 2 Huawei, 3 Xiaomi. Two messages are equal when their ids are.
 */
public class PushInfo implements NoProguard, Parcelable {
    private String messageId;
    private String title;
    private String message;
    private String action;
    private String extraMsg;
    /**
     * The channel number is given by the caller; the socket constructor uses 1.
     */
    private int channel;
    private boolean isIntoMC;
    /**
     * Receive time in epoch milliseconds, set by the caller or taken from
     * System.currentTimeMillis.
     */
    private long receiveMills;

    public PushInfo() {
    }

    public PushInfo(String messageId, String title, String message, String action, String extraMsg, int channel,
                    boolean isIntoMC, long receiveMills) {
        this.messageId = messageId;
        this.title = title;
        this.message = message;
        this.action = action;
        this.extraMsg = extraMsg;
        this.channel = channel;
        this.isIntoMC = isIntoMC;
        this.receiveMills = receiveMills;
    }

    /** From a socket push: its url becomes the extra message the click handler opens. */
    public PushInfo(SocketPushMessageData data) {
        // Any value other than "1", including null, leaves isIntoMC false.
        this(data.getMsgId(), data.getTitle(), data.getContent(), data.getAction(), data.getUrl(), 1,
                "1".equals(data.getIsIntoPsnCenter()), System.currentTimeMillis());
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    protected PushInfo(Parcel in) {
        messageId = in.readString();
        title = in.readString();
        message = in.readString();
        action = in.readString();
        extraMsg = in.readString();
        channel = in.readInt();
        // A boolean travels as one byte, 1 for true and 0 otherwise.
        isIntoMC = in.readByte() != 0;
        receiveMills = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(action);
        dest.writeString(extraMsg);
        dest.writeInt(channel);
        dest.writeByte((byte) (isIntoMC ? 1 : 0));
        dest.writeLong(receiveMills);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * parcel.
     */
    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel in) {
            return new PushInfo(in);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };

    public String getMessageId() {
        return messageId;
    }

    /**
     * Changing the id changes equality and the hash code, so an instance should not be given a new
     * id while it is held in a hash-based set or map.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean getIsIntoMC() {
        return isIntoMC;
    }

    public void setIsIntoMC(boolean isIntoMC) {
        this.isIntoMC = isIntoMC;
    }

    public long getReceiveMills() {
        return receiveMills;
    }

    public void setReceiveMills(long receiveMills) {
        this.receiveMills = receiveMills;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PushInfo)) {
            return false;
        }
        String id = ((PushInfo) o).messageId;
        // Null-safe: two messages with null ids are equal.
        return messageId == null ? id == null : messageId.equals(id);
    }

    @Override
    public int hashCode() {
        // Returning 0 for a null id keeps the hash consistent with equals.
        return messageId == null ? 0 : messageId.hashCode();
    }

    @Override
    public String toString() {
        return "PushInfo{messageId=" + messageId + ", title=" + title + ", message=" + message + ", action=" + action
                + ", extraMsg=" + extraMsg + ", channel=" + channel + ", isIntoMC=" + isIntoMC + ", receiveMills=" + receiveMills + "}";
    }
}
