package com.belneno.ansa.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * This class helps detect the settings of the app :<br/>
 * Hàm đọc lịch sử người dùng
 * <p>
 * &nbsp&nbsp1. Number of times the user enter the program.<br/>
 * &nbsp&nbsp2. Show dialog Rate application.<br/>
 * &nbsp&nbsp3. Show dialog More Application.<br/>
 * &nbsp&nbsp4. Show dialog Changelog. <br/>
 * </p>
 */
public class ANSASettings implements ANSAConstants {

	/**
	 * Goi mot lan de chung ta biet app vua max lan
	 * 
	 * @param context
	 */
	public static void enterApp(Context context) {
		
		// Each call counts one launch, and every threshold below reads this count. Call it exactly
		// once per launch, before the canShow checks.
		increaseNumOfLaunchApp(context);
	}

	/**
	 * Kiem tra thong tin dialog ve Change Log
	 * 
	 * @return
	 */
	public static boolean canShowChangeLogDialog(Context context) {
		// A true result also saves the current version code. It is therefore true at most once per
		// version, and the caller should show the dialog right away.
		boolean result = false;
		int currTime = getNumOfLaunchApp(context);
		if (currTime >= PREF_SHOW_CHANGE_LOG_DIALOG_FROM) {
			// load phien ban moi tu file manifest
			int currVersion = getAppVersionCodeFromManifest(context);
			// load phien ban da save ben duoi
			int savedVersion = getSavedAppVersionCode(context);
			// So sanh
			if (currVersion > savedVersion) {
				// neu phien ban moi lon hon phien ban da save thi
				saveAppVersionCode(context, currVersion);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Dialog RateApp
	 * @param context
	 * @return
	 */
	public static boolean canShowRateAppDialog(Context context) {
		boolean result = false;

		// Needs a network, at least 3 launches, and no earlier tap on the rate button.
		if (ANSAUtils.isNetworkAvailable(context) && getNumOfLaunchApp(context) >= PREF_SHOW_RATE_APP_DIALOG_FROM
				&& !hasAlreadyRatedApp(context)) {
			final int countRateAppDialog = getNumOfShowRateAppDialog(context);
			if (countRateAppDialog < PREF_DEF_MAX_RATE_APP_DIALOG) {
				// The count rises when the query answers true, not when the dialog is seen. A
				// caller that gets true but does not show the dialog still uses up one of the
				// three showings.
				setNumberOfShowRateAppDialog(context, countRateAppDialog + 1);
				result = true;
			}
		}
		return result;
	}

	public static boolean canShowMoreApps(Context context) {
		boolean result = false;
		int currTime = getNumOfLaunchApp(context);
		// Defaults to PREF_SHOW_MORE_APPS_DIALOG_FROM, so the first showing is due at launch 5.
		int nextTime = getNextTimeToShowMoreAppsDialog(context);

		if (currTime >= PREF_SHOW_MORE_APPS_DIALOG_FROM) {
			int countMoreApps = getCountShowMoreAppsDialog(context);
			if (countMoreApps <= ANSAConstants.MORE_APPS_DATA.length)
				if (!ANSAUtils.isNetworkAvailable(context)) {
					// Offline on the due launch: the due launch moves on by one, so it retries
					// next launch instead of waiting ten.
					if (currTime == nextTime) {
						// Chi set lai nextTime nen lan sau co the hien dialog
						setNextTimeToShowMoreAppsDialog(context, currTime + 1);
					}
				} else {
					// Exact equality is required. If this check is skipped on the due launch, the
					// launch count passes nextTime and the dialog is never granted again.
					if (currTime == nextTime) {
						setNextTimeToShowMoreAppsDialog(context, currTime + PREF_DEF_TIME_PER_LAUNCH_TO_SHOW_MORE_APPS);
						setCountShowMoreAppsDialog(context, countMoreApps + 1);
						result = true;
					}
				}
		}
		return result;
	}

	/**
	 * Kiem tra co phai lan dau mo app
	 * 
	 * @param context
	 */
	public static boolean isFirstTimeLaunchApp(Context context) {
		// This is 0 until enterApp has run, so it is only true after the first enterApp call.
		return 1 == getNumOfLaunchApp(context) ? true : false;
	}

	/***********************************************
	 * All private methods related to the algorithm
	 ***********************************************/

	private static int getNextTimeToShowMoreAppsDialog(Context context) {
		return getPrefInt(context, PREF_NEXT_LAUNCH_TO_SHOW_MORE_APPS, PREF_SHOW_MORE_APPS_DIALOG_FROM);
	}

	private static void setNextTimeToShowMoreAppsDialog(Context context, int nextTime) {
		Log.d("ANSUSettings", "setNextTimeToShowMoreAppsDialog is " + nextTime);
		setPrefInt(context, PREF_NEXT_LAUNCH_TO_SHOW_MORE_APPS, nextTime);
	}

	private static void setCountShowMoreAppsDialog(Context context, int count) {
		setPrefInt(context, PREF_SHOW_MORE_APPS_COUNT, count);
	}

	private static int getCountShowMoreAppsDialog(Context context) {
		return getPrefInt(context, PREF_SHOW_MORE_APPS_COUNT, 0);
	}

	/*****************************************************
	 * Note: Hide rate app dialog if already rated
	 * application
	 * ANSAConstants.RATE_TYPE_ALREADY
	 *****************************************************/
	private static boolean hasAlreadyRatedApp(Context context) {
		// A missing key reads as RATE_TYPE_LATER.
		return getPrefInt(context, PREF_RATE_APP_TYPE, PREF_DEF_RATE_APP_TYPE) == RATE_TYPE_ALREADY;
	}

	public static void setAlreadyRatedApp(Context context) {
		setPrefInt(context, PREF_RATE_APP_TYPE, RATE_TYPE_ALREADY);
	}

	private static int getNumOfShowRateAppDialog(Context context) {
		return getPrefInt(context, PREF_RATE_APP_COUNT, 0);
	}

	private static void setNumberOfShowRateAppDialog(Context context, int count) {
		setPrefInt(context, PREF_RATE_APP_COUNT, count);
	}

	/***********************************************
	 * Logic for Show Change log when first run new
	 * version
	 ****************************************************/
	/** Lay thong tin ve version trong file manifest **/
	private static int getAppVersionCodeFromManifest(Context context) {
		// If the package lookup fails, this falls back to 1. The saved value is never below 1, so
		// no changelog shows in that case.
		int currVersion = 1;

		try {
			currVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return currVersion;
	}

	/** Lay thong tin ve phien ban da luu ben duoi **/
	private static int getSavedAppVersionCode(Context context) {
		// Defaults to 1, so a first install with versionCode 1 never shows a changelog.
		return getPrefInt(context, PREF_APP_VERSION_SAVED, 1);
	}

	private static void saveAppVersionCode(Context context, int version) {
		setPrefInt(context, PREF_APP_VERSION_SAVED, version);
	}

	/***********************************************
	 * Calculate the number of times that the user has opened app
	 ****************************************************/
	public static void setNumOfLaunchApp(Context context, int numOfLaunch) {
		setPrefInt(context, PREF_NUM_OF_LAUNCH_APP, numOfLaunch);
	}

	public static int getNumOfLaunchApp(Context context) {
		return getPrefInt(context, PREF_NUM_OF_LAUNCH_APP, 0);
	}

	public static void increaseNumOfLaunchApp(Context context) {
		increasePrefInt(context, PREF_NUM_OF_LAUNCH_APP);
		Log.d("ANSUSettings", "EnterApp " + getNumOfLaunchApp(context) + " times");
	}

	/*******************************************************************************
	 * Shared Preferences
	 ****************************************/
	private static SharedPreferences getPref(Context context) {
		// All keys share the one private file PREF_NAME.
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private static void setPrefInt(Context context, String key, int value) {
		// commit() writes synchronously, so the value is on disk before this returns.
		getPref(context).edit().putInt(key, value).commit();
	}

	private static int getPrefInt(Context context, String key, int defValue) {
		return getPref(context).getInt(key, defValue);
	}

	private static void increasePrefInt(Context context, String key) {
		increasePrefInt(context, key, 0);
	}

	private static void increasePrefInt(Context context, String key, int defValue) {
		// A missing key reads as defValue. With the default of 0, the first launch stores 1.
		final int currentInt = getPrefInt(context, key, defValue);
		getPref(context).edit().putInt(key, currentInt + 1).commit();
	}

	@SuppressWarnings("unused")
	private static void setPrefBool(Context context, String key, boolean value) {
		getPref(context).edit().putBoolean(key, value).commit();
	}

	@SuppressWarnings("unused")
	private static boolean getPrefBool(Context context, String key, boolean defValue) {
		return getPref(context).getBoolean(key, defValue);
	}

}
