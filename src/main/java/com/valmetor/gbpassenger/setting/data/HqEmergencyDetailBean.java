/*
 * Carries emergency-help settings between Android components as a Parcelable: a name, a contact
 * count, an int flag for the 110 help feature, a link to a help page and a service phone.
 * writeToParcel and the Parcel constructor handle the five fields in one fixed order. Android
 * rebuilds the object through CREATOR, which calls that constructor.
 */
package com.valmetor.gbpassenger.setting.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class HqEmergencyDetailBean implements Parcelable, NoProguard {
    public String name; //字段名称
    public int num; //所拥有的联系人数量
    public int showOneOneZero;     //是否展示110 紧急求助功能
    public String featureLink;  //功能说明跳转H5
    public String servicePhone;     //全平台紧急联系人服务平台


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, strings and ints mixed; the read side must
        // consume them in exactly this sequence.
        dest.writeString(this.name);
        dest.writeInt(this.num);
        dest.writeInt(this.showOneOneZero);
        dest.writeString(this.featureLink);
        dest.writeString(this.servicePhone);
    }

    public HqEmergencyDetailBean() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. Adding or reordering a field on
     * one side only would shift every later read, for example putting a string where an int is
     * expected.
     */
    protected HqEmergencyDetailBean(Parcel in) {
        this.name = in.readString();
        this.num = in.readInt();
        this.showOneOneZero = in.readInt();
        this.featureLink = in.readString();
        this.servicePhone = in.readString();
    }

    public static final Parcelable.Creator<HqEmergencyDetailBean> CREATOR = new Parcelable.Creator<HqEmergencyDetailBean>() {
        @Override
        public HqEmergencyDetailBean createFromParcel(Parcel source) {
            return new HqEmergencyDetailBean(source);
        }

        @Override
        public HqEmergencyDetailBean[] newArray(int size) {
            return new HqEmergencyDetailBean[size];
        }
    };
}
