/*
 * Login payload assembled through the nested Builder and carried between Android components as a
 * Parcelable. Once built it has getters and no setters, so its values stay as the Builder left
 * them; the Parcel constructor and writeToParcel must walk the six fields in the same order. The
 * @Expose marks matter only to a Gson instance set to serialize exposed fields alone.
 */
package com.xuhao.android.im.sdk.bean.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class LoginMsgData implements Parcelable {
    /**
     * Copies each Builder field, so later Builder changes do not reach this instance.
     */
    public LoginMsgData(Builder builder) {
        this.userTel = builder.userTel;
        this.userID = builder.userID;
        this.userName = builder.userName;
        this.identity = builder.identity;
        this.userType = builder.userType;
        this.languageType = builder.languageType;
    }

    @Expose
    private String userTel;
    @Expose
    private String userID;
    @Expose
    private String userName;
    @Expose
    private int identity;
    @Expose
    private int userType;
    @Expose
    private String languageType;

    /**
     * Reads three strings, two ints, then one string, exactly mirroring writeToParcel; reordering
     * either side shifts every later field.
     */
    protected LoginMsgData(Parcel in) {
        userTel = in.readString();
        userID = in.readString();
        userName = in.readString();
        identity = in.readInt();
        userType = in.readInt();
        languageType = in.readString();
    }


    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userTel);
        dest.writeString(userID);
        dest.writeString(userName);
        dest.writeInt(identity);
        dest.writeInt(userType);
        dest.writeString(languageType);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel, and arrays through
     * newArray.
     */
    public static final Creator<LoginMsgData> CREATOR = new Creator<LoginMsgData>() {
        @Override
        public LoginMsgData createFromParcel(Parcel in) {
            return new LoginMsgData(in);
        }

        @Override
        public LoginMsgData[] newArray(int size) {
            return new LoginMsgData[size];
        }
    };

    public String getUserTel() {
        return userTel;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public int getIdentity() {
        return identity;
    }

    public String getLanguageType() {
        return languageType;
    }

    /**
     * Each setter returns this so calls chain; unset strings stay null and unset ints 0, and
     * build() may run repeatedly, each time yielding a separate instance.
     */
    public static class Builder {
        @Expose
        private String userTel;
        @Expose
        private String userID;
        @Expose
        private String userName;
        @Expose
        private int identity;
        @Expose
        private int userType;
        private String languageType;

        public Builder setUserTel(String userTel) {
            this.userTel = userTel;
            return this;
        }

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setIdentity(int identity) {
            this.identity = identity;
            return this;
        }

        public Builder setUserType(int userType) {
            this.userType = userType;
            return this;
        }

        public Builder setLanguageType(String languageType) {
            this.languageType = languageType;
            return this;
        }

        public LoginMsgData build() {
            return new LoginMsgData(this);
        }
    }


}
