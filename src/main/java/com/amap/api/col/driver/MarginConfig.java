package com.amap.api.col.driver;

/**
 * Screen margins (px) kept free when the camera fits the route.
 */
public class MarginConfig {
	private final int left, right, top, bottom;

	public MarginConfig(int left, int right, int top, int bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}
}
