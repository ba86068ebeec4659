/*
 * Holds one shuttle car option of a user scene as an int id and a name;
 * UserSceneDetailsResponseData writes and reads it as the element type of its transferCarGroup
 * list. writeToParcel writes the id and then the name, and CREATOR calls the protected
 * constructor, which reads them back in that same order.
 */
package com.valmetor.gbpassenger.homenew.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class UserSceneTransferCarGroupBean implements Parcelable, NoProguard {
    public int transferCarId;
    public String transferCarName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.transferCarId);
        dest.writeString(this.transferCarName);
    }

    public UserSceneTransferCarGroupBean() {
    }

    /**
     * A null name comes back as null, because writeString and readString both carry null.
     */
    protected UserSceneTransferCarGroupBean(Parcel in) {
        this.transferCarId = in.readInt();
        this.transferCarName = in.readString();
    }

    public static final Creator<UserSceneTransferCarGroupBean> CREATOR = new Creator<UserSceneTransferCarGroupBean>() {
        @Override
        public UserSceneTransferCarGroupBean createFromParcel(Parcel source) {
            return new UserSceneTransferCarGroupBean(source);
        }

        @Override
        public UserSceneTransferCarGroupBean[] newArray(int size) {
            return new UserSceneTransferCarGroupBean[size];
        }
    };
}
