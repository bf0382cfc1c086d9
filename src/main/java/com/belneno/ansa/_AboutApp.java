/*
 * Builds the About pager's app page: an HTML description, an app-info section with the version and
 * a changelog row, and an actions section with rate, feedback and share rows. Each section empties
 * its holder, adds a header, then appends rows from the shared list helpers. Click handlers log
 * each action to analytics, then forward to the sharing, settings or changelog helpers.
 */
package com.belneno.ansa;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;

import com.belneno.ansa.helper.ANSAConstants;
import com.belneno.ansa.helper.ANSASettings;
import com.belneno.ansa.helper.ANSASharing;
import com.belneno.ansa.helper.ANSAUtils;
import com.belneno.ansa.helper.ChangeLogger;
import com.belneno.ansa.helper.GATracker;
import com.belneno.bingdaily.R;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class _AboutApp implements ANSAConstants {
	
	public static View createView(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout._about_app, null);
		
		TextView tvDescription = (TextView) v.findViewById(R.id.about_app_desc);
		CharSequence strDesc = context.getResources().getText(R.string._about_app_desc);
		tvDescription.setText(Html.fromHtml(strDesc.toString()));

		LinearLayout holder1 = (LinearLayout) v.findViewById(R.id.about_app_holder1);
		addAppInfo(context,holder1);
		
		LinearLayout holder2 = (LinearLayout) v.findViewById(R.id.about_app_holder2);
		addGooglePlayInfo(context, holder2);
		
		return v;
	}
	
	private static void addAppInfo(final Context context, LinearLayout holder) {
		// Clearing first leaves the holder with only the header and rows added here, whatever the
		// layout put in it.
		holder.removeAllViews();
		View header = ANSAUtils.inflateListHeader(context, holder, R.string.about_app_info);
		holder.addView(header);
		
		// Shown as the version if the package lookup below fails.
		String curVersionName = "1.0";
		try {
			curVersionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String strVersion = context.getResources().getString(R.string.about_app_version);
		// The version resource is a format pattern that takes the version name as its single
		// argument.
		strVersion = String.format(strVersion, curVersionName);
		String strLastUpdate = context.getResources().getString(R.string.about_app_last_update);		
		
		View row1 = ANSAUtils.inflateListLibsRow(context, holder, 
				R.drawable.ic_ansa_info, strVersion , strLastUpdate);
		holder.addView(row1);
		
		View row2 = ANSAUtils.inflateListRow(context, holder, 
				R.drawable.ic_ansa_changelog, R.string.about_app_changelog);
		holder.addView(row2);
		// Opens the same changelog dialog MainActivity shows on startup, but on demand.
		row2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Track open change log
				GATracker.trackChangeLog();
				
				// Show Changelog Dialog
				new ChangeLogger(context).showDialog();
			}
		});
		
	}

	private static void addGooglePlayInfo(final Context context, LinearLayout holder) {
		holder.removeAllViews();
		View header = ANSAUtils.inflateListHeader(context, holder, R.string.about_app_more_action);
		holder.addView(header);
		
		// Each data row supplies an icon and a title resource, in the same argument positions as
		// the changelog row above.
		for(int i=0; i < GOOGLE_PLAY_FEEDBACK_DATA.length; i++){
			View row = ANSAUtils.inflateListRow(context, 
					holder, GOOGLE_PLAY_FEEDBACK_DATA[i][0], 
					GOOGLE_PLAY_FEEDBACK_DATA[i][1]);
			// The loop index is stored as the view tag, so one listener shape can tell which row
			// was tapped; it comes back as an Integer in onClick.
			row.setTag(i);
			holder.addView(row);
			// Only indexes 0 to 2 have actions; any later data row gets a listener that does
			// nothing.
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Detect what index user just clicked ?
					int index = (Integer) v.getTag();
					
					// User clicks Rate App
					if(index == 0){
						GATracker.trackRateApp();
						ANSASharing.openAppInGooglePlay(context); // Google Play
						// Rating is recorded as soon as the store page is opened, whether or not
						// the user finishes rating.
						ANSASettings.setAlreadyRatedApp(context); // User already rated it
					} 
					// User clicks Send Feedback
					else if(index == 1){
						GATracker.trackSendFeedback();
						ANSASharing.sendFeedback(context); // Send email 
					} 
					// User clicks Share To Friends
					else if(index == 2){
						GATracker.trackShareApp();
						ANSASharing.shareThisApp(context); // Prompt share to apps
					}
				}
			});
		}
	}
}
