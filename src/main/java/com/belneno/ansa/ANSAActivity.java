/*
 * Hosts the About screen as a swipeable pager. A FragmentPagerAdapter builds one AboutFragment per
 * tab title, and each fragment turns its position into a page built by one of four static view
 * builders. The tab titles sit in a static field that the adapter and the page-change listener
 * both read, so it is loaded before the adapter is attached. The caller picks the starting tab
 * through an int extra.
 */
package com.belneno.ansa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.belneno.ansa.helper.GATracker;
import com.belneno.bingdaily.R;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * Tabbed About screen: app info, contact, libraries and ads pages.
 */

public class ANSAActivity extends SherlockFragmentActivity {

	public static final String TAG_PAGE_POSITION = "AboutActivity.page.position";

	/**
	 * Filled in onCreate from a resource array; its length sets the page count, and its indexes
	 * are the tab positions.
	 */
	private static String[] ANSU_TAB_TITLE;
	private AboutFragmentAdapter mAdapter;
	private ViewPager mPager;
	private TitlePageIndicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._ansa_main);

		// Show the Up button in the action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); 

		// Load About Us Tabs
		ANSU_TAB_TITLE = this.getResources().getStringArray(R.array.ansa_tabs_title); 

		// Set the ViewPager Adapter
		mAdapter = new AboutFragmentAdapter(getSupportFragmentManager());

		// Set the ViewPagerIndicator
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		// Page events are taken from the indicator, which is bound to the pager here, so the
		// listener below is registered on the indicator.
		mIndicator.setViewPager(mPager);
		mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);

		// Open the tab requested by the caller (first tab by default)
		int curPagePos = getIntent().getIntExtra(ANSAActivity.TAG_PAGE_POSITION, 0);
		// A missing extra gives 0, the app info tab. The listener is attached after this jump, so
		// the starting tab is not reported as a selection.
		mPager.setCurrentItem(curPagePos);

		// Trace which tabs are opened
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
			@Override
			public void onPageScrollStateChanged(int state) { }
			@Override
			public void onPageSelected(int position) {
				// Logs the title of the newly selected tab, looked up by the same position the
				// adapter uses.
				GATracker.trackAboutPage(ANSU_TAB_TITLE[position]);
			}
		});
	}

	/**
	 * For Google Analytics
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with stopTracking in onStop, so tracking covers only the time the activity is
		// started.
		GATracker.startTracking(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		GATracker.stopTracking(this);
	}
	/* End of Google Analytics */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: // Respond to the action bar's Up/Home button
			// Up just finishes, returning to whichever activity started this one.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class AboutFragmentAdapter extends FragmentPagerAdapter {
		public AboutFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return AboutFragment.newInstance(position);
		}
		@Override
		public int getCount() {
			return ANSU_TAB_TITLE.length;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the array; with four titles, position 5 maps to
			// title 1.
			return ANSU_TAB_TITLE[position % ANSU_TAB_TITLE.length];
		}
	}

	public static final class AboutFragment extends Fragment {

		private static final String KEY_POSITION = "AboutFragment:Position";
		/**
		 * Set by newInstance rather than through fragment arguments, so it survives recreation
		 * only through onSaveInstanceState and onCreate below.
		 */
		private int mPosition = 0;

		public static AboutFragment newInstance(int position) {
			AboutFragment f = new AboutFragment();
			f.mPosition = position;
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if ((savedInstanceState != null) 
					&& savedInstanceState.containsKey(KEY_POSITION)) {
				// When the system recreates this fragment with its no-argument constructor,
				// mPosition starts at 0, so this restores the saved tab before onCreateView runs.
				mPosition = savedInstanceState.getInt(KEY_POSITION);
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Positions 0 to 3 map to the app, us, libraries and ads builders, and any other
			// position falls back to the app page, so the title array order must follow this
			// mapping.
			return (mPosition == 0) ? _AboutApp.createView(this.getActivity()) : 
				(mPosition == 1) ? _AboutUs.createView(this.getActivity()) :
					(mPosition == 2) ? _AboutLibs.createView(this.getActivity()) :
						(mPosition == 3) ? _AboutAds.createView(this.getActivity()) : 
							_AboutApp.createView(this.getActivity());
		}
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putInt(KEY_POSITION, mPosition);
		}
	}
}
