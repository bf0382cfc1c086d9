/*
 * Settings screen with two rows built by SettingsUtils: a country picker and an auto-wallpaper
 * checkbox. Confirming a different country starts a forced update and sets mHasChangeLang. That
 * flag is kept across recreation and turned into RESULT_CHANGE_LANGUAGE on back or up, so
 * MainActivity reloads its list.
 */
package com.belneno.bingdaily;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.belneno.ansa.helper.GATracker;
import com.belneno.updater.service.UpdaterService;

public class SettingsActivity extends SherlockActivity {
	/**
	 * Only ever set to true; once set, any exit through up or back reports the change.
	 */
	private boolean mHasChangeLang = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mHasChangeLang = savedInstanceState.getBoolean("mHasChangeLang", false);
		}
		setContentView(R.layout.preference_screen);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		addSettings();
		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate, so a rotation keeps a confirmed country change.
		outState.putBoolean("mHasChangeLang", mHasChangeLang);
		super.onSaveInstanceState(outState);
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
	
	/**
	 * Removes existing views first so a repeated call does not duplicate rows. The country row is
	 * added first, then a divider, then the checkbox.
	 */
	private void addSettings() {
		LinearLayout holder = (LinearLayout) findViewById(R.id.holder);
		holder.removeAllViews();

		//--language
		SettingsUtils.OnAfterListSetting listener = new SettingsUtils.OnAfterListSetting() {
			@Override
			public void onSettingDone(int newPos) {
				UpdaterService.startServiceFromUI(SettingsActivity.this, true); //Force to update
				mHasChangeLang = true;
			}
		};
		View row = SettingsUtils.createRowListView(this, holder,
				R.string.pref_country_title,
				R.array.arr_countries_name, 
				R.array.arr_countries_code,
				listener);
		holder.addView(row);

		//--auto set wallpaper
		holder.addView(SettingsUtils.createDivider(this, holder));
		// The listener is empty because createRowCheckbox already saves the value itself.
		holder.addView(SettingsUtils.createRowCheckbox(this, holder,
				SettingsUtils.isAutoSetWallpaper(this),
				R.string.pref_auto_set_wallpaper_title,
				new SettingsUtils.OnAfterCheckSetting() {
					@Override
					public void onSettingDone(boolean isChecked) {}
				}));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // setResult must come before finish for MainActivity to receive the code.
                if (mHasChangeLang) {
                	Log.d("Sett", "onBack: RESULT_CHANGE_LANGUAGE");
                	setResult(MainActivity.RESULT_CHANGE_LANGUAGE);
                }
                finish();
                break;
            default:
            	handled = super.onOptionsItemSelected(item);
            	break;
        }
        return handled;
	}
	@Override
	public void onBackPressed() {
    	// setResult is called before super.onBackPressed, which finishes the activity.
    	if (mHasChangeLang) {
        	Log.d("Sett", "onBack: RESULT_CHANGE_LANGUAGE");
        	setResult(MainActivity.RESULT_CHANGE_LANGUAGE);
    	}
		super.onBackPressed();
	}

    
	
}
