/*
 * Shows a scrollable dialog that lists the apps in MORE_APPS_DATA and has a button that opens the
 * developer's store page. Each app row opens that app's Play Store page. Both constructors build
 * the dialog and its rows right away. showDialog only logs the open event and shows the stored
 * dialog. The listeners read mExitAppLater and mDialog from the fields at click time, not when the
 * dialog is built.
 */
package com.belneno.ansa.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ScrollView;

import com.belneno.bingdaily.R;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.LinearLayout;

/**
 * Builds the "more apps" dialog once, at construction. Every way out of it (show-all, close,
 * back/cancel, tapping an app row) finishes the host activity when mExitAppLater is true.
 */
public class MoreApper implements ANSAConstants {

	private Activity mContext;
	private Dialog mDialog;
	/**
	 * Defaults to true, so the one-argument constructor finishes the host activity on every way
	 * out of the dialog.
	 */
	private boolean mExitAppLater = true;

	public MoreApper(Activity context) {
		mContext = context;
		mDialog = createDialog();
	}

	public MoreApper(Activity context, boolean exitAppLater) {
		mContext = context;
		mExitAppLater = exitAppLater;
		mDialog = createDialog();
	}

	public void showDialog() {
		GATracker.trackMoreAppDialogOpen();
		mDialog.show();
	}

	/**
	 * The rows go in a vertical LinearLayout wrapped in a ScrollView, so a long MORE_APPS_DATA
	 * list can still scroll inside the dialog.
	 */
	private Dialog createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.ansa_title_moreapps);
		builder.setIcon(R.drawable.ic_launcher);

		ScrollView scrollView = new ScrollView(mContext);
		LinearLayout holder = new LinearLayout(mContext);
		holder.setOrientation(LinearLayout.VERTICAL);
		addMoreAppsInfo(mContext, holder);
		scrollView.addView(holder);
		builder.setView(scrollView);

		builder.setPositiveButton(R.string.ansa_moreapps_show_all,

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				GATracker.trackMoreAppDeveloper();
				ANSASharing.openDevInGooglePlay(mContext, "Belneno");

				if (mExitAppLater) {
					mContext.finish();
				}

			}

		});
		builder.setNegativeButton(R.string.ansa_moreapps_close,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mExitAppLater) {
							mContext.finish();
						}
					}

				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				if (mExitAppLater) {
					mContext.finish();
				}

			}
		});

		return builder.create();
	}

	private void addMoreAppsInfo(final Context context, LinearLayout holder) {
		// Clears the holder so a repeated call rebuilds the rows rather than adding them a second
		// time.
		holder.removeAllViews();

		// Columns 0 and 1 of each entry go to the row inflater, and column 3 is read later as the
		// string resource holding the package name.
		for (int i = 0; i < MORE_APPS_DATA.length; i++) {
			View row = ANSAUtils.inflateListRow(context, holder,
					MORE_APPS_DATA[i][0], MORE_APPS_DATA[i][1]);

			// Hides only the last row's divider. INVISIBLE keeps the divider's space, so every row
			// keeps the same height.
			if (i == MORE_APPS_DATA.length - 1) {
				row.findViewById(R.id._ansa_row_divider).setVisibility(
						View.INVISIBLE);
			}

			// The row index is stored as the tag and read back in onClick to pick the matching
			// entry.
			row.setTag(Integer.valueOf(i));
			holder.addView(row);
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismissing does not fire the cancel listener, so the activity is finished at
					// most once, by the check below.
					mDialog.dismiss();
					int index = (Integer) v.getTag();
					String pkgName = context.getResources().getString(
							MORE_APPS_DATA[index][3]);
					GATracker.trackMoreAppDialog(pkgName);
					ANSASharing.openAppInGooglePlay(context, pkgName);

					if (mExitAppLater) {
						mContext.finish();
					}

				}
			});
		}
	}
}
