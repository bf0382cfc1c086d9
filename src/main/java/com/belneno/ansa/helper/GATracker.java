package com.belneno.ansa.helper;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

/**
 * This class uses to tracking event in Google Analytic
 */
public class GATracker {

	public static void startTracking(Context context) {
		// context must be an Activity, or the cast throws ClassCastException. Pair this with
		// stopTracking on the same activity.
		EasyTracker.getInstance().activityStart((Activity) context);
	}

	public static void stopTracking(Context context) {
		EasyTracker.getInstance().activityStop((Activity) context);
	}

	/** Track go to page **/
	public static void trackAboutPage(String pageName) {
		EasyTracker.getInstance();
		// All ANSA events use category "ANSA", an action for the area, a label for the item, and
		// the value 1.
		Tracker myTracker = EasyTracker.getTracker(); // Get singleton
														// Tracker instance.
		myTracker.trackEvent("ANSA", "AboutPages", pageName, 1L);
	}

	/** Track go to Contact Us **/
	public static void trackContact(String url) {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker(); // Get singleton
														// Tracker instance.
		myTracker.trackEvent("ANSA", "Contact", url, 1L);
	}

	/** Track go to Rate APP **/
	public static void trackRateApp() {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker(); // Get singleton
														// Tracker instance.
		myTracker.trackEvent("ANSA", "ThisApp", "RateApp", 1L);
	}

	public static void trackChangeLog() {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker(); // Get singleton
														// Tracker instance.
		myTracker.trackEvent("ANSA", "ThisApp", "ChangeLog", 1L);
	}

	public static void trackShareApp() {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker(); // Get singleton
														// Tracker instance.
		myTracker.trackEvent("ANSA", "ThisApp", "ShareApp", 1L);
	}

	public static void trackSendFeedback() {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker(); // Get singleton
														// Tracker instance.
		myTracker.trackEvent("ANSA", "ThisApp", "Feedback", 1L);
	}

	/** Go to developer page in google market **/
	public static void trackMoreAppDeveloper() {
		// The label is the fixed developer name. It shares the action "MoreApper" with
		// trackMoreAppDialog, whose labels are package names.
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker(); // Get singleton
														// Tracker instance.
		myTracker.trackEvent("ANSA", "MoreApper", "SampleDev", 1L);
	}

	/** Track app chosen in More Apps dialog **/
	public static void trackMoreAppDialog(String pkgName) {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker(); // Get singleton
														// Tracker instance.
		myTracker.trackEvent("ANSA", "MoreApper", pkgName, 1L);
	}

	/**
	 * The separate action "MoreAppList" keeps picks from the list apart from picks in the More
	 * Apps dialog.
	 */
	public static void trackMoreAppList(String pkgName) {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker(); // Get singleton
														// Tracker instance.
		myTracker.trackEvent("ANSA", "MoreAppList", pkgName, 1L);
	}

	/** Track opening More Apps dialog **/
	public static void trackMoreAppDialogOpen() {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker(); // Get singleton
														// Tracker instance.
		myTracker.trackEvent("ANSA", "MoreApper", "Open Dialog", 1L);
	}

	/** Track opening a library repo url **/
	public static void trackOpenLibs(String repoUrl) {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker(); // Get singleton
														// Tracker instance.
		myTracker.trackEvent("ANSA", "Libs", repoUrl, 1L);
	}

	
	public static void trackRefreshButton() {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker();
		// App-specific events use their own categories ("Main", "Settings", "Detail") rather than
		// "ANSA".
		myTracker.trackEvent("Main", "Action", "RefreshBtn", 1L);
	}
	
	/**
	 * The selected country is sent as the label.
	 */
	public static void trackChangeCountry(String newCountry) {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker();
		myTracker.trackEvent("Settings", "Language", newCountry, 1L);
	}
	
	public static void trackShareImage(String country, int id) {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker();
		// The label joins country and id with a colon, for example "US:42". The save and wallpaper
		// events use the same format.
		myTracker.trackEvent("Detail", "Share", country + ":" + id, 1L);
	}
	public static void trackSaveImage(String country, int id) {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker();
		myTracker.trackEvent("Detail", "Save", country + ":" + id, 1L);
	}
	public static void trackSetWallpaper(String country, int id) {
		EasyTracker.getInstance();
		Tracker myTracker = EasyTracker.getTracker();
		myTracker.trackEvent("Detail", "SetWall", country + ":" + id, 1L);
	}
}
