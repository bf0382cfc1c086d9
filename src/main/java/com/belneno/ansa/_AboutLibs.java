/*
 * Builds the About pager's libraries page: one row per LIBS_DATA entry, with no header, each
 * opening that entry's web page in a browser when tapped.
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

public class _AboutLibs implements ANSAConstants {

	public static View createView(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout._about_libs, null);
		LinearLayout holder = (LinearLayout) v.findViewById(R.id.about_libs_holder);
		addLibsInfo(context, holder);
		return v;
	}

	private static void addLibsInfo(final Context context, LinearLayout holder) {
		holder.removeAllViews();

		for(int i=0; i < LIBS_DATA.length; i++) {
			// Columns 0 to 2 fill the row's icon and two text lines, like the version row in
			// _AboutApp; column 3 is read only on click.
			View row = ANSAUtils.inflateListLibsRow(context, holder, 
					LIBS_DATA[i][0], 
					LIBS_DATA[i][1], 
					LIBS_DATA[i][2]);
			row.setTag(i);
			holder.addView(row);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 // Detect what index user just clicked ?
					int index = (Integer) v.getTag();
					// Column 3 is a string resource id holding the address that is both logged and
					// opened.
					String url = context.getResources().getString(LIBS_DATA[index][3]);
					
					// Track Open Libs
					GATracker.trackOpenLibs(url);
					
					// Open the respective website 
					ANSASharing.openLinkInBrowser(context, url);
				}
			});
		}
	}
}
