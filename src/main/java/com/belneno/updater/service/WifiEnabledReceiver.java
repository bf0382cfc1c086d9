/*
 * Listens for Wi-Fi network state broadcasts and starts the updater's network-toggle update once
 * Wi-Fi reports a connection. setEnableReceiver switches the receiver on or off in the package
 * manager, so these broadcasts reach it only while it is enabled.
 */
package com.belneno.updater.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * The Wi-Fi twin of InternetEnabledReceiver: starts the toggle update when Wi-Fi connects.
 */
public class WifiEnabledReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Updater", "WifiEnabledReceiver --->>> " + intent.getAction());
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			NetworkInfo info = intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// Other states such as connecting or disconnecting arrive with the same action, so
			// only a connected state starts an update, and a broadcast without the extra is
			// ignored.
			if (info != null && info.isConnected()) {
				UpdaterService.startServiceFromToggleNetwork(context);
			}
		}
	}

	public static void setEnableReceiver(Context context, boolean isEnable) {
		Log.d("Updater", "WifiEnabledReceiver: turn " + ((isEnable) ? "ON" : "OFF"));
		ComponentName component = new ComponentName(context, WifiEnabledReceiver.class);
		// DONT_KILL_APP keeps the running process alive while the component's enabled state
		// changes.
		context.getPackageManager().setComponentEnabledSetting(
				component,
				(isEnable) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
						: PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
}
