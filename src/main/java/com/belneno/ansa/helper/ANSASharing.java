package com.belneno.ansa.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belneno.bingdaily.R;

/**
 * Opens the store, mail and share screens and the browser for the About pages and dialogs. Store
 * links try the native market: form first and fall back to the web form when no app takes it.
 */
public class ANSASharing implements ANSAConstants {

	/** Open this app's page in Google Play **/
	public static void openAppInGooglePlay(Context context) {
		openAppInGooglePlay(context, context.getPackageName());
	}

	public static void openAppInGooglePlay(Context context, String packageName) {
		openInGooglePlay(context, GOOGLE_PLAY_NATIVE_APP_PREFIX + packageName,
				GOOGLE_PLAY_WEB_APP_PREFIX + packageName);
	}

	public static void openDevInGooglePlay(Context context, String developer) {
		openInGooglePlay(context, GOOGLE_PLAY_NATIVE_DEV_PREFIX + developer,
				GOOGLE_PLAY_WEB_DEV_PREFIX + developer);
	}

	/** Mail to CONTACT_EMAIL, the app name as subject **/
	public static void sendFeedback(Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CONTACT_EMAIL));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		start(context, Intent.createChooser(intent, context.getString(R.string.about_app_action_feedbackk)));
	}

	/** Share the app's web store link as text **/
	public static void shareThisApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, GOOGLE_PLAY_WEB_APP_PREFIX + context.getPackageName());
		start(context, Intent.createChooser(intent, context.getString(R.string.about_app_action_share)));
	}

	public static void openLinkInBrowser(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private static void openInGooglePlay(Context context, String nativeUri, String webUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(nativeUri));
		if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
			// No store app on the device
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUri));
		}
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		// A context outside an activity needs a task of its own
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
