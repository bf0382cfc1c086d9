package com.belneno.updater.service;

import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.belneno.bingdaily.C;
import com.belneno.bingdaily.data.BingItem;
import com.belneno.updater.misc.NotifyHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;

/**
 * Downloads a BingItem's image, sets it as the wallpaper and then posts a notification.
 */
public class SetWallpaperService extends IntentService implements
		UpdaterConstants {
	private static final String TAG = "SetWallpaperService";

	private BingItem mItem;

	/**
	 * Creates an IntentService. Invoked by your subclass's constructor.
	 * 
	 * @param name
	 *            Used to name the worker thread, important only for debugging.
	 */
	public SetWallpaperService(String name) {
		super(name);
	}

	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public SetWallpaperService() {
		super("SetWallpaperService");
	}

	/**
	 * The IntentService calls this method from the default worker thread with
	 * the intent that started the service. When this method returns,
	 * IntentService stops the service, as appropriate.
	 */
	@Override
	protected void onHandleIntent(Intent intentIn) {
		// The extra key must match the one startService writes.
		this.mItem = intentIn.getParcelableExtra(C.TAG_BING_ITEM);
		Log.d("Updater", "onHandleIntent INTENT_ACTION_SET_WALLPAPER");
		// A missing item does nothing, since setWallpaper ignores null.
		setWallpaper(this, this.mItem);
	}

	public static void startService(Context context, BingItem item) {
		Intent intent = new Intent(context, SetWallpaperService.class);
		intent.putExtra(C.TAG_BING_ITEM, item);

		context.startService(intent);
	}

	private void setWallpaper(final Context context, final BingItem item) {
		if (item != null) {
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory().cacheOnDisc()
					.handler(new Handler(Looper.getMainLooper())).build();

			ImageLoader imageLoader = ImageLoader.getInstance();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					this)
					.defaultDisplayImageOptions(defaultOptions)
					.build();
			// ImageLoader is a process-wide singleton, and it is configured again on every intent.
			imageLoader.init(config);
			// Loading is asynchronous: the wallpaper is set in the listener, not before
			// onHandleIntent returns. The listener runs on the main looper, since this worker's
			// looper quits once the service stops.
			imageLoader.loadImage(item._url, defaultOptions, new SimpleImageLoadingListener() {
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					
					WallpaperManager wm = WallpaperManager
							.getInstance(context);
					try {
						wm.setBitmap(loadedImage);
						// The notification is posted only after setBitmap succeeded; an
						// IOException skips it.
						NotifyHelper.makeSetWallNotification(context, item);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
