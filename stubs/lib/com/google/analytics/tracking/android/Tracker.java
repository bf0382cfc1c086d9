package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for the analytics SDK's Tracker, which no registry serves: each event is logged, not
 * sent.
 */
public class Tracker {

	public void trackEvent(String category, String action, String label, Long value) {
		Log.d("Tracker", "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
