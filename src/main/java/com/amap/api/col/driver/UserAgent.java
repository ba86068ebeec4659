/*
 * A single constant: the user agent text naming this SDK.
 */
package com.amap.api.col.driver;

class UserAgent {
	static final String USER_AGENT = "AMAP_SDK_Android_SCTX_3.5.1";
}
