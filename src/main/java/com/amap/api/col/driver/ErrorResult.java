package com.amap.api.col.driver;

/**
 * An event code and its text reported by the other side.
 */
class ErrorResult extends ParcelBean {
	public static final Creator<ErrorResult> CREATOR = creator(ErrorResult.class);
	private int errorCode;
	private String errorMessage;

	private ErrorResult() {
	}

	ErrorResult(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	int getErrorCode() {
		return errorCode;
	}

	String getErrorMessage() {
		return errorMessage;
	}
}
