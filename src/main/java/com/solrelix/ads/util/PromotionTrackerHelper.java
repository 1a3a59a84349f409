/*
 * Each event is stored as an encoded query string in one static list, which all threads share
 * under that list's lock. getInstance must run before dispatch: dispatch empties the queue first,
 * then drops the events if there is no instance or if the stored record_result flag is off.
 * Sending runs on a new thread, one signed request per event.
 */
package com.solrelix.ads.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.solrelix.ads.AlpAdRequestParams;
import com.solrelix.ads.AlpAppContext;
import com.solrelix.ads.AlpDeviceContext;
import com.solrelix.ads.AlpHttpClient;
import com.solrelix.ads.AlpSecurityUtil;
import com.solrelix.ads.AlpSharedContext;
import com.solrelix.ads.PreferencesHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Queues the full-screen ads' events and sends them to the ad backend (command Track) when
 * dispatch is called, if the backend's stored record_result asks for them; else they are dropped.
 */
public class PromotionTrackerHelper {

	/**
	 * Each constant's name becomes the category value of an event.
	 */
	public enum Categroy {
		FullScreen
	}

	public enum Action {
		Display_Successful, Display_Failed, Clicked, Clicked_Failed, Click_Skip
	}

	private static PromotionTrackerHelper sInstance;
	/**
	 * Guarded by its own monitor; trackEvent adds to it and dispatch empties it.
	 */
	private static final List<String> sEvents = new ArrayList<String>();

	private final Context context;

	private PromotionTrackerHelper(Context context) {
		// Keeps the application context, so the singleton never holds on to an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first caller's context wins, and later contexts are ignored.
	 */
	public static synchronized PromotionTrackerHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PromotionTrackerHelper(context);
		}
		return sInstance;
	}

	public static void trackEvent(Categroy category, Action action, String label, int value) {
		// For example, a display gives category=FullScreen&action=Display_Successful&label=<app
		// label>&value=0&time=<millis>, with the label URL-encoded.
		String event = new Uri.Builder().appendQueryParameter("category", category.name())
				.appendQueryParameter("action", action.name())
				.appendQueryParameter("label", label == null ? "" : label)
				.appendQueryParameter("value", String.valueOf(value))
				.appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
				.build().getEncodedQuery();
		synchronized (sEvents) {
			sEvents.add(event);
		}
	}

	/** Sends the queued events on a background thread. */
	public static void dispatch() {
		final PromotionTrackerHelper tracker = sInstance;
		final List<String> events;
		synchronized (sEvents) {
			// Copying and clearing under one lock takes each event exactly once; events added
			// while sending wait for the next dispatch.
			events = new ArrayList<String>(sEvents);
			sEvents.clear();
		}
		if (tracker == null || events.isEmpty()) {
			return;
		}
		final SharedPreferences pref = PreferencesHelper.getPreferences(tracker.context);
		if (!pref.getBoolean("record_result", false)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Context context = tracker.context;
				String params = new AlpAdRequestParams(new AlpDeviceContext(context), new AlpAppContext(context),
						new AlpSharedContext(context)).getQueryString();
				// Falls back to the built-in address when no backend is stored.
				String backend = pref.getString("backend", "http://ads-backend.example/api/");
				for (String event : events) {
					try {
						// Device and app parameters are joined to the event and encrypted with the
						// key Track; if one send fails, it is logged and not retried, and the loop
						// goes on.
						String sig = AlpSecurityUtil.encrypt(params + "&" + event, "Track");
						new AlpHttpClient().get(backend + "api.ashx?cmd=Track&sig=" + URLEncoder.encode(sig, "UTF-8"));
					} catch (Exception e) {
						LogHelper.e("PromotionTrackerHelper", "event not sent: " + e);
					}
				}
			}
		}, "PromotionTracker").start();
	}
}
