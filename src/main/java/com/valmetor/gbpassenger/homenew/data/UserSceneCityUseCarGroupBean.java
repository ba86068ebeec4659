/*
 * Describes one city use-car option, an id and a name, as a Parcelable. writeToParcel writes the
 * int and then the string, and the protected constructor reads them back in that order, so the two
 * must stay in step. CREATOR rebuilds instances through that constructor whenever the system reads
 * one from a Parcel or Bundle.
 */
package com.valmetor.gbpassenger.homenew.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class UserSceneCityUseCarGroupBean implements Parcelable,NoProguard {

	/**
	 * cityUseCarId : 0 cityUseCarName : 指定城市自驾
	 */

	public int cityUseCarId;
	public String cityUseCarName;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.cityUseCarId);
		dest.writeString(this.cityUseCarName);
	}

	public UserSceneCityUseCarGroupBean() {
	}

	protected UserSceneCityUseCarGroupBean(Parcel in) {
		this.cityUseCarId = in.readInt();
		this.cityUseCarName = in.readString();
	}

	public static final Parcelable.Creator<UserSceneCityUseCarGroupBean> CREATOR = new Parcelable.Creator<UserSceneCityUseCarGroupBean>() {
		@Override
		public UserSceneCityUseCarGroupBean createFromParcel(Parcel source) {
			return new UserSceneCityUseCarGroupBean(source);
		}

		@Override
		public UserSceneCityUseCarGroupBean[] newArray(int size) {
			return new UserSceneCityUseCarGroupBean[size];
		}
	};
}
