/*
 * Carries a post-pay order's number, its settle amount and the list of offered pay types, and can
 * travel through an Android Parcel. The protected constructor reads the fields back in exactly the
 * order writeToParcel writes them.
 */
package com.valmetor.gbpassenger.postpay.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public  class B2PDetailBean implements Parcelable {

    //返回json中的"orderNo"
    public String orderNo;

    //返回json中的"settleAmount"
    public String settleAmount;

    //返回json中的"payTypeList"
    public List<HqPostPayBean> payTypeList;

    public B2PDetailBean() {
    }

    protected B2PDetailBean(Parcel in) {
        orderNo = in.readString();
        settleAmount = in.readString();
        // Each element is rebuilt with HqPostPayBean.CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        payTypeList = in.createTypedArrayList(HqPostPayBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(settleAmount);
        dest.writeTypedList(payTypeList);
    }

    public static final Creator<B2PDetailBean> CREATOR = new Creator<B2PDetailBean>() {
        @Override
        public B2PDetailBean createFromParcel(Parcel in) {
            return new B2PDetailBean(in);
        }

        @Override
        public B2PDetailBean[] newArray(int size) {
            return new B2PDetailBean[size];
        }
    };
}
