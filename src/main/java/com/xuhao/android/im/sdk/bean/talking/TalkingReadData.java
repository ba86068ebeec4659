/*
 * Holds a sender and receiver id, identity, scene type and id, user type, serve type and
 * timestamp, created through the nested Builder and passed between components as a Parcelable.
 * After build only userType can change, through its setter. Parceling uses its own field order,
 * which differs from the declaration order, so the Parcel constructor and writeToParcel must be
 * edited together.
 */
package com.xuhao.android.im.sdk.bean.talking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class TalkingReadData implements Parcelable {

    /**
     * Copies every Builder field; serveType is 0 unless a non-null value was set.
     */
    public TalkingReadData(Builder builder) {
        this.fromUID = builder.fromUID;
        this.toUID = builder.toUID;
        this.identity = builder.identity;
        this.sceneType = builder.sceneType;
        this.sceneId = builder.sceneId;
        this.userType = builder.userType;
        this.serveType = builder.serveType;
        this.timeStamp = builder.timeStamp;
    }

    /**
     * Order here is two strings, identity, sceneType, userType, serveType, sceneId, timeStamp; it
     * must stay identical to writeToParcel or every later field is misread.
     */
    protected TalkingReadData(Parcel in) {
        fromUID = in.readString();
        toUID = in.readString();
        identity = in.readInt();
        sceneType = in.readString();
        userType = in.readInt();
        serveType = in.readInt();
        sceneId = in.readString();
        timeStamp = in.readLong();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<TalkingReadData> CREATOR = new Creator<TalkingReadData>() {
        @Override
        public TalkingReadData createFromParcel(Parcel in) {
            return new TalkingReadData(in);
        }

        @Override
        public TalkingReadData[] newArray(int size) {
            return new TalkingReadData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromUID);
        dest.writeString(toUID);
        dest.writeInt(identity);
        dest.writeString(sceneType);
        dest.writeInt(userType);
        dest.writeInt(serveType);
        dest.writeString(sceneId);
        dest.writeLong(timeStamp);
    }

    @Expose
    private String fromUID;
    @Expose
    private String toUID;
    @Expose
    private int identity;
    @Expose
    private String sceneType;
    @Expose
    private int userType;
    @Expose
    private int serveType;
    @Expose
    private String sceneId;
    @Expose
    private long timeStamp;

    public String getFromUID() {
        return fromUID;
    }

    public String getToUID() {
        return toUID;
    }

    public int getIdentity() {
        return identity;
    }

    public String getSceneType() {
        return sceneType;
    }

    public String getSceneId() {
        return sceneId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * The one mutator on a built instance; every other field is fixed by the Builder.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Each setter returns this for chaining; unset strings stay null and numbers 0.
     */
    public static final class Builder {

        private String fromUID;
        private String toUID;
        private int identity;
        private String sceneType;
        private String sceneId;
        private int userType;
        private int serveType;
        private long timeStamp;

        public Builder() {
        }

        public Builder setFromUID(String fromUID) {
            this.fromUID = fromUID;
            return this;
        }

        public Builder setToUID(String toUID) {
            this.toUID = toUID;
            return this;
        }

        public Builder setIdentity(int identity) {
            this.identity = identity;
            return this;
        }

        public Builder setSceneType(String sceneType) {
            this.sceneType = sceneType;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        public Builder setUserType(int userType) {
            this.userType = userType;
            return this;
        }

        /**
         * Takes a boxed Integer so null can be passed: null leaves the current value, 0 on a fresh
         * Builder, instead of throwing when unboxing.
         */
        public Builder setServeType(Integer serveType) {
            if (serveType != null) this.serveType = serveType;
            return this;
        }

        public Builder setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        /**
         * Each call yields a new instance from the Builder's current values.
         */
        public TalkingReadData build() {
            return new TalkingReadData(this);
        }
    }
}
