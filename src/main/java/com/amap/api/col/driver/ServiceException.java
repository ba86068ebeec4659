package com.amap.api.col.driver;

/**
 * Failure of a trip-sharing service call; code 1000 (request failed) unless another is given.
 */
public class ServiceException extends Exception {
	private final int errorCode;

	public ServiceException(String message) {
		this(message, 1000);
	}

	public ServiceException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
