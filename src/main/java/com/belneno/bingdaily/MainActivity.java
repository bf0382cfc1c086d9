/*
 * Shows the stored daily images for the saved country in a swipeable pager with a date title
 * strip, and keeps that pager in step with a background update service. onCreate starts the
 * service without forcing, and the refresh menu item starts it with forcing while a rotating icon
 * spins. Results come back through mReceiver, which is registered only between onResume and
 * onPause; it stops the spinner and, on success, reloads the list from the database and rebuilds
 * every page. A country change in SettingsActivity returns RESULT_CHANGE_LANGUAGE, which triggers
 * the same reload. mItems and mCurrentPage are shared by the pager, the page listener and the
 * image click handler.
 */
package com.belneno.bingdaily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.belneno.ansa.ANSAActivity;
import com.belneno.ansa.helper.ANSASettings;
import com.belneno.ansa.helper.ANSAUtils;
import com.belneno.ansa.helper.AppRater;
import com.belneno.ansa.helper.ChangeLogger;
import com.belneno.ansa.helper.GATracker;
import com.belneno.ansa.helper.MoreApper;
import com.belneno.bingdaily.data.BingItem;
import com.belneno.updater.data.DbManager;
import com.belneno.updater.service.DataReceiver;
import com.belneno.updater.service.UpdaterConstants;
import com.belneno.updater.service.UpdaterService;
import com.phJGDle.IHbKqOH119447.Airpush;
import com.viewpagerindicator.TitlePageIndicator;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.TextView;

public class MainActivity extends SherlockFragmentActivity {
	private static final String TAG = "Main";
	
	/**
	 * Serves both as the request code when opening SettingsActivity and as the result code that
	 * activity sends back; onActivityResult checks only the result code.
	 */
	public static final int RESULT_CHANGE_LANGUAGE = 1001;
	
	private final Context mContext = this;
    private ViewPager mPager;
    private TitlePageIndicator mIndicator;
    private TextView mTvStatus;
    private ImagePagerAdapter mAdapter;
    
    /**
     * Holds the same list the adapter was last given; callbacks check it for null and emptiness
     * before deciding whether to show the error status.
     */
    private ArrayList<BingItem> mItems;
    private int mCurrentPage = 0;

	private MenuItem refreshItem;
	/**
	 * Every callback that reports an outcome stops the refresh spinner first, so the spinner ends
	 * whichever way the service finishes.
	 */
	private DataReceiver mReceiver = new DataReceiver(new DataReceiver.Receiver() {
		@Override
		public void onSuccess(Bundle resultData) {
			stopLoadingProgress();
			onResultSuccess(true);
		}
		@Override
		public void onStartService() {}
		@Override
		public void onPreCheckFailed(int errorCode, boolean forceUpdate) {
			stopLoadingProgress();
			if (mItems != null && mItems.size() != 0) {
				if (mTvStatus.isShown()) {
					mTvStatus.setVisibility(View.GONE);
				}
			} else {
				mTvStatus.setText(R.string.status_error);
				mTvStatus.setVisibility(View.VISIBLE);
				// A forced update reports a missing network below.
				if (errorCode == UpdaterConstants.SERVICE_FAIL_NO_NETWORK && !forceUpdate) {
					Crouton.makeText(MainActivity.this, "Network is not available", Style.ALERT).show();
				}
			}
			// Only forced runs report these two codes, and a too-many-requests result is shown to
			// the user as "no new image". Example: a forced refresh with no network and an empty
			// list skips the inner alert above and shows a single network alert here.
			if (forceUpdate) {
				if (errorCode == UpdaterConstants.SERVICE_FAIL_NO_NETWORK) {
					Crouton.makeText(MainActivity.this, "Network is not available", Style.ALERT).show();
				} else if (errorCode == UpdaterConstants.SERVICE_FAIL_TOO_MANY_REQUESTS) {
					Crouton.makeText(MainActivity.this, "There is no new Bing image", Style.INFO).show();
				}
			}
		}
		@Override
		public void onSuccessNothing() {
			stopLoadingProgress();
			Crouton.makeText(MainActivity.this, "There is no new Bing image", Style.INFO).show();
		}
		@Override
		public void onFailure(Exception e) {
			stopLoadingProgress();
			if (mItems == null || mItems.size() == 0) {
				mTvStatus.setText(R.string.status_error);
				Crouton.makeText(MainActivity.this, "Error when get data", Style.ALERT).show();
			}
		}
	});

	private ImageView refreshView;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ANSASettings.enterApp(this);
		UpdaterService.startServiceFromUI(this, false);
		
		setupImagePagerContent();
		
		//Rate and Changelog
		if (ANSASettings.canShowChangeLogDialog(this)) {
			new ChangeLogger(this).showDialog();
		} else if (ANSASettings.canShowRateAppDialog(this)) {
			new AppRater(this).showDialog();
		}

		//Ads
		if (ANSASettings.getNumOfLaunchApp(this) > 1) {
			initAds();
		}
	}

    @Override
    protected void onStart() {
    	super.onStart();
    	GATracker.startTracking(this);
    }
    @Override
    protected void onStop() {
    	super.onStop();
    	GATracker.stopTracking(this);
    }

    @Override
    protected void onDestroy() {
    	// Clears queued and showing Crouton messages so none stay tied to this activity once it is
    	// gone.
    	Crouton.cancelAllCroutons();
    	super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.d(TAG, "MainAct: onActivityResult: resultCode="+resultCode);
    	if (resultCode == RESULT_CHANGE_LANGUAGE) {
    		onResultSuccess(false);
    	}
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getSupportMenuInflater().inflate(R.menu.main_menu, menu);
	    return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_refresh:
            	GATracker.trackRefreshButton();
                startLoadingProgress(item);
                UpdaterService.startServiceFromUI(this, true); //Force to update
                break;
            case R.id.menu_settings:
                Intent settingsActivity = new Intent(this, SettingsActivity.class);
                startActivityForResult(settingsActivity, RESULT_CHANGE_LANGUAGE);
                break;
            case R.id.menu_about_app:
            	startActivity(new Intent(this, ANSAActivity.class));
            	break;
            default:
            	handled = super.onOptionsItemSelected(item);
            	break;
        }
        return handled;
	}

    @Override
    public void onBackPressed() {
    	if (ANSASettings.canShowMoreApps(this)) {
			new MoreApper(this, true).showDialog();
		} else {
			int numOfLaunchApp = ANSASettings.getNumOfLaunchApp(this);
			if (numOfLaunchApp % 3 == 0) {
		        if (airpush != null) {
		        	airpush.startSmartWallAd();
		        }
		        finish();
			} else {
				super.onBackPressed();
			}
		}
    }

	/**
	 * Reads the list for the cached country from the database and hands it to the adapter, which
	 * rebuilds every page, then moves the indicator to page 0. On the first launch, ads start 1500
	 * ms later because onCreate skipped them.
	 */
	private void onResultSuccess(boolean isFirstTime) {
		mItems = DbManager.getInstance(mContext).getBingItemList(MyApp.getCountry(mContext));
		mAdapter.updateNewItems(mItems);
		mIndicator.setCurrentItem(0);
		Log.d(TAG, "DataReceiver: onSuccess @lang="+MyApp.getCountry(mContext) + " @page=" + mPager.getCurrentItem());
		
		Crouton.makeText(this, "Update is successful", Style.INFO).show();
		
		// Check and init Ads
		if (ANSASettings.getNumOfLaunchApp(this) == 1) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					initAds();
				}
			}, 1500);
		}
	}

	private Airpush airpush;
	/**
	 * Ads are created only when a network is available. Otherwise airpush stays null, and
	 * onBackPressed skips the wall ad.
	 */
	private void initAds() {
		if (ANSAUtils.isNetworkAvailable(this)) {
			airpush = new Airpush(this);
			airpush.startPushNotification(false);
			airpush.startIconAd();
		}
	}
	
	/**
	 * One ImageView is inflated on first use and reused after that. Each call starts a fresh
	 * rotation and sets the view as the action view of the tapped item, which is remembered for
	 * stopLoadingProgress.
	 */
	private void startLoadingProgress(MenuItem item) {
		
		if (refreshView == null) {
			refreshView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.refresh_menuitem, null);
		}
		Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotateAnimation.setAnimationListener(rotateListener);
		refreshView.startAnimation(rotateAnimation);
		
		refreshItem = item;
		refreshItem.setActionView(refreshView);
	}

	/**
	 * The refreshView check covers results from runs not started from the menu, such as the
	 * startup run, before any spinner exists. refreshView and refreshItem are always set together.
	 */
	private void stopLoadingProgress() {
		if (refreshView != null) {
			refreshView.clearAnimation();
			refreshItem.setActionView(null);
		}
	}
    /**
     * Loads and starts a new rotation each time one ends, so the icon keeps spinning until
     * stopLoadingProgress clears it.
     */
    private Animation.AnimationListener rotateListener = new Animation.AnimationListener() {
		@Override public void onAnimationStart(Animation animation) {}
		@Override public void onAnimationRepeat(Animation animation) {}
		@Override
		public void onAnimationEnd(Animation animation) {
			Animation next = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
			next.setAnimationListener(this);
			refreshView.startAnimation(next);
		}
	};
	
	/**
	 * The list is read before the adapter is built so the first pages appear at once. setViewPager
	 * needs the pager to already have its adapter, so the order of those two calls matters.
	 */
	private void setupImagePagerContent() {
		mItems = DbManager.getInstance(this).getBingItemList(MyApp.getCountry(mContext));
		mTvStatus = (TextView) findViewById(R.id.status);
		
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mItems);
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (TitlePageIndicator)findViewById(R.id.indicator);
        
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);

        mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
            	// Remembers the selected page so onPagerImageClick opens the matching item.
            	mCurrentPage = position;
            }
        });
	}
	/**
	 * Opens the detail screen with the item at the last selected page, passed in the intent under
	 * C.TAG_BING_ITEM.
	 */
	public void onPagerImageClick(View v) {
		Intent detailView = new Intent(this, ImageDetail.class);
		detailView.putExtra(C.TAG_BING_ITEM, mItems.get(mCurrentPage));
		startActivity(detailView);
	}
	
    /**
     * The page count comes from mCount, which is fixed whenever a list is set. Changes to the list
     * therefore become visible only through updateNewItems or the constructor.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<BingItem> mItems;
        private int mCount;

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        public ImagePagerAdapter(FragmentManager fm, ArrayList<BingItem> items) {
            super(fm);
            mItems = items;
            if (mItems != null) {
            	mCount = mItems.size();
            } else {
            	mCount = 0;
            }
        }
        
        /**
         * A null list gives zero pages. notifyDataSetChanged, together with getItemPosition
         * returning POSITION_NONE, makes the pager drop and rebuild every page.
         */
        public void updateNewItems(ArrayList<BingItem> items) {
            mItems = items;
            if (mItems != null) {
            	mCount = mItems.size();
            } else {
            	mCount = 0;
            }
            Log.d(TAG, "Update ImagePagerAdapter with "+mCount + " items");
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
        	Log.d(TAG, "get Fragment "+position + " @title="+getPageTitle(position));
            // The pager asks only for positions below getCount, so mItems is non-null whenever
            // this runs.
            return MainImgFragment.newInstance(mItems.get(position));
        }

        @Override
        public int getCount() {
            return mCount;
        }

        /**
         * Pages are made again on every update, so a new list shows its own images and not the
         * old pages under new titles.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each page title is the item's formatted date.
            return mItems.get(position).formatDateString();
        }
    }

	/*****************
	 * Cycle of receiver 
	 */
	@Override
	protected void onPause() {
		// While paused, for example while settings are open, service results are not delivered
		// here. The reload after a settings change reads whatever the database holds at that time.
		unregisterReceiver(mReceiver);
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(mReceiver, DataReceiver.getIntentFilter());
	}
	
}
