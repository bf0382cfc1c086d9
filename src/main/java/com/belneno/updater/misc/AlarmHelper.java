/*
 * Schedules or cancels a one-shot alarm that starts the updater service, based on the update rate
 * in minutes from UpdaterSettings; a rate of zero or less cancels it. setAlarm and removeAlarm
 * build the same PendingIntent, so a cancel matches the alarm that was set and a new set replaces
 * the old one.
 */
package com.belneno.updater.misc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belneno.updater.service.UpdaterService;
import com.belneno.updater.service.UpdaterSettings;

import java.util.Date;

public class AlarmHelper
{
	public static void removeAlarm(Context context)
	{
		Intent intent = new Intent(context, UpdaterService.class);
		PendingIntent pi = PendingIntent.getService(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        mgr.cancel(pi);
	}


	public static void setAlarm(Context context, long updateRate)
	{
		Intent intent = new Intent(context, UpdaterService.class);
		PendingIntent pi = PendingIntent.getService(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		long now = System.currentTimeMillis();
		long triggerAtTime = now;

		// "truncate" to hour
		triggerAtTime -= (triggerAtTime % (3600 * 1000)) - 12 * 1000;
		triggerAtTime += updateRate * 60 * 1000;
		
		// With rate 60 at 10:25 the alarm lands at 11:00:12; with rate 10 it would be 10:10:12,
		// already past, so it becomes 10:35:00.
		if (triggerAtTime < now)
		{
			triggerAtTime = now + updateRate * 60 * 1000;
		}
		
		Log.d("Alarm", "setAlarm in " + updateRate + " minutes = " + new Date(triggerAtTime).toLocaleString());
		// An RTC alarm does not wake a sleeping device; it is delivered when the device next
		// wakes.
		mgr.set(AlarmManager.RTC, triggerAtTime, pi);
	}
	
	public static void setShortAlarm(Context context)
	{
		int updateRate = UpdaterSettings.getUpdateRate(context);
		if (updateRate > 0)
			setAlarm(context, 10);
	}


	public static void updateAlarm(Context context, long updateTime)
	{
		int updateRate = UpdaterSettings.getUpdateRate(context);
		if (updateRate <= 0)
		{
			AlarmHelper.removeAlarm(context);
		}
		else
		{
			// An updateTime within the last hour keeps the normal rate, while an older one gets
			// the 10-minute alarm.
			long tooOldTime = new Date().getTime() - 60 * 60 * 1000; // 1 hour ago 
			if (updateTime > tooOldTime)
			{
				AlarmHelper.setAlarm(context, updateRate);
			}
			else 
			{
				AlarmHelper.setShortAlarm(context);
			}
		}
	}


	public static void updateAlarm(Context context)
	{
		int updateRate = UpdaterSettings.getUpdateRate(context);
		Log.d("Alarm", "updateAlarm in " + updateRate + " minutes");
		
		if (updateRate <= 0)
		{
			AlarmHelper.removeAlarm(context);
		}
		else
		{
			AlarmHelper.setAlarm(context, updateRate);
		}
	}
}
