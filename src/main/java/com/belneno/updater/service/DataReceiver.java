/*
 * Turns status broadcasts into calls on a Receiver callback: senders build an intent with
 * createBroadcastIntent carrying a status code under STATUS_MSG, listeners register with the
 * filter from getIntentFilter, and onReceive dispatches on that code, reading extra data for
 * precheck failures and errors.
 */
package com.belneno.updater.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

public class DataReceiver extends BroadcastReceiver {
	private static final String TAG = "DataReceiver";

	private Receiver mReceiver;

	public DataReceiver(Receiver receiver) {
		this.mReceiver = receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing status extra reads as STATUS_START_RUNNING, so an intent with only this action
		// triggers onStartService.
		int resultCode = intent.getIntExtra(STATUS_MSG, STATUS_START_RUNNING);
		
		// The two condition chains test disjoint codes, so at most one callback runs per
		// broadcast, and a code outside 0 to 4 runs none.
		if (resultCode == STATUS_FINISHED) {
			Log.d(TAG, "DataReceiver: onReceive: STATUS_FINISHED");
			mReceiver.onSuccess(intent.getExtras());
		} else if (resultCode == STATUS_FINISHED_NOTHING) {
			Log.d(TAG, "DataReceiver: onReceive: STATUS_FINISHED_NOTHING");
			mReceiver.onSuccessNothing();
		} else if (resultCode == STATUS_PRECHECK_FAIL) {
			Log.d(TAG, "DataReceiver: onReceive: STATUS_PRECHECK_FAIL");
			// Absent extras fall back to the too-many-requests failure code and to no forced run.
			int failResult = intent.getIntExtra(
					UpdaterConstants.SERVICE_PRECHECK_FAIL_KEY,
					UpdaterConstants.SERVICE_FAIL_TOO_MANY_REQUESTS);
			boolean forceRun = intent.getBooleanExtra(
					UpdaterConstants.FORCE_SERVICE_RUN, false);
			mReceiver.onPreCheckFailed(failResult, forceRun);
		}

		if (resultCode == STATUS_START_RUNNING) {
			Log.d(TAG, "DataReceiver: onReceive: STATUS_START_RUNNING");
			mReceiver.onStartService();
		} else if (resultCode == STATUS_ERROR) {
			Log.d(TAG, "DataReceiver: onReceive: STATUS_ERROR");
			Bundle extras = intent.getExtras();
			// The "exception" key must match the one the sender put in the bundle; a value that is
			// not an Exception makes this cast throw.
			Exception exception = (Exception) extras.getSerializable("exception");
			mReceiver.onFailure(exception);
		}
	}

	public static final int STATUS_START_RUNNING = 0;
	public static final int STATUS_PRECHECK_FAIL = 1;
	public static final int STATUS_FINISHED = 2;
	public static final int STATUS_FINISHED_NOTHING = 3;
	public static final int STATUS_ERROR = 4;

	public static final String RECEIVER_ACTION_MSG = "com.belneno.updater.DataReceiver",
			STATUS_MSG = "com.belneno.updater.datareceiver.status";

	public static Intent createBroadcastIntent() {
		// The no-argument form always sends the start-running status.
		return createBroadcastIntent(STATUS_START_RUNNING);
	}
	
	public static Intent createBroadcastIntent(int status) {
		Intent intentup = new Intent(DataReceiver.RECEIVER_ACTION_MSG);
		intentup.putExtra(DataReceiver.STATUS_MSG, status);
		return intentup;
	}
	
	public static IntentFilter getIntentFilter() {
		return new IntentFilter(DataReceiver.RECEIVER_ACTION_MSG);
	}

	public interface Receiver {
		void onSuccess(Bundle bundle);

		void onSuccessNothing();

		void onFailure(Exception exception);

		void onPreCheckFailed(int errorCode, boolean forceUpdate);

		void onStartService();
	}
}
