/*
 * Describes one allowed car group, an id and a name. It is parceled as an int then a string, and
 * the Parcel constructor must read them in that same order. Its CREATOR is what
 * HqCharteredDailyUseCarBean passes to createTypedArrayList to rebuild its list of allowed car
 * groups.
 */
package com.valmetor.gbpassenger.homenew.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class UserSceneCarGroupBean implements Parcelable, NoProguard {
	/**
	 * carGroupId : 1
	 * carGroupName : 普通车型
	 */

	public int carGroupId;
	public String carGroupName;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.carGroupId);
		dest.writeString(this.carGroupName);
	}

	public UserSceneCarGroupBean() {
	}

	protected UserSceneCarGroupBean(Parcel in) {
		this.carGroupId = in.readInt();
		this.carGroupName = in.readString();
	}

	public static final Parcelable.Creator<UserSceneCarGroupBean> CREATOR = new Parcelable.Creator<UserSceneCarGroupBean>() {
		@Override
		public UserSceneCarGroupBean createFromParcel(Parcel source) {
			return new UserSceneCarGroupBean(source);
		}

		@Override
		public UserSceneCarGroupBean[] newArray(int size) {
			return new UserSceneCarGroupBean[size];
		}
	};
}
