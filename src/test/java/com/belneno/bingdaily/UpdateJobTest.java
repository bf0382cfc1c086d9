/*
 * Robolectric tests of the main screens against the server that Device starts on a copy of
 * stubs/data. The first test walks one run from the country list through MainActivity's pager and
 * two manual refreshes. The other two launch MainActivity with no network or with the server
 * stopped and check that the error reaches the screen.
 */
package com.belneno.bingdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.belneno.Device;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest extends Device {

	@Test
	public void firstLaunchPicksCountryThenPagesAndRefreshesItsFeed() throws Exception {
		SplashSetting splash = Robolectric.setupActivity(SplashSetting.class);
		ListView list = (ListView) splash.findViewById(R.id.listview);
		// The locale's country is pre-checked at row 0; clicking row 1 picks a different country.
		assertEquals("locale's country checked", 0, list.getCheckedItemPosition());
		list.performItemClick(null, 1, 1);
		splash.onContinueClick(null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Opening MainActivity starts exactly one update service, which runServices counts and
		// runs to its end.
		assertEquals(1, runServices());
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// That country's feed holds two items, shown newest first, so page 0 is Dec 15 and page 1
		// is Dec 14.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Dec 15, 2026", pager.getAdapter().getPageTitle(0));
		assertEquals("Dec 14, 2026", pager.getAdapter().getPageTitle(1));
		// pageColors waits until each page holds its 96-pixel-wide loaded bitmap; the two centre
		// colours are compared as a set.
		assertEquals(new HashSet<>(Arrays.asList(0x5a3c96, 0x96283c)), pageColors(pager));
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		// Row 1's country reads the en-GB archive, so a new image dated 20261216 there gives the
		// next refresh a third, newer page.
		addImage(data, "en-GB", "20261216", "Snow on the hills (© Stand-in Photo)");
		// Frames wait for the clock, as on a phone, while the refresh icon spins until the update ends
		ShadowChoreographer.setPaused(true);
		assertTrue(shadowOf(main).clickMenuItem(R.id.menu_refresh));
		runServices();
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Dec 16, 2026", pager.getAdapter().getPageTitle(0));

		// The second refresh finds no newer item; its message shows only once frames run again and
		// the main looper is given time.
		shadowOf(main).clickMenuItem(R.id.menu_refresh);
		runServices();
		ShadowChoreographer.setPaused(false);
		waitForText(main, "There is no new Bing image");

		// A later launch skips the list
		Robolectric.setupActivity(SplashSetting.class);
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheEmptyScreenShowsTheError() throws Exception {
		// Only the active network is cleared, so the update service fails its network check before
		// any download.
		offline();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		runServices();
		assertTrue(screenText(main).contains(main.getString(R.string.status_error)));
		// The general error text is on screen right after the service runs; the detailed reason
		// needs waitFor's looper time before it appears.
		waitForText(main, "Network is not available");
	}

	@Test
	public void withTheServerDownTheFailureShowsTheError() throws Exception {
		server.stop();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		runServices();
		assertTrue(screenText(main).contains(main.getString(R.string.status_error)));
		waitForText(main, "Error when get data");
	}
}
