/*
 * Answers whether the device has the connection that the settings allow, and when that connection
 * is missing, enables a receiver for its type. The Wi-Fi-only setting decides throughout whether
 * only Wi-Fi or any active network counts.
 */
package com.belneno.updater.misc;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.belneno.updater.service.InternetEnabledReceiver;
import com.belneno.updater.service.UpdaterSettings;
import com.belneno.updater.service.WifiEnabledReceiver;

public class NetworkHelper
{
	public static boolean canConnectToInternet(Context context)
	{
		if (UpdaterSettings.getDownloadOnlyOnWifi(context))
		{
			return isWifiConnected(context);
		}
		else
		{
			return isConnected(context);
		}
	}


	/**
	 * A missing active network counts as not connected.
	 */
	public static boolean isConnected(Context context)
	{
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

		if (networkInfo != null)
			return networkInfo.isConnected();

		return false;
	}


	public static boolean isWifiConnected(Context context)
	{
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A device without Wi-Fi has no Wi-Fi network info.
        return networkInfo != null && networkInfo.isConnected();
	}
	
	
	/**
	 * Does nothing when updating is off (rate zero or less) or when the required connection is
	 * already up. Otherwise it enables the Wi-Fi receiver under the Wi-Fi-only setting, and the
	 * general internet receiver in all other cases.
	 */
	public static void addConnectionChangedReceiver(Context context)
	{
		int updateRate = UpdaterSettings.getUpdateRate(context);
		if (updateRate > 0)
		{
			if (UpdaterSettings.getDownloadOnlyOnWifi(context))
			{
				if (!isWifiConnected(context))
					WifiEnabledReceiver.setEnableReceiver(context, true);
			}
			else
			{
				if (!isConnected(context))
					InternetEnabledReceiver.setEnableReceiver(context, true);
			}
		}
	}


	public static void openWifiSettings(Context context)
	{
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		context.startActivity(intent);
	}
}
