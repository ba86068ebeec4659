/*
 * Holds the time ranges for one day of the week and supports Parcel round trips. The day is read
 * from the JSON key "week" through Gson.
 */
package com.valmetor.gbpassenger.widget.hqdatetimedialog.timepart;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 每个星期几的约车日期
 */

public class HqSectionTimePartListBean implements Parcelable, NoProguard {

    @SerializedName("week")
    public int dayOfWeek;
    public List<HqSectionTimePartBean> timePart;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dayOfWeek);
        // The list is written with writeList and read back by the Parcel constructor in the same
        // order, after dayOfWeek.
        dest.writeList(this.timePart);
    }

    public HqSectionTimePartListBean() {
    }

    protected HqSectionTimePartListBean(Parcel in) {
        this.dayOfWeek = in.readInt();
        // A new list is created before readList fills it, so timePart is not null after
        // unparcelling. The item class loader lets the items be rebuilt as HqSectionTimePartBean.
        this.timePart = new ArrayList<HqSectionTimePartBean>();
        in.readList(this.timePart, HqSectionTimePartBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<HqSectionTimePartListBean> CREATOR = new Parcelable.Creator<HqSectionTimePartListBean>() {
        @Override
        public HqSectionTimePartListBean createFromParcel(Parcel source) {
            return new HqSectionTimePartListBean(source);
        }

        @Override
        public HqSectionTimePartListBean[] newArray(int size) {
            return new HqSectionTimePartListBean[size];
        }
    };
}
