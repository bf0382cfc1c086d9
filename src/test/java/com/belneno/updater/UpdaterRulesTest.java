/*
 * Robolectric tests of UpdaterService's rules: how feed entries are parsed and stored, when the
 * precheck refuses an update, and which finish status a run broadcasts. The update helper starts
 * one run from the UI, runs it through Device.runServices and returns the last status broadcast.
 */
package com.belneno.updater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belneno.Device;
import com.belneno.bingdaily.data.BingItem;
import com.belneno.updater.data.DbManager;
import com.belneno.updater.net.ParsingUtils;
import com.belneno.updater.service.DataReceiver;
import com.belneno.updater.service.UpdaterConstants;
import com.belneno.updater.service.UpdaterService;
import com.belneno.updater.service.UpdaterSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdaterRulesTest extends Device {

	@Test
	public void feedItemsTakeTheHostAndTheirDateAsId() throws Exception {
		File feed = File.createTempFile("feed", ".xml");
		Files.write(feed.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\" ?><images>"
				+ "<image><startdate>20130115</startdate><url>/az/lake.jpg</url>"
				+ "<copyright>Lake (© A)</copyright><copyrightsource>A</copyrightsource></image>"
				+ "<image><startdate>20130114</startdate><url>http://www.bing.com/az/hill.jpg</url>"
				+ "<copyright>Hill</copyright><copyrightsource>B</copyrightsource></image></images>").getBytes("UTF-8"));
		// The feed is read from a local file URL, so parsing is checked without the server.
		List<BingItem> items = ParsingUtils.retrieveAndParseArticles(feed.toURI().toURL().toString());
		assertEquals(2, items.size());
		// An item's id is its startdate read as a number, here 20130115.
		assertEquals(20130115, items.get(0)._id);
		// A relative url gets the host prefixed; an absolute one, as in the second item, stays
		// unchanged.
		assertEquals("http://www.bing.com/az/lake.jpg", items.get(0)._url);
		assertEquals("Lake (© A)", items.get(0)._copyright);
		assertEquals("A", items.get(0)._copyrightSrc);
		assertEquals("http://www.bing.com/az/hill.jpg", items.get(1)._url);
		DbManager.getInstance(app).insertOrReplaceBingItemList(new ArrayList<>(items));
		// Stored with an empty language, the items are read back from the plain table, both of
		// them.
		assertEquals("without a language they go to the plain table", 2, DbManager.getInstance(app).getBingItemList("").size());
	}

	@Test
	public void precheckRefusesTooSoonUnlessForcedAndWithoutNetwork() throws Exception {
		UpdaterSettings.setLastUpdateTime(app, "USA", System.currentTimeMillis());
		// A last update time of now makes an unforced run fail as too many requests, while a
		// forced run passes.
		assertEquals(UpdaterConstants.SERVICE_FAIL_TOO_MANY_REQUESTS, update(false).getIntExtra(UpdaterConstants.SERVICE_PRECHECK_FAIL_KEY, 0));
		assertEquals(DataReceiver.STATUS_FINISHED, update(true).getIntExtra(DataReceiver.STATUS_MSG, -1));

		offline();
		Intent failed = update(true);
		assertEquals(DataReceiver.STATUS_PRECHECK_FAIL, failed.getIntExtra(DataReceiver.STATUS_MSG, -1));
		// With no active network, even a forced run fails its precheck with the no-network code.
		assertEquals(UpdaterConstants.SERVICE_FAIL_NO_NETWORK, failed.getIntExtra(UpdaterConstants.SERVICE_PRECHECK_FAIL_KEY, 0));
		UpdaterSettings.setDownloadOnlyOnWifi(app, true);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		// With Wi-Fi only on and no Wi-Fi info at all, the run fails with the no-network code.
		assertEquals("a phone without Wi-Fi", UpdaterConstants.SERVICE_FAIL_NO_NETWORK, update(true).getIntExtra(UpdaterConstants.SERVICE_PRECHECK_FAIL_KEY, 0));
	}

	@Test
	public void finishedOnlyWhenTheNewestDiffersFromTheSavedId() throws Exception {
		UpdaterSettings.saveLatestBingItemId(app, "USA", 20261215);
		// The newest served item is 20261215, equal to the saved id, so the run finishes with
		// nothing new.
		assertEquals(DataReceiver.STATUS_FINISHED_NOTHING, update(true).getIntExtra(DataReceiver.STATUS_MSG, -1));
		UpdaterSettings.saveLatestBingItemId(app, "USA", 20261214);
		assertEquals(DataReceiver.STATUS_FINISHED, update(true).getIntExtra(DataReceiver.STATUS_MSG, -1));
		// With an older saved id the run finishes and saves the newest id in its place.
		assertEquals(20261215, UpdaterSettings.getLastBingItemId(app, "USA"));
	}

	/** Runs one update from the UI and returns the status it broadcast. */
	private Intent update(boolean force) throws Exception {
		// force decides whether the too-soon check may refuse the run.
		UpdaterService.startServiceFromUI(app, force);
		runServices();
		return lastStatus();
	}
}
