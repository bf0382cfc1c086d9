/*
 * Starts an update through UpdaterService when a connectivity broadcast reports a connected
 * network, except while Wi-Fi is connected; setEnableReceiver switches this receiver component on
 * or off in the package manager.
 */
package com.belneno.updater.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.belneno.updater.misc.NetworkHelper;

public class InternetEnabledReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The Wi-Fi check runs first, so a connected Wi-Fi network ends handling whatever action
		// the broadcast carries.
		if (NetworkHelper.isWifiConnected(context)) {
			// already trigger from WifiEnableReceiver
			Log.d("Updater", "InternetEnabledReceiver: already done in WifiEnabledReceiver. RETURN ---------");
			return;
		}

		String action = intent.getAction();
		Log.d("Updater", "InternetEnabledReceiver --->>> " + action);
		// Broadcasts with any other action are ignored.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			NetworkInfo info = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// Only the CONNECTED state starts the service; connecting, disconnected and other
			// states just log.
			boolean isOn = info.getState().equals(NetworkInfo.State.CONNECTED);
			if (isOn) {
				Log.d("Updater", "InternetEnabledReceiver --->>> onReceive");
				UpdaterService.startServiceFromToggleNetwork(context);
			} else {
				Log.d("Updater", "InternetEnabledReceiver --->>> is off");
			}
		}
	}

	public static void setEnableReceiver(Context context, boolean isEnable) {
		Log.d("Updater", "InternetEnabledReceiver: turn "
				+ ((isEnable) ? "ON" : "OFF"));
		ComponentName component = new ComponentName(context,
				InternetEnabledReceiver.class);
		// DONT_KILL_APP keeps the app process running while the component state changes, and the
		// new state stays in place until this is called again.
		context.getPackageManager().setComponentEnabledSetting(
				component,
				(isEnable) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
						: PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
}
