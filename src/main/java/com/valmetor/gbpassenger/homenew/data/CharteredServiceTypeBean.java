/*
 * Describes one service type for a periodic chartered ride (an id, a name, remark texts and a
 * remark title) and lets it pass between Android components as a Parcelable. writeToParcel and the
 * protected Parcel constructor must handle the fields in the same order: int, string, string list,
 * string. CREATOR calls that constructor when the system rebuilds the object, including for
 * HqCharteredDailyUseCarBean's typed service list.
 */
package com.valmetor.gbpassenger.homenew.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * 功能描述
 * 周期用车服务类型实体类
 */
public class CharteredServiceTypeBean implements Parcelable, NoProguard {

    /**
     * charteredServiceTypeId   : 1
     * charteredServiceTypeName : 接机
     * remarkContent       :
     * remarkName          :
     */

    public int charteredServiceTypeId;
    public String charteredServiceTypeName;
    public List<String> remarkContent;
    public String remarkName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.charteredServiceTypeId);
        dest.writeString(this.charteredServiceTypeName);
        dest.writeStringList(this.remarkContent);
        dest.writeString(this.remarkName);
    }

    public CharteredServiceTypeBean() {
    }

    protected CharteredServiceTypeBean(Parcel in) {
        this.charteredServiceTypeId = in.readInt();
        this.charteredServiceTypeName = in.readString();
        // createStringArrayList is the reader that pairs with writeStringList, so remarkContent
        // must stay third in both methods or every later read shifts.
        this.remarkContent = in.createStringArrayList();
        this.remarkName = in.readString();
    }

    public static final Parcelable.Creator<CharteredServiceTypeBean> CREATOR = new Parcelable.Creator<CharteredServiceTypeBean>() {
        @Override
        public CharteredServiceTypeBean createFromParcel(Parcel source) {
            return new CharteredServiceTypeBean(source);
        }

        @Override
        public CharteredServiceTypeBean[] newArray(int size) {
            return new CharteredServiceTypeBean[size];
        }
    };
}
