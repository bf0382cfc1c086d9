/*
 * Shows a one-time country picker the first time the app runs, and otherwise jumps straight to
 * MainActivity without drawing any layout. Each click on a country row saves its position right
 * away, so there is no separate confirm step. The continue action starts MainActivity and closes
 * this screen. Analytics tracking is started in onStart and stopped in onStop.
 */
package com.belneno.bingdaily;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockActivity;
import com.belneno.ansa.helper.ANSASettings;
import com.belneno.ansa.helper.GATracker;

import org.holoeverywhere.ArrayAdapter;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class SplashSetting extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A launch count above zero means the picker is skipped; onContinueClick can take null
		// because it never reads its view argument.
		if (ANSASettings.getNumOfLaunchApp(this) > 0) {
			// This is not the first time user launch the app
			onContinueClick(null);
		} else {
			setContentView(R.layout.splash_setting_screen);
			addContent();
		}
	}

	public void onContinueClick(View v) {

		Intent intent = new Intent(this, MainActivity.class);
		this.startActivity(intent);
		// Finishing here removes this screen, so Back from MainActivity does not come back to the
		// picker.
		this.finish();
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

	private void addContent() {
		TextView tvDesc = (TextView) findViewById(R.id.desc);
		tvDesc.setText(Html.fromHtml(getResources().getString(
				R.string.splash_setting_desc)));

		// The saved index picks the checked row, so it must be a valid position in
		// arr_countries_name.
		int selectedPos = SettingsUtils.getSavedLangIndex(this);

		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		String[] countries = getResources().getStringArray(
				R.array.arr_countries_name);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout._simple_list_item_single_choice, countries);
		listview.setAdapter(adapter);

		// Set default country
		listview.setItemChecked(selectedPos, true);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
				
				// The clicked position indexes arr_countries_shortcode, so this array must match
				// arr_countries_name in order and length; for example, row 2 maps to the shortcode
				// at index 2.
				String[] arrCountries = getResources().getStringArray(R.array.arr_countries_shortcode);
				
				final String newCountry = arrCountries[position];
				
				// Track change country event
				GATracker.trackChangeCountry(newCountry);
				
				// Save the change
				SettingsUtils.saveLanguageIndex(SplashSetting.this, position);
            }

		});
	}
}
