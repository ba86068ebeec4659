package com.amap.api.col.driver;

/**
 * The route point range one link covers, with its road type and length.
 */
class LinkRange {
	final long id;
	final int startIndex;
	final int endIndex;
	final int roadType;
	final float length;

	LinkRange(long id, int startIndex, int endIndex, int roadType, float length) {
		this.id = id;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.roadType = roadType;
		this.length = length;
	}
}
