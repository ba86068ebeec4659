/*
 * Carries prompt text, group and price identifiers, a mode switch, times, pickup and drop-off
 * addresses, the current location, a city id, a type and a navigation id between Android
 * components through Parcelable. Because a Parcel stores values by position, writeToParcel and the
 * Parcel constructor must read and write the fields in exactly the same order. A new field must go
 * at the same position in both.
 */
package com.valmetor.gbpassenger.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

/**
 * 网约车转专车详情
 */

public class TransferSpecialCarBean implements Parcelable {

    /**
     * Holds two string keys and two int codes (1 and 2) for callers; none of them is read inside
     * this class.
     */
    public static final String TAXI_TRANSFER_SPECIAL_CAR = "taxi_transfer_special_car";
    public static final String TAXI_BACK_TYPE = "taxi_back_type";
    public static final int TAXI_BACK_CAR = 1;
    public static final int TAXI_BACK_CANCLE = 2;

    public String content;
    //提示按钮上的文字
    public String butContent;
    public String groupId;
    public String price;
    public String priceId;
    //专车模式开关状态(true为开)
    public String reSwitch;
    public String triggerTime;
    public String bookingDate;
    public PoiInfoBean upAddr;
    public PoiInfoBean offAddr;
    public OkLocationInfo.LngLat myLocation;
    public String cityId;
    public int type;
    public int navigationId;

    public TransferSpecialCarBean() {
    }

    protected TransferSpecialCarBean(Parcel in) {
        content = in.readString();
        butContent = in.readString();
        groupId = in.readString();
        price = in.readString();
        priceId = in.readString();
        reSwitch = in.readString();
        triggerTime = in.readString();
        bookingDate = in.readString();
        // Each nested Parcelable is read with its own class's loader so that its type can be
        // found. A null that was written comes back as null.
        upAddr = in.readParcelable(PoiInfoBean.class.getClassLoader());
        offAddr = in.readParcelable(PoiInfoBean.class.getClassLoader());
        myLocation = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        cityId = in.readString();
        type = in.readInt();
        navigationId = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(butContent);
        dest.writeString(groupId);
        dest.writeString(price);
        dest.writeString(priceId);
        dest.writeString(reSwitch);
        dest.writeString(triggerTime);
        dest.writeString(bookingDate);
        dest.writeParcelable(upAddr, flags);
        dest.writeParcelable(offAddr, flags);
        dest.writeParcelable(myLocation, flags);
        dest.writeString(cityId);
        dest.writeInt(type);
        dest.writeInt(navigationId);
    }

    /**
     * CREATOR is the static field the Android framework looks up to rebuild instances or arrays
     * from a Parcel.
     */
    public static final Creator<TransferSpecialCarBean> CREATOR = new Creator<TransferSpecialCarBean>() {
        @Override
        public TransferSpecialCarBean createFromParcel(Parcel in) {
            return new TransferSpecialCarBean(in);
        }

        @Override
        public TransferSpecialCarBean[] newArray(int size) {
            return new TransferSpecialCarBean[size];
        }
    };
}
