/*
 * Builds the About pager's contact page: a contact section and a more-apps section, each a header
 * followed by rows from constant tables. Contact rows map fixed indexes to the feedback email or
 * fixed web pages. More-apps rows look up a package name and open it in Google Play. Each tap is
 * logged to analytics before its action runs.
 */
package com.belneno.ansa;

import android.content.Context;
import android.view.View;

import com.belneno.ansa.helper.ANSAConstants;
import com.belneno.ansa.helper.ANSASharing;
import com.belneno.ansa.helper.ANSAUtils;
import com.belneno.ansa.helper.GATracker;
import com.belneno.bingdaily.R;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.LinearLayout;

public class _AboutUs implements ANSAConstants {

	public static View createView(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout._about_us, null);
		
		LinearLayout holder = (LinearLayout) v.findViewById(R.id.about_us_holder1);
		addContactInfo(context, holder);
		
		LinearLayout holder2 = (LinearLayout) v.findViewById(R.id.about_us_holder2);
		addMoreAppsInfo(context,holder2);
		
		return v;
	}
	
	private static void addContactInfo(final Context context, LinearLayout holder) {
		holder.removeAllViews();
		View header = ANSAUtils.inflateListHeader(context, holder, R.string.ansa_us_contact);
		holder.addView(header);
		
		for(int i=0; i < CONTACT_DATA.length; i++){
			View row = ANSAUtils.inflateListRow(context, 
					holder, CONTACT_DATA[i][0], 
					CONTACT_DATA[i][1]);
			// The index tag lets one listener shape serve every row, so the order of CONTACT_DATA
			// must match the index cases below.
			row.setTag(i);
			holder.addView(row);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					// Index 0 logs the contact address but sends through the shared feedback
					// helper; indexes 1 to 3 log and open the same web address; any later index
					// does nothing.
					if(index == 0){
						GATracker.trackContact("contact@studio.example");
						ANSASharing.sendFeedback(context);
					} else if(index == 1){
						GATracker.trackContact("https://plus.example/u/0/studio/posts");
						ANSASharing.openLinkInBrowser(context, "https://plus.example/u/0/studio/posts");
					} else if(index == 2){
						GATracker.trackContact("https://microblog.example/#!/studio");
						ANSASharing.openLinkInBrowser(context, "https://microblog.example/#!/studio");
					} else if(index == 3){
						GATracker.trackContact("http://www.social.example/pages/studio");
						ANSASharing.openLinkInBrowser(context, "http://www.social.example/pages/studio");
					}
				}
			});
		}
	}
	
	private static void addMoreAppsInfo(final Context context, LinearLayout holder) {
		holder.removeAllViews();
		View header = ANSAUtils.inflateListHeader(context, holder, R.string.ansa_us_moreapps);
		holder.addView(header);
		
		for(int i=0; i < MORE_APPS_DATA.length; i++){
			View row = ANSAUtils.inflateListRow(context, 
					holder, MORE_APPS_DATA[i][0], 
					MORE_APPS_DATA[i][1]);
			row.setTag(i);
			holder.addView(row);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					
					// Column 3 of each MORE_APPS_DATA row is a string resource id holding the
					// package name, which is both logged and passed to the store helper.
					String pkgName = context.getResources().getString(MORE_APPS_DATA[index][3]);
					
					// Track
					GATracker.trackMoreAppList(pkgName);
					
					// Open Google Play
					ANSASharing.openAppInGooglePlay(context, pkgName);
				}
			});
		}
	}

}
