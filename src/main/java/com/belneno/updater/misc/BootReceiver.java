/*
 * On a received broadcast, starts the updater service only when the saved update rate is above
 * zero. With a rate of zero or less, nothing is started.
 */
package com.belneno.updater.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belneno.updater.service.UpdaterService;
import com.belneno.updater.service.UpdaterSettings;

/**
 * Boot receiver is called on boot.
 *
 */
public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		int updateRate = UpdaterSettings.getUpdateRate(context);
		if (updateRate > 0)
		{
			Intent intentService = new Intent(context, UpdaterService.class);
			context.startService(intentService);
		}
	}
}
