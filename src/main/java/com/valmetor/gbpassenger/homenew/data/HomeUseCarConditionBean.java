/*
 * Represents one selectable use-car scene (name, scene id and template id), plus a local
 * isSelected flag used by the UI, and makes it Parcelable. Fields are written and read in one
 * fixed order, so a new field must be added at the same position in both writeToParcel and the
 * Parcel constructor.
 */
package com.valmetor.gbpassenger.homenew.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class HomeUseCarConditionBean implements Parcelable, NoProguard {
	/**
	 * name : 景点接送 sceneId : 20 templateId : 2
	 */

	public String name;
	public String sceneId;
	public String templateId;
	public boolean isSelected;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.sceneId);
		dest.writeString(this.templateId);
		// The flag travels as a byte: 1 for true, 0 for false. On reading, any nonzero byte
		// becomes true.
		dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
	}

	public HomeUseCarConditionBean() {
	}

	protected HomeUseCarConditionBean(Parcel in) {
		this.name = in.readString();
		this.sceneId = in.readString();
		this.templateId = in.readString();
		this.isSelected = in.readByte() != 0;
	}

	public static final Parcelable.Creator<HomeUseCarConditionBean> CREATOR = new Parcelable.Creator<HomeUseCarConditionBean>() {
		@Override
		public HomeUseCarConditionBean createFromParcel(Parcel source) {
			return new HomeUseCarConditionBean(source);
		}

		@Override
		public HomeUseCarConditionBean[] newArray(int size) {
			return new HomeUseCarConditionBean[size];
		}
	};
}
