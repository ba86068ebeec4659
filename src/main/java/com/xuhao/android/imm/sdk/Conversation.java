/*
 * Parcelable record of one chat's peer and scene: phone numbers, ids, scene type, disabled flag,
 * plate, driver name, service type and two avatar URLs. Instances come from the constructors or
 * the Builder and travel through Bundles; BaseChatActivity stores them under "conversation". The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. The avatar
 * URL getters never return null, while the other fields are returned as stored.
 */
package com.xuhao.android.imm.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

public class Conversation implements Parcelable {

    private String toTel;

    private String sceneId;

    /**
     * Defaults to "0" for the no-arg constructor; the argument constructors overwrite it with
     * whatever is passed, null included.
     */
    private String sceneType = "0";

    private boolean isDisable = false;

    private String licensePlates;

    private String driverName;

    private String toUID;

    private String toVirtualPhone;

    private int serveType;

    private String passengerIconUrl;

    private String driverIconUrl;

    public Conversation() {
    }

    protected Conversation(Parcel in) {
        // Reads mirror writeToParcel one for one: nine strings, one byte and one int in the same
        // sequence; adding a field in only one of the two places shifts every later value.
        toTel = in.readString();
        sceneId = in.readString();
        sceneType = in.readString();
        // A boolean travels as a byte, and any non-zero byte reads as true.
        isDisable = in.readByte() != 0;
        licensePlates = in.readString();
        driverName = in.readString();
        toUID = in.readString();
        toVirtualPhone = in.readString();
        serveType = in.readInt();
        passengerIconUrl = in.readString();
        driverIconUrl = in.readString();
    }

    /**
     * Leaves both avatar URLs null; their getters then yield an empty string.
     */
    public Conversation(String toTel, String sceneId, String sceneType, boolean isDisable, String licensePlates, String driverName, String toUID, String toVirtualPhone, @IntRange int serveType) {
        this.toTel = toTel;
        this.sceneId = sceneId;
        this.sceneType = sceneType;
        this.isDisable = isDisable;
        this.licensePlates = licensePlates;
        this.driverName = driverName;
        this.toUID = toUID;
        this.toVirtualPhone = toVirtualPhone;
        this.serveType = serveType;
    }

    /**
     * Stores the URLs as given, without the null-to-empty step of the setters.
     */
    public Conversation(String toTel, String sceneId, String sceneType, boolean isDisable, String licensePlates, String driverName, String toUID, String toVirtualPhone, @IntRange int serveType, String passengerIconUrl, String driverIconUrl) {
        this.toTel = toTel;
        this.sceneId = sceneId;
        this.sceneType = sceneType;
        this.isDisable = isDisable;
        this.licensePlates = licensePlates;
        this.driverName = driverName;
        this.toUID = toUID;
        this.toVirtualPhone = toVirtualPhone;
        this.serveType = serveType;
        this.passengerIconUrl = passengerIconUrl;
        this.driverIconUrl = driverIconUrl;
    }

    public String getToTel() {
        return toTel;
    }

    public void setToTel(String toTel) {
        this.toTel = toTel;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public String getLicensePlates() {
        return licensePlates;
    }

    public void setLicensePlates(String licensePlates) {
        this.licensePlates = licensePlates;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getToUID() {
        return toUID;
    }

    public void setToUID(String toUID) {
        this.toUID = toUID;
    }

    public String getToVirtualPhone() {
        return toVirtualPhone;
    }

    public void setToVirtualPhone(String toVirtualPhone) {
        this.toVirtualPhone = toVirtualPhone;
    }

    public int getServeType() {
        return serveType;
    }

    public void setServeType(@IntRange int serveType) {
        this.serveType = serveType;
    }

    public String getPassengerIconUrl() {
        // A null value is reported as an empty string, so callers such as
        // BaseChatActivity.initData can pass it on without checks.
        return passengerIconUrl == null ? "" : passengerIconUrl;
    }

    public void setPassengerIconUrl(String passengerIconUrl) {
        // Only this setter turns null into an empty string; the constructors, the Builder and the
        // Parcel constructor can still store null, which writeToParcel then writes as is.
        this.passengerIconUrl = passengerIconUrl == null ? "" : passengerIconUrl;
    }

    public String getDriverIconUrl() {
        return driverIconUrl == null ? "" : driverIconUrl;
    }

    public void setDriverIconUrl(String driverIconUrl) {
        this.driverIconUrl = driverIconUrl == null ? "" : driverIconUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toTel);
        dest.writeString(this.sceneId);
        dest.writeString(this.sceneType);
        // Written as 1 or 0 to match the readByte() != 0 check.
        dest.writeByte(this.isDisable ? (byte) 1 : (byte) 0);
        dest.writeString(this.licensePlates);
        dest.writeString(this.driverName);
        dest.writeString(this.toUID);
        dest.writeString(this.toVirtualPhone);
        dest.writeInt(this.serveType);
        dest.writeString(this.passengerIconUrl);
        dest.writeString(this.driverIconUrl);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel, as
     * Bundle.getParcelable does.
     */
    public static final Parcelable.Creator<Conversation> CREATOR = new Parcelable.Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    /**
     * Mirrors the field defaults, sceneType "0" and isDisable false, and passes every value to the
     * eleven-argument constructor, so unset icon URLs stay null in the built object.
     */
    public static class Builder {
        private String toTel;
        private String sceneId;
        private String sceneType = "0";
        private boolean isDisable = false;
        private String licensePlates;
        private String driverName;
        private String toUID;
        private String toVirtualPhone;
        private int serveType;
        private String passengerIconUrl;
        private String driverIconUrl;

        public Builder setPassengerIconUrl(String passengerIconUrl) {
            this.passengerIconUrl = passengerIconUrl;
            return this;
        }

        public Builder setDriverIconUrl(String driverIconUrl) {
            this.driverIconUrl = driverIconUrl;
            return this;
        }

        public Builder setToTel(String toTel) {
            this.toTel = toTel;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        public Builder setSceneType(String sceneType) {
            this.sceneType = sceneType;
            return this;
        }

        public Builder setDisable(boolean disable) {
            isDisable = disable;
            return this;
        }

        public Builder setLicensePlates(String licensePlates) {
            this.licensePlates = licensePlates;
            return this;
        }

        public Builder setDriverName(String driverName) {
            this.driverName = driverName;
            return this;
        }

        public Builder setToUID(String toUID) {
            this.toUID = toUID;
            return this;
        }

        public Builder setToVirtualPhone(String toVirtualPhone) {
            this.toVirtualPhone = toVirtualPhone;
            return this;
        }

        public Builder setServeType(@IntRange int serveType) {
            this.serveType = serveType;
            return this;
        }

        /**
         * Each call returns a new Conversation, so one Builder can produce several objects from
         * the same settings.
         */
        public Conversation build() {
            return (new Conversation(toTel, sceneId, sceneType, isDisable, licensePlates, driverName, toUID, toVirtualPhone, serveType, passengerIconUrl, driverIconUrl));
        }


    }
}
