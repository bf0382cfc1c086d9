/*
 * Shared keys, defaults and codes for the updater: preference keys built on the package prefix,
 * default intervals, intent extra keys, start-source and precheck-failure codes, and the action
 * codes that services dispatch on.
 */
package com.belneno.updater.service;

public interface UpdaterConstants {

	/**
	 * Constants for package of this app
	 */
	static final String PACKAGE = "com.belneno.updater";
	/**
	 * Preference constants:
	 */
	static final String PREF_NAME = "Updater",
			PREF_LAST_UPDATE_TIME_KEY = PACKAGE + ".lats_update_time",
			PREF_LAST_UPDATE_TIME_INDEX = PACKAGE + ".lats_update_time.index",
			PREF_LAST_TWEET_KEY = PACKAGE + ".lats_tweet",
			PREF_LAST_BING_ITEM_KEY = PACKAGE + ".bing_item.key",
			PREF_LAST_UPDATE_SUCCESS = PACKAGE + ".lats_update.success",
			PREF_UPDATE_RATE_KEY = PACKAGE + ".update_rate",
			PREF_FIRST_RUN_NEW_VERSION = PACKAGE + "last_run_version",
			PREF_DOWNLOAD_WIFI_ONLY_KEY = PACKAGE + ".download_wifi_only";
	/**
	 * Default time for minimum update interval for the updater to run
	 */
	static final int PREF_MIN_AUTOUPDATE_BETWEEN_2_RUN = 180; // 3 hours
	/**
	 * Interval values are in minutes, going by the hour notes beside them: 180 / 60 = 3 hours and
	 * 360 / 60 = 6 hours.
	 */
	static final int PREF_LAST_UPDATE_TIME_INDEX_DEFAULT = 6,
			PREF_UPDATE_RATE_DEFAULT = 360; // 6 hours
	static final boolean PREF_DOWNLOAD_WIFI_ONLY_DEFAULT = false;
	/**
	 * Kept as a long to match the System.currentTimeMillis value UpdaterService stores as the last
	 * update time.
	 */
	static final long PREF_LAST_UPDATE_TIME_DEFAULT = 1;

	/**
	 * Constants for Service.
	 */
	static final String SERVICE_PRECHECK_FAIL_KEY = PACKAGE + ".service.fail",
			FORCE_SERVICE_RUN = PACKAGE + ".service.force_run",
			INTENT_ACTION = PACKAGE + ".action",
			START_SERVICE_FROM_KEY = PACKAGE + ".service.from";
	/**
	 * Failure codes and start-source codes reuse the values 1 and 2, so a number means something
	 * only together with the extra key it was read from.
	 */
	static final int SERVICE_FAIL_NO_NETWORK = 1,
			SERVICE_FAIL_TOO_MANY_REQUESTS = 2,
			START_SERVICE_FROM_UI = 1,
			START_SERVICE_FROM_TOGGLE_NETWORK = 2,
			START_SERVICE_FROM_SCHEDULE = 3;

	/**
	 * UpdaterService handles UPDATE_ALARM, SET_NOTIFICATION and GET_DATA; any other value,
	 * including GET_DATA_DETAIL and SET_WALLPAPER, falls to its default branch and fetches data.
	 */
	static final int INTENT_ACTION_UPDATE_ALARM = 1,
			INTENT_ACTION_SET_NOTIFICATION = 2,
			INTENT_ACTION_GET_DATA = 3,
			INTENT_ACTION_GET_DATA_DETAIL = 4,
			INTENT_ACTION_SET_WALLPAPER = 5;	
	/**
	 * UpdaterService throws a RuntimeException if the SET_NOTIFICATION action arrives without a
	 * parcelable under this key.
	 */
	static final String  INOTIFICATION_ITEM_KEY = 
				PACKAGE + ".notification.item";
}
