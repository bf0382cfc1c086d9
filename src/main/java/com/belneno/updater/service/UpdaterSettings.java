package com.belneno.updater.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The updater's settings and state, kept in the PREF_NAME preferences file. Values kept per
 * language add "." and the language to their key.
 */
public class UpdaterSettings implements UpdaterConstants {

	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	// Wifi
	public static boolean getDownloadOnlyOnWifi(Context context) {
		return getPref(context).getBoolean(PREF_DOWNLOAD_WIFI_ONLY_KEY, PREF_DOWNLOAD_WIFI_ONLY_DEFAULT);
	}

	public static void setDownloadOnlyOnWifi(Context context, boolean wifiOnly) {
		getPref(context).edit().putBoolean(PREF_DOWNLOAD_WIFI_ONLY_KEY, wifiOnly).commit();
	}

	// Tweet
	public static String getLastTweet(Context context) {
		return getPref(context).getString(PREF_LAST_TWEET_KEY, "");
	}

	// Update time
	/**
	 * Null until the first successful update for this language.
	 */
	public static Date getLastUpdateTime(Context context, String lang) {
		long time = getPref(context).getLong(PREF_LAST_UPDATE_TIME_KEY + "." + lang, PREF_LAST_UPDATE_TIME_DEFAULT);
		return time == PREF_LAST_UPDATE_TIME_DEFAULT ? null : new Date(time);
	}

	public static void setLastUpdateTime(Context context, String lang, long time) {
		getPref(context).edit().putLong(PREF_LAST_UPDATE_TIME_KEY + "." + lang, time).commit();
	}

	/**
	 * True when at least PREF_MIN_AUTOUPDATE_BETWEEN_2_RUN minutes have passed since this
	 * language's last update, or it never had one.
	 */
	public static boolean isTimeDiffAllowNextUpdate(Context context, String lang) {
		long last = getPref(context).getLong(PREF_LAST_UPDATE_TIME_KEY + "." + lang, PREF_LAST_UPDATE_TIME_DEFAULT);
		return System.currentTimeMillis() - last >= PREF_MIN_AUTOUPDATE_BETWEEN_2_RUN * 60 * 1000L;
	}

	// Update rate: the index in updater_update_rates and its minutes
	public static int getLastUpdateTimeIndex(Context context) {
		return getPref(context).getInt(PREF_LAST_UPDATE_TIME_INDEX, PREF_LAST_UPDATE_TIME_INDEX_DEFAULT);
	}

	public static void setLastUpdateTimeIndex(Context context, int index) {
		getPref(context).edit().putInt(PREF_LAST_UPDATE_TIME_INDEX, index).commit();
	}

	public static int getUpdateRate(Context context) {
		return getPref(context).getInt(PREF_UPDATE_RATE_KEY, PREF_UPDATE_RATE_DEFAULT);
	}

	public static void setUpdateRate(Context context, int minutes) {
		getPref(context).edit().putInt(PREF_UPDATE_RATE_KEY, minutes).commit();
	}

	/**
	 * A rate of 0 turns automatic updates off.
	 */
	public static boolean hasAutoUpdated(Context context) {
		return getUpdateRate(context) > 0;
	}

	// Latest item
	public static int getLastBingItemId(Context context, String lang) {
		return getPref(context).getInt(PREF_LAST_BING_ITEM_KEY + "." + lang, 0);
	}

	public static void saveLatestBingItemId(Context context, String lang, int id) {
		getPref(context).edit().putInt(PREF_LAST_BING_ITEM_KEY + "." + lang, id).commit();
	}

	public static void setLastUpdateSuccessful(Context context, boolean success) {
		getPref(context).edit().putBoolean(PREF_LAST_UPDATE_SUCCESS, success).commit();
	}
}
