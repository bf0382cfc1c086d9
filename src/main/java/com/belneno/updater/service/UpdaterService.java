package com.belneno.updater.service;

import android.accounts.NetworkErrorException;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belneno.bingdaily.MyApp;
import com.belneno.bingdaily.SettingsUtils;
import com.belneno.bingdaily.data.BingItem;
import com.belneno.updater.data.DbManager;
import com.belneno.updater.data.INotification;
import com.belneno.updater.misc.AlarmHelper;
import com.belneno.updater.misc.NetworkHelper;
import com.belneno.updater.misc.NotifyHelper;
import com.belneno.updater.net.ParsingUtils;

import java.util.ArrayList;

/**
 * Handles one intent at a time on its worker thread; mServiceFrom is set for each intent before
 * getData reads it.
 */
public class UpdaterService extends IntentService implements UpdaterConstants {
	private static final String TAG = "UpdaterService";

	private int mServiceFrom; // inner instance state
	

	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public UpdaterService() {
		super("UpdaterService");
	}

	/**
	 * Creates an IntentService. Invoked by your subclass's constructor.
	 * 
	 * @param name
	 *            Used to name the worker thread, important only for debugging.
	 */
	public UpdaterService(String name) {
		super(name);
	}

	/**
	 * The IntentService calls this method from the default worker thread with
	 * the intent that started the service. When this method returns,
	 * IntentService stops the service, as appropriate.
	 */
	@Override
	protected void onHandleIntent(Intent intentIn) {		
		// An intent without a source is treated as a scheduled run.
		this.mServiceFrom = intentIn.getIntExtra(START_SERVICE_FROM_KEY,
				START_SERVICE_FROM_SCHEDULE);
		boolean forceServiceRun = intentIn.getBooleanExtra(FORCE_SERVICE_RUN, false);

		// An intent without an action fetches data.
		int action = intentIn.getIntExtra(INTENT_ACTION, INTENT_ACTION_GET_DATA);
		switch(action) {
			case INTENT_ACTION_UPDATE_ALARM : {
				Log.d("Updater", "onHandleIntent INTENT_ACTION_UPDATE_ALARM");
				// change last update time + create alarm
				AlarmHelper.updateAlarm(this);
				break;
			}
			case INTENT_ACTION_SET_NOTIFICATION : {
				Log.d("Updater", "onHandleIntent INTENT_ACTION_SET_NOTIFICATION");
				// make a notif for the newest tweet	
				INotification item = (INotification) intentIn.getParcelableExtra(INOTIFICATION_ITEM_KEY);
				// A notification intent must carry its item; without it the intent fails with an
				// exception.
				if (item == null) {
					throw new RuntimeException("INotification item cannot be NULL");
				}
				
				makeNotification(this, item);
				break;
			}
			case INTENT_ACTION_GET_DATA : {
				Log.d("Updater", "onHandleIntent INTENT_ACTION_GET_DATA");
				getData(this, forceServiceRun);
				break;
			}
			// Any other action, including INTENT_ACTION_GET_DATA_DETAIL and
			// INTENT_ACTION_SET_WALLPAPER, fetches data.
			default : {
				getData(this, forceServiceRun);
				break;
			}
		}
	}
	
	/**
	 * Start service by set INTENT_ACTION to INTENT_ACTION_GET_DATA
	 * @param context
	 * @param forceServiceRun
	 */
	public static void startServiceFromUI(Context context, boolean forceServiceRun) {
		Intent intent = new Intent(context, UpdaterService.class);
		intent.putExtra(INTENT_ACTION,  INTENT_ACTION_GET_DATA);
		intent.putExtra(START_SERVICE_FROM_KEY,
				START_SERVICE_FROM_UI);
		intent.putExtra(FORCE_SERVICE_RUN, forceServiceRun);

		context.startService(intent);
	}

	/**
	 * No FORCE_SERVICE_RUN extra is set, so force is false and canRunUpdate applies its checks.
	 */
	public static void startServiceFromToggleNetwork(Context context) {
		Intent intent = new Intent(context, UpdaterService.class);
		intent.putExtra(INTENT_ACTION,  INTENT_ACTION_GET_DATA);
		intent.putExtra(START_SERVICE_FROM_KEY,
				START_SERVICE_FROM_TOGGLE_NETWORK);
		
		context.startService(intent);
	}
	
	/**
	 * Each run sends exactly one status broadcast: PRECHECK_FAIL, ERROR, FINISHED or
	 * FINISHED_NOTHING. With auto-wallpaper on, it may also start SetWallpaperService from the
	 * stored data.
	 */
	private void getData(Context context, boolean forceServiceRun) {
		// strLang keys the stored ids and the database; strLangCountry is used only in the feed
		// URL.
		String strLang = MyApp.getCountry(context);
		String strLangCountry = MyApp.getLangCountry(context);
		
		boolean canRunUpdate = canRunUpdate(context, this.mServiceFrom,
					forceServiceRun, strLang);
		// Evaluated even when canRunUpdate is false, so the else branch can tell which check
		// failed.
		boolean canConnectToInternet = NetworkHelper.canConnectToInternet(this);
		
		if (canRunUpdate && canConnectToInternet) {
			// download last bing item by strLang
			try {
				Log.d(TAG, "Get data for lang=" + strLangCountry);
				ArrayList<BingItem> items =
						ParsingUtils.getLatestArticles(strLangCountry);
				// Stored before the empty check, so a null or empty result also reaches the
				// database call.
				DbManager.getInstance(context).insertOrReplaceBingItemList(items, strLang);
				
				if (items == null || items.size() <= 0) {
					Intent intentup = DataReceiver.createBroadcastIntent(
							DataReceiver.STATUS_FINISHED_NOTHING);
					sendBroadcast(intentup);
				} else {
					// The first feed item is taken as the newest; a new notification and FINISHED
					// are sent only when its id differs from the one saved for this language.
					BingItem last = items.get(0);
					int dbId = UpdaterSettings.getLastBingItemId(context, strLang);
					int newId = last._id;
					if (newId != dbId) {
						// make notification for the new item
						makeNotification(this, last);
						// save last bing id
						UpdaterSettings.saveLatestBingItemId(this, strLang,
								last._id);

						// make code done! broadcast back to UI
						Intent intentup = DataReceiver
								.createBroadcastIntent(DataReceiver.STATUS_FINISHED);
						sendBroadcast(intentup);
					} else {
						// make code done but = current in db so broadcast receiver
						Intent intentup = DataReceiver
								.createBroadcastIntent(DataReceiver.STATUS_FINISHED_NOTHING);
						sendBroadcast(intentup);
					}
				}
				// set last successful download
				UpdaterSettings.setLastUpdateTime(this, strLang, System.currentTimeMillis());
				UpdaterSettings.setLastUpdateSuccessful(this, true);
				
				// set wall paper if possible
				if (SettingsUtils.isAutoSetWallpaper(context)) {					
					// Read after saveLatestBingItemId, so it reflects the item just handled.
					int idBingDb = UpdaterSettings.getLastBingItemId(context, strLang);
					int wallPaperId = SettingsUtils.getLastWallpaperId(context, strLang);
					// The wallpaper id is saved as soon as the service is started, whether or not
					// the image later loads.
					if (idBingDb != wallPaperId) {
						BingItem bingItem = DbManager.getInstance(this).getLatestItem(strLang);
						SetWallpaperService.startService(context, bingItem);
						SettingsUtils.setLastWallpaperId(context, strLang, idBingDb);
					}
				}
			} catch (Exception e) {
				UpdaterSettings.setLastUpdateSuccessful(this, false);
				broadcastException(e);
				
				// set wall paper if possible
				if (SettingsUtils.isAutoSetWallpaper(context)) {					
					int idBingDb = UpdaterSettings.getLastBingItemId(context, strLang);
					int wallPaperId = SettingsUtils.getLastWallpaperId(context, strLang);
					// On error the stored latest item is re-applied only when the ids are equal,
					// and the wallpaper id is left unchanged.
					if (idBingDb == wallPaperId) {
						BingItem bingItem = DbManager.getInstance(this).getLatestItem(strLang);
						SetWallpaperService.startService(context, bingItem);
					}
				}
			}
		} else {
			Intent intentup = DataReceiver
					.createBroadcastIntent(DataReceiver.STATUS_PRECHECK_FAIL);
			// When both checks fail, TOO_MANY_REQUESTS is reported.
			if (!canRunUpdate) {
				intentup.putExtra(SERVICE_PRECHECK_FAIL_KEY,
						SERVICE_FAIL_TOO_MANY_REQUESTS);
			} else if (canRunUpdate && !canConnectToInternet) {
				intentup.putExtra(SERVICE_PRECHECK_FAIL_KEY,
						SERVICE_FAIL_NO_NETWORK);
				NetworkHelper.addConnectionChangedReceiver(context);
			}
			// Echoed so DataReceiver can pass it to onPreCheckFailed as forceUpdate.
			intentup.putExtra(FORCE_SERVICE_RUN, forceServiceRun);
			
			sendBroadcast(intentup);
			UpdaterSettings.setLastUpdateSuccessful(context, false);	
			
			// setting wallpaper routine
			// to make sure wallpaper is set even the internet connection fails
			if (SettingsUtils.isAutoSetWallpaper(context)) {					
				int idBingDb = UpdaterSettings.getLastBingItemId(context, strLang);
				int wallPaperId = SettingsUtils.getLastWallpaperId(context, strLang);
				// Uses only stored data, so a new item is applied even without a download.
				if (idBingDb != wallPaperId) {
					BingItem bingItem = DbManager.getInstance(this).getLatestItem(strLang);

					SetWallpaperService.startService(context, bingItem);
					SettingsUtils.setLastWallpaperId(context, strLang, idBingDb);
				}
			}
		}	
	}

	/**
	 * Check if the next update may run, depending on where the service was
	 * started from.
	 * @param context
	 * @param fromWhere
	 * @param isForceServiceRun if TRUE a request from the UI skips the time check
	 * @param strLang
	 * @return TRUE if the update may run now
	 */
	private boolean canRunUpdate(Context context, int fromWhere, boolean isForceServiceRun, String strLang) {
		// Toggle needs auto-update on plus the time gap; schedule needs auto-update only; UI needs
		// force or the time gap.
		if (fromWhere == START_SERVICE_FROM_TOGGLE_NETWORK) {
			boolean canIt = UpdaterSettings.hasAutoUpdated(context);
			if (!canIt) {
				Log.d(TAG, "TOGGLE-> canRunUpdate:FALSE because update interval = 0");
				return canIt;
			}
			
			// allow toggle network again after PREF_MIN_AUTOUPDATE_BETWEEN_2_RUN
			boolean isTimeAllow = UpdaterSettings.isTimeDiffAllowNextUpdate(context, strLang);
			
			Log.d(TAG, "TOGGLE-> canRunUpdate:isTimeDiffAllowNextUpdate:" + isTimeAllow);
			return isTimeAllow;
		} else if (fromWhere == START_SERVICE_FROM_SCHEDULE) {
			Log.d(TAG, "SCHEDULE-> canRunUpdate:" + UpdaterSettings.hasAutoUpdated(context));
			return UpdaterSettings.hasAutoUpdated(context); 
		} else {
			if (isForceServiceRun == true) {
				Log.d(TAG, "UI-> canRunUpdate:TRUE because forceUpdate");
				return true;
			}
			
			// allow ui refresh again after PREF_MIN_AUTOUPDATE_BETWEEN_2_RUN
			boolean isTimeAllow = UpdaterSettings.isTimeDiffAllowNextUpdate(context, strLang);
			
			Log.d(TAG, "UI-> canRunUpdate:isTimeDiffAllowNextUpdate:" + isTimeAllow);
			return isTimeAllow;		
		}
	}

	private void broadcastException(Exception e) {
		// there is error
		Log.d(TAG, "Error when try to update\n" + e.getMessage());

		Bundle bundle = new Bundle();
		// The "exception" key must match the one DataReceiver reads; every Exception is
		// Serializable.
		bundle.putSerializable("exception", e);
		Intent intentup = DataReceiver
				.createBroadcastIntent(DataReceiver.STATUS_ERROR);
		intentup.putExtras(bundle);
		sendBroadcast(intentup);
	}

	private void makeNotification(Context con, Exception ex) {
		Log.d("Updater", "makeNotification for Exception, from"
				+ this.mServiceFrom);
		// A NetworkErrorException restores the normal alarm; any other error sets the short alarm.
		if (ex instanceof NetworkErrorException) {
			// on a network error set the alarm back to normal mode
			AlarmHelper.updateAlarm(con);
		} else {
			AlarmHelper.setShortAlarm(con);
		}
		
		String title = "Error",
				contentText = "There is error when try to update content from server";
		NotifyHelper.makeNotification(this, title, contentText);
	}
	
	private void makeNotification(Context con, INotification item) {
		String title = item.getNotificationTitle(),
				contentText = item.getNotificationContent();
		
		NotifyHelper.makeNotification(this, title, contentText);
		
		Log.d("Updater", "makeNotification for Tweet, and update alarm");
		long notifyTime = System.currentTimeMillis();
		// The next alarm is computed from the moment this notification was posted.
		AlarmHelper.updateAlarm(this, notifyTime);
	}
	
	

}
