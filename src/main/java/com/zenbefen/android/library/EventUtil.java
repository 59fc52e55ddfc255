/*
 * Wraps the default EventBus as one shared instance for registering subscribers and posting
 * events.
 */
package com.zenbefen.android.library;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (greenrobot EventBus).
 */
public class EventUtil {
	private static final EventUtil instance = new EventUtil();

	public static EventUtil getInstance() {
		return instance;
	}

	public void register(Object subscriber) {
		// EventBus throws on a second register of the same subscriber, so repeats are skipped.
		if (!EventBus.getDefault().isRegistered(subscriber)) {
			EventBus.getDefault().register(subscriber);
		}
	}

	public void unregister(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public void post(Object event) {
		EventBus.getDefault().post(event);
	}
}
