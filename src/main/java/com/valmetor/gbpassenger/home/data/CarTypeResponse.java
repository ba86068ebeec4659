/*
 * Describes a list of car groups with a return code. Each entry carries display text, images,
 * fare, coupon and car-pool fields plus a local selection flag. Each CarType can pass between
 * Android components as a Parcelable. writeToParcel writes every field in a fixed order, the
 * Parcel constructor reads them back in that same order, and CREATOR builds instances for the
 * framework.
 */
package com.valmetor.gbpassenger.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import java.util.ArrayList;
import java.util.List;

public class CarTypeResponse implements NoProguard {

    public int returnCode;
    /**
     * Starts as an empty list, so a newly built response has no groups rather than a null list.
     */
    public List<CarType> charteredgroup = new ArrayList<>();


    public static class CarType implements NoProguard, Parcelable {
        /**
         * Objects built with the no-argument constructor get empty text here and 0 for fee and
         * feeTotal. The Parcel constructor overwrites these with whatever was written, including
         * null.
         */
        public String groupName = "";
        public String subHead = "";
        public String groupId = "";
        public String imgUrl = "";
        public int isShow;
        public String selectedImgUrl = "";
        public String memo = "";
        public int count = 0;
        // 用作界面渲染，是否被选中
        public boolean tagSelect = false;
        public String fee = "0";
        public String feeTotal = "0";
        public String defaultSelection; // 0，非默认   1,默认
        public int seatNum;    // 车辆座位数
        public int isBaseOut; //起步是否超时
        public String baseOutDesc;  //超过起步时间费用提示
        public String isPing;
        public String ruleId;
        public String energyWriting; //专车车辆区分
        public int couponsId;
        public String couponAmount;
        public String discountDesc;
        public String couponId;
        public String redFlag;
        public String modelName;
        public String carPoolPriceDesc;
        public String carPoolingConfigId;

        public CarType() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order must match the Parcel constructor field for field, since a Parcel carries no
         * field names. Adding a field means adding it at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.groupName);
            dest.writeString(this.subHead);
            dest.writeString(this.groupId);
            dest.writeString(this.imgUrl);
            dest.writeInt(this.isShow);
            dest.writeString(this.selectedImgUrl);
            dest.writeString(this.memo);
            dest.writeInt(this.count);
            // The boolean travels as one byte, 1 for true and 0 for false.
            dest.writeByte(this.tagSelect ? (byte) 1 : (byte) 0);
            dest.writeString(this.fee);
            dest.writeString(this.feeTotal);
            dest.writeString(this.defaultSelection);
            dest.writeInt(this.seatNum);
            dest.writeInt(this.isBaseOut);
            dest.writeString(this.baseOutDesc);
            dest.writeString(this.isPing);
            dest.writeString(this.ruleId);
            dest.writeString(this.energyWriting);
            dest.writeInt(this.couponsId);
            dest.writeString(this.couponAmount);
            dest.writeString(this.discountDesc);
            dest.writeString(this.couponId);
            dest.writeString(this.redFlag);
            dest.writeString(this.modelName);
            dest.writeString(this.carPoolPriceDesc);
            dest.writeString(this.carPoolingConfigId);
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every
         * later value onto the wrong field.
         */
        protected CarType(Parcel in) {
            this.groupName = in.readString();
            this.subHead = in.readString();
            this.groupId = in.readString();
            this.imgUrl = in.readString();
            this.isShow = in.readInt();
            this.selectedImgUrl = in.readString();
            this.memo = in.readString();
            this.count = in.readInt();
            // Any nonzero byte reads back as true.
            this.tagSelect = in.readByte() != 0;
            this.fee = in.readString();
            this.feeTotal = in.readString();
            this.defaultSelection = in.readString();
            this.seatNum = in.readInt();
            this.isBaseOut = in.readInt();
            this.baseOutDesc = in.readString();
            this.isPing = in.readString();
            this.ruleId = in.readString();
            this.energyWriting = in.readString();
            this.couponsId = in.readInt();
            this.couponAmount = in.readString();
            this.discountDesc = in.readString();
            this.couponId = in.readString();
            this.redFlag = in.readString();
            this.modelName = in.readString();
            this.carPoolPriceDesc = in.readString();
            this.carPoolingConfigId = in.readString();
        }

        /**
         * Lets the framework rebuild a CarType from a Parcel and allocate arrays of them.
         */
        public static final Parcelable.Creator<CarType> CREATOR = new Parcelable.Creator<CarType>() {
            @Override
            public CarType createFromParcel(Parcel source) {
                return new CarType(source);
            }

            @Override
            public CarType[] newArray(int size) {
                return new CarType[size];
            }
        };
    }
}
