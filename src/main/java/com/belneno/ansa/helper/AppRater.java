/*
 * Builds the rate-app dialog once, when the object is constructed, and showDialog shows that same
 * dialog each time. The positive button calls ANSASharing.openAppInGooglePlay and then marks the
 * app as rated in ANSASettings, so canShowRateAppDialog stops returning true.
 */
package com.belneno.ansa.helper;

import android.content.Context;
import android.content.DialogInterface;

import com.belneno.bingdaily.R;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;

/**
 * Class nay dieu khien viec. Bat DIALOG rate cho app
 */
public class AppRater implements ANSAConstants {

	private Context mContext;

	private Dialog mDialog;

	public AppRater(Context context) {
		mContext = context;
		mDialog = createDialog();
	}

	/** Hien thi dialog **/
	public void showDialog() {
		mDialog.show();
	}

	private Dialog createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
		builder.setIcon(R.drawable.ic_ansa_google_play);
		builder.setTitle(R.string.about_app_rate_title);
		builder.setMessage(R.string.about_app_rate_content);

		builder.setPositiveButton(R.string.about_app_rate_btn_ok,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						ANSASharing.openAppInGooglePlay(mContext);
						// Bao cho settings biet da run o ban rating
						ANSASettings.setAlreadyRatedApp(mContext);
					}
				});

		builder.setNegativeButton(R.string.about_app_rate_btn_later,
				new DialogInterface.OnClickListener() {

					// Later stores nothing. Further prompts are limited only by the show count
					// that canShowRateAppDialog keeps, capped at PREF_DEF_MAX_RATE_APP_DIALOG (3).
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		return builder.create();
	}

}
