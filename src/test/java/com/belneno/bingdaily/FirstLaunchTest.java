/*
 * On a fresh install the SplashSetting launcher lists eight countries, with United States first
 * and already checked.
 */
package com.belneno.bingdaily;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

	@Test
	public void launcherListsTheCountriesOnFirstLaunch() {
		SplashSetting activity = Robolectric.setupActivity(SplashSetting.class);
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("United States", list.getAdapter().getItem(0));
		// Position 0 is checked before any user choice, so the first country in the list is the
		// default.
		assertEquals(0, list.getCheckedItemPosition());
	}
}
