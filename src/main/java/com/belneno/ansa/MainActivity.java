/*
 * Demo launcher that records each launch, shows at most one startup dialog, and routes its buttons
 * to About screen tabs or the more-apps dialog. On back, the more-apps dialog can take over;
 * otherwise the launch count decides whether a toast appears before the activity closes.
 */
package com.belneno.ansa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.belneno.ansa.helper.ANSASettings;
import com.belneno.ansa.helper.AppRater;
import com.belneno.ansa.helper.ChangeLogger;
import com.belneno.ansa.helper.MoreApper;
import com.belneno.bingdaily.R;

public class MainActivity extends SherlockActivity {

	private final int NUM_LAUNCHED_TIME_TO_SHOW_SMART_WALL = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ansa_demo);

		// Save some stats (number of app launches) to share preferences
		ANSASettings.enterApp(this);

		// Show what's changed from previous update
		if (ANSASettings.canShowChangeLogDialog(this)) {
			// The changelog dialog takes precedence; the rate dialog is only checked when the
			// changelog is not due, so at most one appears per creation.
			new ChangeLogger(this).showDialog();
		} else if (ANSASettings.canShowRateAppDialog(this)) {
			// Show "how about our app" dialog
			new AppRater(this).showDialog();
		}
	}

	@Override
	public void onBackPressed() {
		// Show more apps dialog if necessary
		if (ANSASettings.canShowMoreApps(this)) {
			new MoreApper(this).showDialog();
		} else {
			// Show smartwall
			int numApp = ANSASettings.getNumOfLaunchApp(this);
			// Launch counts 3, 6, 9 and so on take this branch; a count of 4 gives 4 % 3 = 1 and
			// closes without the toast. Both branches close the activity.
			if (numApp % NUM_LAUNCHED_TIME_TO_SHOW_SMART_WALL == 0) {
				Toast.makeText(this, "Airpush.startSmartwall()", Toast.LENGTH_SHORT).show();
				super.onBackPressed();
			} else {
				super.onBackPressed();
			}
		}
	}

	public void onAboutAppClick(View v) {
		Intent i = new Intent(this, ANSAActivity.class)
			.putExtra(ANSAActivity.TAG_PAGE_POSITION, 0);
		startActivity(i);
	}

	/**
	 * Unlike the other buttons, this opens the more-apps dialog rather than the About screen's
	 * second tab.
	 */
	public void onAboutUsClick(View v){
		MoreApper moreApper = new MoreApper(this);
		moreApper.showDialog();
	}

	public void onAboutLibsClick(View v) {
		Intent i = new Intent(this, ANSAActivity.class)
			.putExtra(ANSAActivity.TAG_PAGE_POSITION, 2);
		startActivity(i);
	}

	public void onAboutAdsClick(View v) {
		Intent i = new Intent(this, ANSAActivity.class)
			.putExtra(ANSAActivity.TAG_PAGE_POSITION, 3);
		startActivity(i);
	}
}
