/*
 * Robolectric tests of the updater's background paths: the alarm that AlarmHelper sets from the
 * update rate, the service runs that the alarm, a boot broadcast or a reconnect start, the
 * settings screen in SampleActivity, and the tweet parser. Each test drives UpdaterService through
 * Device.runServices and reads the outcome from the last status broadcast and from
 * UpdaterSettings.
 */
package com.belneno.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.belneno.Device;
import com.belneno.bingdaily.R;
import com.belneno.updater.data.AbstractItem;
import com.belneno.updater.misc.AlarmHelper;
import com.belneno.updater.net.ParsingUtils;
import com.belneno.updater.service.DataReceiver;
import com.belneno.updater.service.InternetEnabledReceiver;
import com.belneno.updater.service.UpdaterConstants;
import com.belneno.updater.service.UpdaterService;
import com.belneno.updater.service.UpdaterSettings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest extends Device {
	/**
	 * Milliseconds in a minute, matching the units of alarm trigger times.
	 */
	private static final long MINUTE = 60 * 1000;

	@Test
	public void aNewItemSetsTheAlarmWhoseRunUpdatesOnlyWithAutoUpdateOn() throws Exception {
		// The true argument forces the update, so no earlier update time can refuse it.
		UpdaterService.startServiceFromUI(app, true);
		runServices();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// A successful update schedules the next run from the update rate, more than five hours
		// ahead, not as a short retry.
		assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > 300 * MINUTE);

		addImage(data, "en-US", "20261216", "Frost (© Stand-in Photo)");
		alarms.fireAlarm(alarm);
		runServices();
		assertEquals(DataReceiver.STATUS_FINISHED, lastStatus().getIntExtra(DataReceiver.STATUS_MSG, -1));
		// The saved latest id is the new image's date, 20261216, stored under the language key
		// "USA".
		assertEquals(20261216, UpdaterSettings.getLastBingItemId(app, "USA"));

		// A rate of 0 turns automatic updates off, so the alarm's run stops at the precheck.
		UpdaterSettings.setUpdateRate(app, 0);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		runServices();
		assertEquals(DataReceiver.STATUS_PRECHECK_FAIL, lastStatus().getIntExtra(DataReceiver.STATUS_MSG, -1));

		// On boot the service starts again only while the rate is above 0
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		app.sendBroadcast(boot);
		// runServices returns how many services were started; none while the rate is 0, one once
		// it is 360 again.
		assertEquals(0, runServices());
		UpdaterSettings.setUpdateRate(app, 360);
		app.sendBroadcast(boot);
		assertEquals(1, runServices());
	}

	@Test
	public void alarmTimingFollowsTheRateWithAShortRetryAndNoneAtRateZero() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long now = System.currentTimeMillis();
		AlarmHelper.updateAlarm(app, now);
		long delay = alarms.peekNextScheduledAlarm().triggerAtTime - now;
		// With the last update just now, the alarm lands more than 300 and at most 360 minutes
		// ahead; the 12 seconds allow slack around the rate.
		assertTrue("on the hour, within the rate", delay > 300 * MINUTE && delay <= 360 * MINUTE + 12000);

		// A last update two hours old falls back to the short retry, due within 11 minutes.
		AlarmHelper.updateAlarm(app, now - 120 * MINUTE);
		delay = alarms.peekNextScheduledAlarm().triggerAtTime - now;
		assertTrue("an update over an hour old retries soon", delay > 0 && delay < 11 * MINUTE);
		// The retry replaces the earlier alarm rather than adding a second one.
		assertEquals(1, alarms.getScheduledAlarms().size());

		UpdaterSettings.setUpdateRate(app, 0);
		AlarmHelper.updateAlarm(app, now);
		assertNull(alarms.peekNextScheduledAlarm());
		AlarmHelper.setShortAlarm(app);
		// At rate 0 neither the regular alarm nor the short retry is scheduled.
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void reconnectingRunsTheToggleUpdate() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// offline returns the mobile network it cleared, so the test can restore it later.
		NetworkInfo mobile = offline();
		UpdaterService.startServiceFromUI(app, false);
		runServices();
		assertEquals(UpdaterConstants.SERVICE_FAIL_NO_NETWORK,
				lastStatus().getIntExtra(UpdaterConstants.SERVICE_PRECHECK_FAIL_KEY, 0));
		// Failing for lack of network enables InternetEnabledReceiver, so a later connectivity
		// broadcast reaches it.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app, InternetEnabledReceiver.class)));

		shadowOf(cm).setActiveNetworkInfo(mobile);
		Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		connected.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// The broadcast carries a connected mobile NetworkInfo, and the receiver starts one update
		// that finishes.
		app.sendBroadcast(connected);
		assertEquals(1, runServices());
		assertEquals(DataReceiver.STATUS_FINISHED, lastStatus().getIntExtra(DataReceiver.STATUS_MSG, -1));

		// Too soon after that update, the next reconnect downloads nothing
		app.sendBroadcast(connected);
		runServices();
		// The reconnect update has just set the last update time, so this unforced run is refused
		// as too soon.
		assertEquals(UpdaterConstants.SERVICE_FAIL_TOO_MANY_REQUESTS,
				lastStatus().getIntExtra(UpdaterConstants.SERVICE_PRECHECK_FAIL_KEY, 0));
	}

	@Test
	public void sampleScreenSavesTheSettingsAndUpdates() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = offline();
		SampleActivity sample = Robolectric.setupActivity(SampleActivity.class);
		// Opening the sample screen offline shows the "No network" dialog yet still starts one
		// service.
		assertEquals("No network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(1, runServices());
		assertEquals(sample.getString(R.string.updater_no_tweet), ((TextView) sample.findViewById(R.id.tweet_content)).getText());
		// The update failed, so no tweet is shown and the last update time is blank.
		assertEquals("", ((TextView) sample.findViewById(R.id.update_time)).getText());

		Spinner rate = (Spinner) sample.findViewById(R.id.spinner_rate);
		assertEquals(6, rate.getSelectedItemPosition());
		// Choosing index 3 stores that index and its rate of 60 minutes in UpdaterSettings.
		rate.setSelection(3);
		idle();
		assertEquals(3, UpdaterSettings.getLastUpdateTimeIndex(app));
		assertEquals(60, UpdaterSettings.getUpdateRate(app));

		shadowOf(cm).setActiveNetworkInfo(mobile);
		CheckBox wifi = (CheckBox) sample.findViewById(R.id.chkWifi);
		// With Wi-Fi only checked, a mobile connection alone counts as no network, since offline
		// left Wi-Fi unconnected.
		wifi.performClick();
		assertTrue(UpdaterSettings.getDownloadOnlyOnWifi(app));
		sample.onUpdateClick(null);
		runServices();
		assertEquals(UpdaterConstants.SERVICE_FAIL_NO_NETWORK,
				lastStatus().getIntExtra(UpdaterConstants.SERVICE_PRECHECK_FAIL_KEY, 0));

		wifi.performClick();
		// The tweet is written straight into the updater's preferences so the screen has a known
		// value to show after the next update.
		app.getSharedPreferences(UpdaterConstants.PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString(UpdaterConstants.PREF_LAST_TWEET_KEY, "Last tweet").commit();
		sample.onUpdateClick(null);
		runServices();
		assertEquals("Last tweet", ((TextView) sample.findViewById(R.id.tweet_content)).getText());
		// After a successful update the time label starts with "Last update: " and a newline.
		assertTrue(((TextView) sample.findViewById(R.id.update_time)).getText().toString().startsWith("Last update: \n"));
	}

	@Test
	public void tweetsAreTheSearchsMatches() throws Exception {
		// The tweet search is fetched through the server set as proxy, and both matches come back
		// in feed order.
		List<AbstractItem> tweets = ParsingUtils.retrieveAndParseTweetList();
		assertEquals(2, tweets.size());
		assertEquals("http://a0.twimg.com/profile_images/1/alice_normal.png", tweets.get(0)._url);
		assertEquals("Tue, 15 Dec 2026 09:12:00 +0000", tweets.get(0)._date);
		assertEquals("New doodle today on #google", tweets.get(0)._content);
		assertEquals("Trying the new #Google search tips", tweets.get(1)._content);
	}

}
