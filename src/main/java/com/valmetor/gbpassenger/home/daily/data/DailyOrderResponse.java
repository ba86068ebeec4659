/*
 * Carries the reply to creating an order and is Parcelable, so it can be put into an Intent or
 * Bundle. Gson fills the public fields from JSON, with orderNo and orderId mapped onto the main
 * order fields. writeToParcel and the Parcel constructor then copy every field in one fixed order.
 */
package com.valmetor.gbpassenger.home.daily.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import com.google.gson.annotations.SerializedName;

public class DailyOrderResponse implements Parcelable, NoProguard {
    public int returnCode;//0订单创建成功  1订单创建失败  2尊敬的用户，您当前有司机尚未支付...  3尊敬的用户，您当前有司机的责任金未处理...  4需要微型车限行弹窗  5包车非法请求
    @SerializedName("orderNo")
    public String mainOrderNo;
    @SerializedName("orderId")
    public String mainOrderId;
    public int serviceType;
    public String cancelCount;
    public String restrictedHours;
    public String msg;
    public String authorizeQuota;//额度授权都不为null

    public DailyOrderResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field by field;
        // a field added on one side only shifts every later value read back.
        dest.writeInt(this.returnCode);
        dest.writeString(this.mainOrderNo);
        dest.writeString(this.mainOrderId);
        dest.writeInt(this.serviceType);
        dest.writeString(this.cancelCount);
        dest.writeString(this.restrictedHours);
        dest.writeString(this.msg);
        dest.writeString(this.authorizeQuota);
    }

    protected DailyOrderResponse(Parcel in) {
        this.returnCode = in.readInt();
        this.mainOrderNo = in.readString();
        this.mainOrderId = in.readString();
        this.serviceType = in.readInt();
        this.cancelCount = in.readString();
        this.restrictedHours = in.readString();
        this.msg = in.readString();
        this.authorizeQuota = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel; it hands
     * the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<DailyOrderResponse> CREATOR = new Parcelable.Creator<DailyOrderResponse>() {
        @Override
        public DailyOrderResponse createFromParcel(Parcel source) {
            return new DailyOrderResponse(source);
        }

        @Override
        public DailyOrderResponse[] newArray(int size) {
            return new DailyOrderResponse[size];
        }
    };
}
