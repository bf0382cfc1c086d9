/*
 * Exercises ImageDetail on the served data. Opened from the main pager, it shares, saves to the
 * card and then to app files, and sets the wallpaper. Opened for an item whose image never loads,
 * saving and setting the wallpaper only show alerts.
 */
package com.belneno.bingdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneno.Device;
import com.belneno.bingdaily.data.BingItem;

import java.io.File;
import java.nio.file.Files;

import org.holoeverywhere.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailJobTest extends Device {
	@Test
	public void openFromThePagerThenShareSaveAndSetWallpaper() throws Exception {
		// Mounted storage sends the save to the external directory; it is unmounted further down
		// to reach the fallback.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		runServices();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// The colours are not needed here; the call only waits until every page holds its loaded
		// bitmap, so the click lands on a loaded page.
		pageColors(pager);
		pager.getChildAt(0).findViewById(R.id.image).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		BingItem item = open.getParcelableExtra(C.TAG_BING_ITEM);
		// The first page is the newest item, 20261215, which the title below shows as Dec 15,
		// 2026.
		assertEquals(20261215, item._id);

		final ImageDetail detail = Robolectric.buildActivity(ImageDetail.class, open).setup().get();
		assertEquals("Dec 15, 2026", detail.getSupportActionBar().getTitle());
		assertEquals(item._copyright, ((TextView) detail.findViewById(R.id.text)).getText().toString());
		final ImageView image = (ImageView) detail.findViewById(R.id.image);
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

		// The menu uses the framework ids button1 for share, button3 for save and button2 for set
		// wallpaper.
		shadowOf(detail).clickMenuItem(android.R.id.button1);
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(item._copyright) && text.contains(item._url));

		shadowOf(detail).clickMenuItem(android.R.id.button3);
		File saved = new File(Environment.getExternalStorageDirectory(), "BingDaily/" + item.getShortFileName(true) + ".jpg");
		byte[] jpeg = Files.readAllBytes(saved.toPath());
		// A JPEG file starts with the bytes FF D8, so its first two bytes joined into one number
		// must be 0xffd8.
		assertEquals(0xffd8, ((jpeg[0] & 0xff) << 8) | (jpeg[1] & 0xff));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
		// The save notification is looked up under the item id times ten, 202612150 here, and its
		// content intent views the saved file.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(item._id * 10);
		Intent view = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("file://" + saved.getPath(), view.getData().toString());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		shadowOf(detail).clickMenuItem(android.R.id.button3);
		assertTrue("without a card it saves to the app's files", new File(app.getFilesDir(), item.getShortFileName(true) + ".jpg").exists());

		shadowOf(detail).clickMenuItem(android.R.id.button2);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the confirmed wallpaper work and its Crouton proceed.
		idle();
		// centreColor masks off alpha, so the wallpaper's centre RGB must match the opened
		// image's.
		assertEquals(0x148c5a, centreColor(wallpaper()));
		waitForText(detail, "has been set as walllpaper");
	}

	@Test
	public void beforeTheImageLoadsSaveAndSetWallpaperOnlyAlert() throws Exception {
		// An item built directly, outside the served data, so its image never loads before the
		// menu actions are tried.
		BingItem missing = new BingItem(20261201, "http://www.bing.com/archive/en-US/20261201.png", "Not there (© Nobody)", "Nobody");
		ImageDetail detail = Robolectric.buildActivity(ImageDetail.class,
				new Intent(app, ImageDetail.class).putExtra(C.TAG_BING_ITEM, missing)).setup().get();
		shadowOf(detail).clickMenuItem(android.R.id.button3);
		waitForText(detail, "this image has not downloaded yet");
		shadowOf(detail).clickMenuItem(android.R.id.button2);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		waitForText(detail, "there is error when set this image as wallpaper");
		// The failed save leaves no file on the card.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "BingDaily/" + missing.getShortFileName(true) + ".jpg").exists());
	}
}
