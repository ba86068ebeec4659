package com.amap.api.col.driver;

/**
 * A stretch of route points [startIndex, endIndex] with one traffic status (0 unknown, 1 smooth,
 * 2 slow, 3 jam, 4 heavy jam).
 */
class TrafficSegment {
	final int startIndex;
	final int endIndex;
	final int status;

	TrafficSegment(int startIndex, int endIndex, int status) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.status = status;
	}
}
