/*
 * Generic reply envelope with a typed payload, code, time and message; toString prints only the
 * payload.
 */
package com.valmetor.gbpassenger;

import cn.xuhao.android.lib.NoProguard;

public class BaseResp<T> implements NoProguard {
	public T data;
	public int code;
	public long time;
	public String msg;

	@Override
	public String toString() {
		return "BaseResp{" +
				"data=" + data +
				'}';
	}
}
