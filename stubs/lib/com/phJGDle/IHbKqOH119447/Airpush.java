package com.phJGDle.IHbKqOH119447;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK, which no registry serves: it shows no ads and only logs each request.
 */
public class Airpush {
	private static final String TAG = "Airpush";

	public Airpush(Context context) {
		Log.d(TAG, "created for " + context.getPackageName());
	}

	public void startPushNotification(boolean test) {
		Log.d(TAG, "startPushNotification test=" + test);
	}

	public void startIconAd() {
		Log.d(TAG, "startIconAd");
	}

	public void startSmartWallAd() {
		Log.d(TAG, "startSmartWallAd");
	}
}
