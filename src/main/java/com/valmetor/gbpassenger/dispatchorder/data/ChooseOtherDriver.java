/*
 * Parcelable carrying the choice made before calling a car: whether the car-type switch was
 * opened, and the trip type as an int. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, because a Parcel is read back by position only.
 */
package com.valmetor.gbpassenger.dispatchorder.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc:  叫车前选人信息  区分日租和约单   serviceType
 */


public class ChooseOtherDriver implements Parcelable {

    /**
     * true 表示点开了切换车型   false 表示直接点击叫车按钮
     */
    public boolean chooseOther;

    /**
     * 单双程信息  单双程 1 单程 2 双程
     */
    public int serviceType;

    public ChooseOtherDriver() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as a byte, 1 or 0; the reading constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.chooseOther ? (byte) 1 : (byte) 0);
        dest.writeInt(this.serviceType);
    }

    protected ChooseOtherDriver(Parcel in) {
        this.chooseOther = in.readByte() != 0;
        this.serviceType = in.readInt();
    }

    public static final Parcelable.Creator<ChooseOtherDriver> CREATOR = new Parcelable.Creator<ChooseOtherDriver>() {
        @Override
        public ChooseOtherDriver createFromParcel(Parcel source) {
            return new ChooseOtherDriver(source);
        }

        @Override
        public ChooseOtherDriver[] newArray(int size) {
            return new ChooseOtherDriver[size];
        }
    };
}
