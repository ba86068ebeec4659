/*
 * Holds a set of on/off logging switches plus a filter string, and can carry them between
 * components as a Parcelable. By default logging and debug writing are on, the other switches are
 * off and the filter is null. SdkLogger reads these values when it configures the log engine,
 * splitting the filter into tags.
 */
package com.amap.api.col.driver;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LogConfig implements Parcelable {

	private boolean enabled = true;
	private boolean mobile = false;
	private boolean debugWrite = true;
	private boolean debugUpload = false;
	private String filter = null;
	private boolean forceUpload = false;
	
	public LogConfig() {

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: five booleans as ints, then
	 * the filter string. Changing the order on only one side would shift every value into the
	 * wrong field.
	 */
	protected LogConfig(Parcel in) {
		this.enabled = in.readInt() != 0;
		this.mobile = in.readInt() != 0;
		this.debugWrite = in.readInt() != 0;
		this.debugUpload = in.readInt() != 0;
		this.forceUpload = in.readInt() != 0;
		this.filter = in.readString();
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Booleans are written as 1 or 0, and the reading constructor treats any non-zero int as
		// true.
		dest.writeInt(enabled ? 1 : 0);
		dest.writeInt(mobile ? 1 : 0);
		dest.writeInt(debugWrite ? 1 : 0);
		dest.writeInt(debugUpload ? 1 : 0);
		dest.writeInt(forceUpload ? 1 : 0);
		dest.writeString(filter);
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean able) {
		this.enabled = able;
	}

	public boolean isMobile() {
		return this.mobile;
	}

	public void setMobile(boolean mobile) {
		this.mobile = mobile;
	}

	public boolean isDebugWrite() {
		return this.debugWrite;
	}

	public void setDebugWrite(boolean debugWrite) {
		this.debugWrite = debugWrite;
	}

	public boolean isDebugUpload() {
		return this.debugUpload;
	}

	public void setDebugUpload(boolean debugUpload) {
		this.debugUpload = debugUpload;
	}

	public String getFilter() {
		return this.filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public boolean isForceUpload() {
		return forceUpload;
	}

	public void setForceUpload(boolean forceUpload) {
		this.forceUpload = forceUpload;
	}

	@Override
	public String toString() {
		// Any failure from put is swallowed, so the method still returns a JSON object holding
		// whichever keys were added before the failure.
		JSONObject json =new JSONObject();;
		try {
			json.put("able", this.enabled);
			json.put("mobile", this.mobile);
			json.put("debugwrite", this.debugWrite);
			json.put("debugUpload", this.debugUpload);
			json.put("filter", this.filter);
		} catch (Throwable e) {
		}

		return json.toString();
	}

	public static final Creator<LogConfig> CREATOR = new Creator() {
		@Override
		public LogConfig createFromParcel(Parcel in) {
			return new LogConfig(in);
		}

		@Override
		public LogConfig[] newArray(int size) {
			return new LogConfig[size];
		}
	};
}
