/*
 * Checks ANSASettings' rules for when the change log, rate and more-apps prompts may show. Launch
 * counts are driven through enterApp and setNumOfLaunchApp, and the connection is switched through
 * the connectivity shadow.
 */
package com.belneno.ansa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belneno.ansa.helper.ANSASettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ANSASettingsRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	/**
	 * The network active at start, kept so setOnline can restore it after going offline.
	 */
	private final NetworkInfo network = cm.getActiveNetworkInfo();

	@Test
	public void changeLogOncePerVersionFromTheSecondLaunch() {
		ANSASettings.enterApp(app);
		// At the same version the change log is held back on the first launch, allowed on the
		// second and refused on the third.
		assertFalse(ANSASettings.canShowChangeLogDialog(app));
		ANSASettings.enterApp(app);
		assertTrue(ANSASettings.canShowChangeLogDialog(app));
		ANSASettings.enterApp(app);
		assertFalse(ANSASettings.canShowChangeLogDialog(app));
	}

	@Test
	public void rateDialogFromTheThirdLaunchOnlineUnratedAtMostThrice() {
		// Two recorded launches are not enough; after enterApp makes three, the dialog still waits
		// for a connection, then is allowed three times and refused the fourth.
		ANSASettings.setNumOfLaunchApp(app, 2);
		assertFalse(ANSASettings.canShowRateAppDialog(app));
		ANSASettings.enterApp(app);
		setOnline(false);
		assertFalse(ANSASettings.canShowRateAppDialog(app));
		setOnline(true);
		assertTrue(ANSASettings.canShowRateAppDialog(app));
		assertTrue(ANSASettings.canShowRateAppDialog(app));
		assertTrue(ANSASettings.canShowRateAppDialog(app));
		assertFalse(ANSASettings.canShowRateAppDialog(app));
	}

	@Test
	public void noRateDialogOnceRated() {
		ANSASettings.setNumOfLaunchApp(app, 3);
		ANSASettings.setAlreadyRatedApp(app);
		assertFalse(ANSASettings.canShowRateAppDialog(app));
	}

	@Test
	public void moreAppsFromLaunchFiveEveryTenRetryingWhenOffline() {
		StringBuilder shown = new StringBuilder();
		for (int launch = 1; launch <= 26; launch++) {
			ANSASettings.enterApp(app);
			setOnline(launch != 25);
			if (ANSASettings.canShowMoreApps(app)) {
				shown.append(launch).append(' ');
			}
		}
		// Launches 5 and 15 show while online; launch 25 is offline, so the prompt is retried and
		// shows on launch 26.
		assertEquals("5 15 26 ", shown.toString());
	}

	private void setOnline(boolean online) {
		shadowOf(cm).setActiveNetworkInfo(online ? network : null);
	}
}
