/*
 * Keeps one engine per key in a static map, created on first getInstance and never removed. Every
 * instance method is synchronized, so records from several threads are added one at a time. init
 * sets the log directory under the app's files dir; until it runs, records are kept only in
 * memory. updateConfig copies the tag list, so later changes to the caller's list have no effect.
 */
package com.amap.api.col.driver;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-key log store. While enabled and not paused it keeps the last 200 records (errors always,
 * others only when no tag filter is set or their business is one of the tags) and, with debug
 * writing on, appends them to files/sctx_log/KEY.log.
 */
class LogEngine {
	private static final Map<String, LogEngine> ENGINES = new HashMap<String, LogEngine>();
	private final String key;
	private final List<LogRecord> records = new ArrayList<LogRecord>();
	private File dir;
	/**
	 * enabled and debugWrite start true, so an engine used before any config keeps records and
	 * writes files once init has set a directory.
	 */
	private boolean enabled = true, debugWrite = true, paused, forceUpload, mobile, debugUpload;
	private List<String> tags = new ArrayList<String>();

	private LogEngine(String key) {
		this.key = key;
	}

	static synchronized LogEngine getInstance(String key) {
		LogEngine e = ENGINES.get(key);
		if (e == null) {
			e = new LogEngine(key);
			ENGINES.put(key, e);
		}
		return e;
	}

	synchronized void init(Context context) {
		if (context != null) {
			dir = new File(context.getFilesDir(), "sctx_log");
		}
	}

	synchronized void initWithConfig(Context context, boolean enabled, boolean mobile, boolean debugWrite, boolean debugUpload, List<String> tags) {
		init(context);
		updateConfig(enabled, mobile, debugWrite, debugUpload, tags);
	}

	synchronized void updateConfig(boolean enabled, boolean mobile, boolean debugWrite, boolean debugUpload, List<String> tags) {
		this.enabled = enabled;
		this.mobile = mobile;
		this.debugWrite = debugWrite;
		this.debugUpload = debugUpload;
		this.tags = tags == null ? new ArrayList<String>() : new ArrayList<String>(tags);
	}

	synchronized void setForceUpload(boolean force) {
		forceUpload = force;
	}

	synchronized void pause() {
		paused = true;
	}

	synchronized void resume() {
		paused = false;
	}

	synchronized void addLog(LogRecord r) {
		// Example: with tags ["A"], a normal record of business "B" is dropped, one of "A" is
		// kept, and an error of "B" is kept; with an empty tag list, every record passes.
		if (!enabled || paused || (!r.error && !tags.isEmpty() && !tags.contains(r.business))) {
			return;
		}
		records.add(r);
		// Removing index 0 drops the oldest record, so the 201st add evicts the first and the list
		// stays at 200.
		if (records.size() > 200) {
			records.remove(0);
		}
		// mkdirs runs only when the directory is missing; if it fails, the record stays in memory
		// but is not written to the file.
		if (debugWrite && dir != null && (dir.isDirectory() || dir.mkdirs())) {
			// The file is opened in append mode for each record and closed in finally; write
			// errors are swallowed, so addLog never throws to its caller.
			try {
				FileWriter w = new FileWriter(new File(dir, key + ".log"), true);
				try {
					w.write(r.time + " " + r.business + " " + r.text + "\n");
				} finally {
					w.close();
				}
			} catch (Throwable ignored) {
			}
		}
	}
}
