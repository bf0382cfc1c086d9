package com.belneno.ansa.helper;

import com.belneno.bingdaily.R;

/**
 * Classes implement this interface so they can use these names without qualifying them.
 */
public interface ANSAConstants {

	 /**
	  * Every preference key below starts with this prefix. Changing it means counts stored under
	  * the old keys are no longer read.
	  */
	 public static final String PACKAGE_NAME = "com.belneno.ansa";
	// About Us
	public static final String DEVELOPER_NAME = "SampleDev";
	public static final String CONTACT_EMAIL = "contact@sampledev.example";
	public static final String CONTACT_GPLUS = "https://plus.sampledev.example/posts";
	public static final String CONTACT_TWITTER = "https://twitter.sampledev.example/";
	public static final String CONTACT_FACEBOOK = "http://facebook.sampledev.example/pages/SampleDev";

	
	// Google Play Uri set up
	public static final String GOOGLE_PLAY_WEB_APP_PREFIX = "https://play.google.com/store/apps/details?id=";
	/**
	 * Values stored under PREF_RATE_APP_TYPE. Only RATE_TYPE_ALREADY stops the rate dialog; any
	 * other stored value counts as not rated.
	 */
	public static final int RATE_TYPE_LATER = 0;
	public static final int RATE_TYPE_ALREADY = 1;
	
	/**
	 * A package id or publisher name is appended to these prefixes. The market: forms target the
	 * native store app and the https forms the web store.
	 */
	public static final String GOOGLE_PLAY_NATIVE_APP_PREFIX = "market://details?id=";
	public static final String GOOGLE_PLAY_WEB_DEV_PREFIX = "https://play.google.com/store/apps/developer?id=";
	public static final String GOOGLE_PLAY_NATIVE_DEV_PREFIX = "market://search?q=pub:";

	// ----------------------- //
	public static final String PREF_NAME = "ANSU";
	// Help me calculate the app life cycle
	public static final String PREF_NUM_OF_LAUNCH_APP = PACKAGE_NAME
			+ ".num_of_launch_app";
	
	/**
	 * Holds the last version code whose changelog was offered. It is compared with the manifest
	 * versionCode, so the changelog shows once per new version.
	 */
	public static final String PREF_APP_VERSION_SAVED = PACKAGE_NAME
			+ ".app_version_saved";

	// Rate App
	// time to rate
	public static final String PREF_RATE_APP_TYPE = PACKAGE_NAME
			+ ".rate_app.type";
	/**
	 * Number of rate dialogs already granted. Granting stops at PREF_DEF_MAX_RATE_APP_DIALOG.
	 */
	public static final String PREF_RATE_APP_COUNT = PACKAGE_NAME
			+ ".rate_app.count";
	// More apps
	public static final String PREF_NEXT_LAUNCH_TO_SHOW_MORE_APPS = PACKAGE_NAME
			+ ".moreapps.nexttime";
	/**
	 * Number of More Apps dialogs already granted. Granting continues while this is <=
	 * MORE_APPS_DATA.length, so the three entries allow four showings (counts 0 to 3).
	 */
	public static final String PREF_SHOW_MORE_APPS_COUNT = PACKAGE_NAME
			+ ".moreapps.count";
	
	/**
	 * Launches between two More Apps dialogs. For example, shown at launch 5, then at 15, then at
	 * 25.
	 */
	public static final int PREF_DEF_TIME_PER_LAUNCH_TO_SHOW_MORE_APPS = 10;

	/**
	 * Relate to rate app
	 */
	// The minimum number of launch APP to show Rate App dialog
	public static final int PREF_SHOW_RATE_APP_DIALOG_FROM = 3;
	// The number of times you will show rate app dialog
	public static final int PREF_DEF_MAX_RATE_APP_DIALOG = 3;
	/**
	 * Used when nothing is stored yet, so a fresh install counts as not rated.
	 */
	public static final int PREF_DEF_RATE_APP_TYPE = RATE_TYPE_LATER;
	

	// The minimum number of launch APP to show More Apps dialog
	public static final int PREF_SHOW_MORE_APPS_DIALOG_FROM = 5;

	/**
	 * Relate to changelog
	 */
	// The minimum number of launch APP to show Changelog dialog
	public static final int PREF_SHOW_CHANGE_LOG_DIALOG_FROM = 2;

	/** Google Play menu actions **/
	int[][] GOOGLE_PLAY_FEEDBACK_DATA = {
			{ R.drawable.ic_ansa_google_play, R.string.about_app_action_rate },
			{ R.drawable.ic_ansa_feedback, R.string.about_app_action_feedbackk },
			{ R.drawable.ic_ansa_share, R.string.about_app_action_share } };

	/** Contact us actions **/
	int[][] CONTACT_DATA = {
			{ R.drawable.ic_ansa_email, R.string.ansa_us_contact_email },
			{ R.drawable.ic_ansa_googleplus, R.string.ansa_us_contact_gplus },
			{ R.drawable.ic_ansa_twitter, R.string.ansa_us_contact_twitter },
			{ R.drawable.ic_ansa_facebook,
					R.string.ansa_us_contact_facebook } };

	/** More apps: icon | name | description | package **/
	int[][] MORE_APPS_DATA = {
			{ R.drawable.ic_ansa_uipatterns, R.string.ansa_moreapp_1_name,
					R.string.ansa_moreapp_1_desc, R.string.ansa_moreapp_1_pkg },
			{ R.drawable.ic_ansa_origami, R.string.ansa_moreapp_3_name,
					R.string.ansa_moreapp_3_desc, R.string.ansa_moreapp_3_pkg },
			{ R.drawable.ic_ansa_sevenwonders, R.string.ansa_moreapp_4_name,
					R.string.ansa_moreapp_4_desc, R.string.ansa_moreapp_4_pkg } };
	
	/**
	 * - Data layout <br/>
	 * + date | version | content1 | content2....
	 */
	int[] CHANGE_LOG_DATA = { R.array.changelog_v1 };

	

	/** Used libraries: icon | name | author | url **/
	int[][] LIBS_DATA = {
			{ R.drawable.ic_ansa_actionbarsherlock,
					R.string.ansa_libs_1_name, R.string.ansa_libs_1_author,
					R.string.ansa_libs_1_url },
			{ R.drawable.ic_ansa_viewpagerindicator,
					R.string.ansa_libs_2_name, R.string.ansa_libs_2_author,
					R.string.ansa_libs_2_url },
			{ R.drawable.ic_ansa_holoeverywhere, R.string.ansa_libs_3_name,
					R.string.ansa_libs_3_author, R.string.ansa_libs_3_url },
			{ R.drawable.ic_ansa_github, R.string.ansa_libs_5_name,
					R.string.ansa_libs_5_author, R.string.ansa_libs_5_url },
			{ R.drawable.ic_ansa_universal_image_loader,
					R.string.ansa_libs_7_name, R.string.ansa_libs_7_author,
					R.string.ansa_libs_7_url },
			{ R.drawable.ic_ansa_acra, R.string.ansa_libs_8_name,
					R.string.ansa_libs_8_author, R.string.ansa_libs_8_url },
			{ R.drawable.ic_ansa_photoview, R.string.ansa_libs_9_name,
					R.string.ansa_libs_9_author, R.string.ansa_libs_9_url },
			{ R.drawable.ic_ansa_crouton, R.string.ansa_libs_11_name,
					R.string.ansa_libs_11_author, R.string.ansa_libs_11_url } };

}
