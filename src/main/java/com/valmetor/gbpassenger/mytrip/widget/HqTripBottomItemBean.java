/*
 * Parcelable holder for one bottom-bar item: resource ids for the icon and label, a type code, a
 * right-divider flag, an IM click permit flag and an unread count. Values are read back by
 * position as six ints, so writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class HqTripBottomItemBean implements NoProguard, Parcelable{

    public int iconId;          //图片展示
    public int iconMsgId;       //文案
    /**
     * The holder and adapter treat type 2 specially and gate it on imPermit == 1.
     */
    public int iconTypeId;      //type
    public int showRightLine;   //是否显示竖线
    public int imPermit;        //im信息是否可点击
    public int iconMsgCount;    //消息未读数


    @Override
    public String toString() {
        return "HqTripBottomItemBean{" +
                "iconId=" + iconId +
                ", iconMsgId=" + iconMsgId +
                ", iconTypeId=" + iconTypeId +
                ", showRightLine=" + showRightLine +
                ", imPermit=" + imPermit +
                ", iconMsgCount=" + iconMsgCount +
                '}';
    }

    /**
     * Used by the framework to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<HqTripBottomItemBean> CREATOR = new Creator<HqTripBottomItemBean>() {
        @Override
        public HqTripBottomItemBean createFromParcel(Parcel source) {
            return new HqTripBottomItemBean(source);
        }

        @Override
        public HqTripBottomItemBean[] newArray(int size) {
            return new HqTripBottomItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iconId);
        dest.writeInt(this.iconMsgId);
        dest.writeInt(this.iconTypeId);
        dest.writeInt(this.showRightLine);
        dest.writeInt(this.imPermit);
        dest.writeInt(this.iconMsgCount);
    }

    public HqTripBottomItemBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a new field must be appended in both
     * places.
     */
    protected HqTripBottomItemBean(Parcel in) {
        this.iconId = in.readInt();
        this.iconMsgId = in.readInt();
        this.iconTypeId = in.readInt();
        this.showRightLine = in.readInt();
        this.imPermit = in.readInt();
        this.iconMsgCount = in.readInt();
    }
}
