/*
 * Mutable holder for a nullable Long id, a scene type, a scene id and an unread count, with
 * setters for every field and Parcelable support so it can cross Android component boundaries.
 */
package com.xuhao.android.im.sdk.bean.talking;

import android.os.Parcel;
import android.os.Parcelable;

public class TalkingCountData implements Parcelable {

    private Long id;
    /**
     * Only the no-arg constructor relies on this default; the other two constructors assign
     * sceneType explicitly.
     */
    private String sceneType = "0";
    private String sceneId;
    private int unread;

    public TalkingCountData() {
    }

    public TalkingCountData(String sceneId, int unread) {
        // Example: new TalkingCountData("s1", 3) gives id null, sceneType "0", sceneId "s1",
        // unread 3.
        this(null, "0", sceneId, unread);
    }

    public TalkingCountData(Long id, String sceneType, String sceneId,
            int unread) {
        this.id = id;
        this.sceneType = sceneType;
        this.sceneId = sceneId;
        this.unread = unread;
    }

    protected TalkingCountData(Parcel in) {
        // readValue and writeValue are used for id because it is a boxed Long that may be null,
        // which readLong could not represent; the order must match writeToParcel.
        id = (Long) in.readValue(Long.class.getClassLoader());
        sceneType = in.readString();
        sceneId = in.readString();
        unread = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(sceneType);
        dest.writeString(sceneId);
        dest.writeInt(unread);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSceneType() {
        return this.sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getSceneId() {
        return this.sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public int getUnread() {
        return this.unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public static final Creator<TalkingCountData> CREATOR = new Creator<TalkingCountData>() {
        @Override
        public TalkingCountData createFromParcel(Parcel in) {
            return new TalkingCountData(in);
        }

        @Override
        public TalkingCountData[] newArray(int size) {
            return new TalkingCountData[size];
        }
    };
}
