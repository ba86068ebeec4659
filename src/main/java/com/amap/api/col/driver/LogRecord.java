package com.amap.api.col.driver;

/**
 * One log line with its business tag (order id), time and whether it is an error.
 */
class LogRecord {
	final String business;
	final String text;
	final boolean error;
	final long time = System.currentTimeMillis();

	private LogRecord(String business, String text, boolean error) {
		this.business = business == null ? "" : business;
		this.text = text;
		this.error = error;
	}

	static LogRecord create(String business, String text) {
		return new LogRecord(business, text, false);
	}

	static LogRecord createError(String business, String text) {
		return new LogRecord(business, text, true);
	}
}
