/*
 * Carries a recharge outcome as a Parcelable: a status code, the amount, an ad link, an ad display
 * flag and a jump link. The three public constructors fill more fields in turn and leave the rest
 * null or 0. writeToParcel and the Parcel constructor must handle the five fields in the same
 * order, or values land in the wrong fields after unparceling.
 */
package com.valmetor.gbpassenger.myaccount.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ReChargeStatusBean implements Parcelable {
    //充值成功
    public static final int RECHARGE_SUCESS_STATUS = 0x00;



    //充值取消
    public static final int RECHARGE_CANCEL_STATUS = 0x01;

    //充值失败
    public static final int RECHARGE_FAIL_STATUS = 0x02;

    //按层预支付
    public static final int RECHARGE_FLOOR_STATUS = 0x03;

    //充值成功是否展示图片
    public static final int RECHARGE_PASS_STATUS = 0x04;

    //充值成功显示图片
    public static final int RECHARGE_SUCESS_IMAGE_OPEN = 0x01;

    //充值成功不显示图片
    public static final int RECHARGE_SUCESS_IMAGE_CLOSE = 0x00;

    //广告条的链接地址
    private String adURL;

    //充值的金额
    private String amountMoney;

    //充值结束状态

    private int statusCode;

    //充值结束后，广告条是否展示
    private int status;

    //跳转地址
    private String mJumpURL;

    public ReChargeStatusBean(int statusCode) {
        this.statusCode = statusCode;
    }


    public ReChargeStatusBean(int statusCode, String amountMoney) {
        this.statusCode = statusCode;
        this.amountMoney = amountMoney;
    }

    /**
     * jupURL is stored as mJumpURL. The image flags, 1 and 0, belong in status, not statusCode.
     * They reuse the numbers of the statusCode constants, so 1 means cancelled in statusCode but
     * show image in status.
     */
    public ReChargeStatusBean(int statusCode, String amountMoney, String adURL, String jupURL,int status) {
        this.statusCode = statusCode;
        this.amountMoney = amountMoney;
        this.adURL = adURL;
        this.status = status;
        mJumpURL = jupURL;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getAmountMoney() {
        return amountMoney;
    }

    public String getAdURL() {
        return adURL;
    }

    public int getStatus() {
        return status;
    }

    public String getJumpUrl() {
        return mJumpURL;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: int statusCode, amountMoney, adURL, int status,
        // mJumpURL; adding a field means adding it at the same place here and in the Parcel
        // constructor.
        dest.writeInt(this.statusCode);
        dest.writeString(this.amountMoney);
        dest.writeString(this.adURL);
        dest.writeInt(this.status);
        dest.writeString(this.mJumpURL);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected ReChargeStatusBean(Parcel in) {
        this.statusCode = in.readInt();
        this.amountMoney = in.readString();
        this.adURL = in.readString();
        this.status = in.readInt();
        this.mJumpURL = in.readString();
    }

    /**
     * Parcelable needs this so instances and arrays can be rebuilt when a parcel is unpacked.
     */
    public static final Creator<ReChargeStatusBean> CREATOR = new Creator<ReChargeStatusBean>() {
        @Override
        public ReChargeStatusBean createFromParcel(Parcel source) {
            return new ReChargeStatusBean(source);
        }

        @Override
        public ReChargeStatusBean[] newArray(int size) {
            return new ReChargeStatusBean[size];
        }
    };
}
