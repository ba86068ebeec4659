/*
 * Describes one pay type offered for an order, with its balance, amount, discount, channel, icon,
 * names and numeric typeId. It is parcelable so that lists of it can travel inside B2PDetailBean
 * and HqPostpayResponse.
 */
package com.valmetor.gbpassenger.postpay.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class HqPostPayBean implements NoProguard, Parcelable {
    // typeId 1现金 2余额 5微信 6支付宝 7龙支付 9银联 13信用卡,14免密支付
    public String balance;
    public String amount;//解析JSON 时的解析字段(支付列表返回字段)
    public String discountAmount;
    public String channelId;
    public String discountDesc;
    public String iconUrl;
    public String name;
    public int typeId;
    public String payName;
    public String showContent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.balance);
        dest.writeString(this.amount);
        dest.writeString(this.discountAmount);
        dest.writeString(this.channelId);
        dest.writeString(this.discountDesc);
        dest.writeString(this.iconUrl);
        dest.writeString(this.name);
        dest.writeString(this.payName);
        dest.writeString(this.showContent);
        // typeId is written last, after the nine strings, so the Parcel constructor must also read
        // it last. Any change in order or count on one side shifts every later field on the other.
        dest.writeInt(this.typeId);
    }

    public HqPostPayBean() {
    }

    /**
     * The read order mirrors writeToParcel field for field, and strings written as null come back
     * as null.
     */
    protected HqPostPayBean(Parcel in) {
        this.balance = in.readString();
        this.amount = in.readString();
        this.discountAmount = in.readString();
        this.channelId = in.readString();
        this.discountDesc = in.readString();
        this.iconUrl = in.readString();
        this.name = in.readString();
        this.payName = in.readString();
        this.showContent = in.readString();
        this.typeId = in.readInt();
    }

    /**
     * The container beans pass this to createTypedArrayList to rebuild each element.
     */
    public static final Creator<HqPostPayBean> CREATOR = new Creator<HqPostPayBean>() {
        @Override
        public HqPostPayBean createFromParcel(Parcel source) {
            return new HqPostPayBean(source);
        }

        @Override
        public HqPostPayBean[] newArray(int size) {
            return new HqPostPayBean[size];
        }
    };
}
