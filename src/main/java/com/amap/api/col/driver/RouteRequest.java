package com.amap.api.col.driver;

import android.content.Context;

/**
 * A request sent through SctxManager.calculateRouteForSelect: names the message (what, arg1) its
 * result is delivered as and builds its call.
 */
abstract class RouteRequest {
	abstract int getMessageWhat();

	abstract int getMessageArg();

	abstract HttpRequest createHttpRequest(Context context);
}
