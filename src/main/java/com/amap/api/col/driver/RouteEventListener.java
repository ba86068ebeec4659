package com.amap.api.col.driver;

/**
 * Told which route the user focused on a map with several routes. The overlay calls
 * onFocusRoute; by default that reaches onRouteFocused.
 */
interface RouteEventListener {
	default void onFocusRoute(RouteData route) {
		onRouteFocused(route);
	}

	default void onRouteFocused(RouteData route) {
	}
}
