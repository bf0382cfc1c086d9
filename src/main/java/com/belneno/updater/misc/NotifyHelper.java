/*
 * Posts the app's three kinds of notification. A plain title-and-text notice opens the main
 * screen. A saved-image notice opens the image in a viewer and asks the media scanner to index the
 * file. A new-wallpaper notice opens the home screen. Each kind has its own id scheme: plain
 * notices use 1, saved images use their id times 10, and wallpaper notices use the item id times
 * 100.
 */
package com.belneno.updater.misc;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.belneno.bingdaily.MainActivity;
import com.belneno.bingdaily.R;
import com.belneno.bingdaily.data.BingItem;
import com.jakewharton.notificationcompat2.NotificationCompat2;

public class NotifyHelper
{
	// ================================================================= NOTIFICATIONS ======================================================


	public static void makeNotification(Context context, String title, String content)
	{
		Log.d("Notify", "@title=" + title + " @content=" + content);

		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat2.Builder builder = getSimple(context, title, content);

		// A fixed id of 1 means each plain notice replaces the one before it instead of stacking.
		mgr.notify(1, builder.build());
	}


	private static NotificationCompat2.Builder getSimple(Context context, CharSequence title, CharSequence content)
	{
		NotificationCompat2.Builder builder = new NotificationCompat2.Builder(context)//
			.setSmallIcon(R.drawable.ic_launcher_small)//
			.setTicker(content)//
			.setContentTitle(title)//
			.setContentText(content)//
			.setAutoCancel(true)//
			.setContentIntent(getPendingIntent(context));

		return builder;
	}


	private static PendingIntent getPendingIntent(Context context)
	{
		Intent i = new Intent(context, MainActivity.class);
		// When MainActivity is already in the task, CLEAR_TOP finishes the activities above it.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		return PendingIntent.getActivity(context, 0, i, 0);
	}


	public static void makeSaveFileNotification(Context context, String title, String path)
	{
		// Uses id 1, so the notice is posted under id 10.
		NotifyHelper.makeSaveFileNotification(context, 1, title, path); 
	}


	@SuppressLint("NewApi")
	public static void makeSaveFileNotification(Context context, int id, String title, String path)
	{
		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat2.Builder builder = getSaveFileNotify(context, title, path);
		// Scaling by 10 keeps save notices off id 1, which makeNotification uses; id 3 posts as
		// 30.
		mgr.notify(id * 10, builder.build());

		// MediaScannerConnection.scanFile exists only from API 8 (Froyo), so older devices skip
		// indexing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) 
		{
		    Log.d("BingDaily", "Need rescan gallery for image: " + path);
			String files[] = { path };
			String types[] = { "image/jpeg" };

			// HACK: add image to gallery when is saved
			MediaScannerConnection.scanFile(context, files, types, null);
		}
	}


	private static NotificationCompat2.Builder getSaveFileNotify(Context context, CharSequence title, CharSequence path)
	{
		NotificationCompat2.Builder builder = new NotificationCompat2.Builder(context)//
			.setSmallIcon(R.drawable.ic_launcher_small)//
			.setTicker("Image was saved in " + path)//
			.setContentTitle(title)//
			.setContentText(path)//
			.setAutoCancel(true)//
			.setContentIntent(getSaveFilePendingIntent(context, path));

		return builder;
	}


	private static PendingIntent getSaveFilePendingIntent(Context context, CharSequence path)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);

		Uri uri = Uri.parse(path.toString());
		Uri hacked_uri = Uri.parse("file://" + uri.getPath());

		i.setDataAndType(hacked_uri, "image/*");

		return PendingIntent.getActivity(context, 0, i, 0);
	}


	public static void makeSetWallNotification(Context context, BingItem item)
	{
		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		// A tap reaches the home screen through the launcher's main intent.
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent pi = PendingIntent.getActivity(context, 0, startMain, 0);

		NotificationCompat2.Builder builder = new NotificationCompat2.Builder(context);
		builder.setTicker("Today Bing image has been set as your wallpaper");
		builder.setContentTitle("New wallpaper");
		builder.setContentText("Bing image has been set as wallpaper");
		builder.setSmallIcon(R.drawable.ic_launcher_small);
		builder.setAutoCancel(true);
		builder.setContentIntent(pi);
		// Multiplying the item id by 100 gives each item its own notice, so item 7 posts as 700.
		mgr.notify(item._id * 100, builder.build());
	}
}
