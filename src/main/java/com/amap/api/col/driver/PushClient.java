package com.amap.api.col.driver;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Push channel of the trip-sharing sides. There is no push server here: connected clients of this
 * process form one hub, and a message one sends reaches every other connected client as
 * onPushMessage(String.valueOf(type), data).
 */
class PushClient {
	private static final List<PushClient> HUB = new ArrayList<PushClient>();
	private PushCallback callback;
	private String channel;

	/**
	 * Receiver of push events. Connection events arrive as onPushConnected / onPushDisconnected,
	 * which by default forward to onConnected / onDisconnected.
	 */
	interface PushCallback {
		void onPushMessage(String type, String msg);

		default void onPushConnected() {
			onConnected();
		}

		default void onPushDisconnected() {
			onDisconnected();
		}

		default void onConnected() {
		}

		default void onDisconnected() {
		}
	}

	PushClient(Context context, PushCallback callback) {
		this.callback = callback;
	}

	void connect(String channel) {
		connect(channel, 0);
	}

	/** Joins the hub under the channel id; role 1 is the driver side. */
	void connect(String channel, int role) {
		boolean joined;
		synchronized (HUB) {
			this.channel = channel;
			joined = !HUB.contains(this) && HUB.add(this);
		}
		PushCallback c = callback;
		if (joined && c != null) {
			c.onPushConnected();
		}
	}

	boolean isConnected() {
		synchronized (HUB) {
			return HUB.contains(this);
		}
	}

	/** Sends to every other connected client; dropped while this one is not connected. */
	void sendMessage(String data, int type) {
		List<PushClient> others;
		synchronized (HUB) {
			if (!HUB.contains(this)) {
				return;
			}
			others = new ArrayList<PushClient>(HUB);
		}
		for (PushClient p : others) {
			PushCallback c = p.callback;
			if (p != this && c != null) {
				c.onPushMessage(String.valueOf(type), data);
			}
		}
	}

	void disconnect() {
		boolean left;
		synchronized (HUB) {
			left = HUB.remove(this);
		}
		PushCallback c = callback;
		if (left && c != null) {
			c.onPushDisconnected();
		}
	}

	void close() {
		disconnect();
	}

	void shutdown() {
		disconnect();
		callback = null;
	}
}
