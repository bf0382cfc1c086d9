/*
 * Covers the settings screen. Switching country from United States to United Kingdom reloads
 * MainActivity's pager with the new country's items. Turning on automatic wallpaper makes an
 * update set the newest image and post a notification.
 */
package com.belneno.bingdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belneno.Device;
import com.belneno.updater.service.UpdaterService;

import java.util.Arrays;
import java.util.HashSet;

import org.holoeverywhere.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest extends Device {
	@Test
	public void changingTheCountryPagesTheNewCountrysItems() throws Exception {
		// The controller is kept so the main activity can be paused, stopped and later restarted
		// around the settings screen, as in a real round trip.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		runServices();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// A set is compared, so pages with the same centre colour count once: three pages give two
		// colours.
		assertEquals(new HashSet<>(Arrays.asList(0x148c5a, 0xc8781e)), pageColors(pager));

		shadowOf(main).clickMenuItem(R.id.menu_settings);
		Intent request = shadowOf(main).getNextStartedActivity();
		controller.pause().stop();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request).setup().get();
		ViewGroup row = (ViewGroup) ((ViewGroup) settings.findViewById(R.id.holder)).getChildAt(0);
		TextView current = (TextView) row.findViewById(R.id.row_tv2);
		assertEquals("United States", current.getText().toString());

		chooseCountry(row, 0);
		assertNull("the same country changes nothing", shadowOf(app).getNextStartedService());
		chooseCountry(row, 1);
		assertEquals("United Kingdom", current.getText().toString());
		// Choosing a new country starts services that fetch that country's items before going
		// back.
		runServices();
		settings.onBackPressed();
		// The settings result is handed to MainActivity by hand, then restart and resume let it
		// rebuild the pager.
		shadowOf(main).receiveResult(request, shadowOf(settings).getResultCode(), null);
		controller.restart().resume();

		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Dec 15, 2026", pager.getAdapter().getPageTitle(0));
		assertEquals(new HashSet<>(Arrays.asList(0x5a3c96, 0x96283c)), pageColors(pager));
	}

	/**
	 * Opens the country dialog from the row, checks the given position and confirms, then runs the
	 * main looper. Each call expects position 0 checked, so it only works while the current
	 * country is the first.
	 */
	private static void chooseCountry(ViewGroup row, int position) {
		row.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		dialog.getListView().setItemChecked(position, true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void autoSetWallpaperSetsEachNewImage() throws Exception {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		ViewGroup holder = (ViewGroup) settings.findViewById(R.id.holder);
		// The third row toggles automatic wallpaper.
		holder.getChildAt(2).performClick();
		assertTrue(SettingsUtils.isAutoSetWallpaper(app));

		UpdaterService.startServiceFromUI(app, true);
		// The update started here counts as one service; a second one is started while it runs.
		assertEquals(2, runServices());
		// The wallpaper may arrive after the services return, so the test polls for it.
		waitFor(() -> wallpaper() != null);
		assertEquals(0x148c5a, centreColor(wallpaper()));
		boolean notified = false;
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			notified |= "New wallpaper".equals(shadowOf(n).getContentTitle());
		}
		assertTrue(notified);
	}
}
