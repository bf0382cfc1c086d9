/*
 * Walks the About screen from MainActivity's menu into ANSAActivity, then checks the app, contact,
 * libraries and ads tabs by clicking their rows and reading the intent each starts. The click,
 * chosen and find helpers unwrap started intents, chooser targets and the change-log WebView.
 */
package com.belneno.ansa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belneno.Device;
import com.belneno.ansa.helper.ANSAConstants;
import com.belneno.bingdaily.MainActivity;
import com.belneno.bingdaily.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutJobTest extends Device {

	@Test
	public void aboutTabsOpenTheirDialogsAndLinks() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		shadowOf(main).clickMenuItem(R.id.menu_about_app);
		ANSAActivity about = Robolectric.buildActivity(ANSAActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) about.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("Contact", pager.getAdapter().getPageTitle(1));

		// App tab
		ViewGroup appInfo = (ViewGroup) about.findViewById(R.id.about_app_holder1);
		assertEquals("Version 1.1", ((TextView) appInfo.getChildAt(1).findViewById(R.id._ansa_row_tv1)).getText().toString());
		// This row opens the change-log dialog, whose HTML is read back from the shadow's last
		// loadDataWithBaseURL call.
		appInfo.getChildAt(2).performClick();
		Dialog changeLog = ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(find(changeLog.getWindow().getDecorView(), WebView.class))
				.getLastLoadDataWithBaseURL().data.contains("<li>Optional automatic wallpaper</li>"));
		ViewGroup actions = (ViewGroup) about.findViewById(R.id.about_app_holder2);
		// Opening the store page from the rate row also records the app as rated, which rated()
		// reads from the ANSA preferences.
		assertFalse(rated());
		// The web form of the store address is expected, the fallback ANSASharing takes when
		// nothing resolves the native form.
		assertEquals("https://play.google.com/store/apps/details?id=com.belneno.bingdaily", click(about, actions.getChildAt(1)).getDataString());
		assertTrue(rated());
		// Feedback and share go through choosers, so chosen() checks the chooser action and
		// returns the wrapped intent.
		assertEquals("mailto:contact@sampledev.example", chosen(click(about, actions.getChildAt(2))).getDataString());
		assertTrue(chosen(click(about, actions.getChildAt(3))).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.belneno.bingdaily"));

		// Contact tab
		ViewGroup contact = (ViewGroup) about.findViewById(R.id.about_us_holder1);
		assertEquals("https://microblog.example/#!/studio", click(about, contact.getChildAt(3)).getDataString());
		ViewGroup moreApps = (ViewGroup) about.findViewById(R.id.about_us_holder2);
		assertTrue(click(about, moreApps.getChildAt(2)).getDataString().endsWith("id=com.belneno.origami"));

		// Libraries and ads tabs, opened by position from the demo screen
		com.belneno.ansa.MainActivity demo = Robolectric.setupActivity(com.belneno.ansa.MainActivity.class);
		// The demo screen's handler is given null as its view; the intent it starts opens
		// ANSAActivity on the libraries tab, position 2.
		demo.onAboutLibsClick(null);
		about = Robolectric.buildActivity(ANSAActivity.class, shadowOf(demo).getNextStartedActivity()).setup().get();
		assertEquals(2, ((ViewPager) about.findViewById(R.id.pager)).getCurrentItem());
		ViewGroup libs = (ViewGroup) about.findViewById(R.id.about_libs_holder);
		assertEquals("http://actionbarsherlock.com", click(about, libs.getChildAt(0)).getDataString());
		assertTrue(((TextView) about.findViewById(R.id._about_ads_1)).getText().toString().contains("ads"));
	}

	/**
	 * Clicks a row and returns the next activity the activity started, or null when none; each
	 * call consumes that intent.
	 */
	private static Intent click(Activity activity, View row) {
		row.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private boolean rated() {
		return app.getSharedPreferences(ANSAConstants.PREF_NAME, 0)
				.getInt(ANSAConstants.PREF_RATE_APP_TYPE, 0) == ANSAConstants.RATE_TYPE_ALREADY;
	}

	/**
	 * Depth-first search that returns the first view of the given type, the root included, or null
	 * when there is none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
