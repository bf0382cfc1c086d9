/*
 * Demonstrates the updater from one screen. On create it warns when offline, starts the update
 * service with a false flag, restores the update-rate spinner, shows the stored last tweet and
 * update time, and binds the wifi-only checkbox. A DataReceiver is registered only between
 * onResume and onPause. When it reports success, the screen reloads the stored content, and when
 * it reports failure, it shows a toast. The Update button starts the service again with a true
 * flag. All settings are read and written through UpdaterSettings.
 */
package com.belneno.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belneno.bingdaily.R;
import com.belneno.updater.misc.NetworkHelper;
import com.belneno.updater.service.DataReceiver;
import com.belneno.updater.service.UpdaterService;
import com.belneno.updater.service.UpdaterSettings;

import java.util.Date;

/**
 * Below is the sample code to use updater api
 */
public class SampleActivity extends Activity implements AdapterView.OnItemSelectedListener {
	/**
	 * Lets the anonymous receiver callbacks build toasts with this activity without qualifying it.
	 */
	private final Context mContext = this;

	/**
	 * Mirrors the spinner position so that selecting the same position again saves nothing.
	 */
	private int mSelectedUpdateRateIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updater_main);

		// You can call startService from anywhere you want to update the
		// content
		showNetworkErrorDialog();
		UpdaterService.startServiceFromUI(this, false);
		setupSpinnerRate();
		updateTweetContent();
		updateCheckboxWifi();
	}

	/**
	 * Built when the activity is created, so it exists before onResume registers it. Results that
	 * arrive while the activity is paused are not seen.
	 */
	private DataReceiver mReceiver = new DataReceiver(new DataReceiver.Receiver() {

		@Override
		public void onSuccess(Bundle resultData) {

			Toast.makeText(mContext, "Getting data is done", Toast.LENGTH_SHORT)
					.show();
			updateTweetContent();
		}

		@Override
		public void onFailure(Exception e) {
			Toast.makeText(mContext, "Error when get data", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onStartService() {

		}

		@Override
		public void onSuccessNothing() {

		}

		@Override
		public void onPreCheckFailed(int errorCode, boolean forceUpdate) {

		}
	});

	@Override
	protected void onPause() {
		// Must pair with the registration in onResume, or the receiver would stay registered after
		// the activity leaves the foreground.
		unregisterReceiver(mReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		registerReceiver(mReceiver, DataReceiver.getIntentFilter());
	}

	private void showNetworkErrorDialog() {
		// The dialog appears only when there is no connection; Cancel just closes it.
		if (!NetworkHelper.isConnected(this)) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setIcon(android.R.drawable.ic_dialog_alert);
			alert.setTitle("No network");
			alert.setMessage("Please enable your network connection in order to get update");

			alert.setPositiveButton("Open Wifi",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							NetworkHelper.openWifiSettings(SampleActivity.this);
						}
					});

			alert.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					});

			AlertDialog dlgNotice = alert.create();
			dlgNotice.show();
		}
	}

	private void updateCheckboxWifi() {
		boolean isWifiCheck = UpdaterSettings.getDownloadOnlyOnWifi(this);
		CheckBox chkWifi = (CheckBox) findViewById(R.id.chkWifi);
		chkWifi.setChecked(isWifiCheck);
		chkWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				UpdaterSettings.setDownloadOnlyOnWifi(SampleActivity.this,
						isChecked);
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public void onUpdateClick(View v) {
		UpdaterService.startServiceFromUI(this, true);
	}

	private void updateTweetContent() {
		TextView tvTweet = (TextView) findViewById(R.id.tweet_content);
		TextView tvUpdateTime = (TextView) findViewById(R.id.update_time);

		// Get last tweet and update
		String tweetContent = UpdaterSettings.getLastTweet(this);
		// An empty stored tweet means nothing has been saved yet, so a placeholder string is shown
		// instead.
		if (tweetContent.equals("")) {
			tvTweet.setText(R.string.updater_no_tweet);
		} else {
			tvTweet.setText(tweetContent);
		}

		// Update time
		Date lastUpdate = UpdaterSettings.getLastUpdateTime(this, "USA");
		if (lastUpdate != null) {
			String date_time = lastUpdate.toLocaleString();
			// The date is passed in with a leading newline so it sits on its own line under the
			// label text.
			String str = String.format(getResources().getString(
					R.string.updater_last_update_time), "\n" + date_time);
			tvUpdateTime.setText(str);
		}
	}

	private void setupSpinnerRate() {

		Spinner spin = (Spinner) findViewById(R.id.spinner_rate);
		spin.setOnItemSelectedListener(this);
		spin.setPromptId(R.string.updater_my_settings_update_rate);
		String[] updateRateData = getResources().getStringArray(
				R.array.updater_update_rates);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, updateRateData);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(adapter);

		// The field is set before setSelection, so the selection callback that follows matches it
		// and writes nothing.
		mSelectedUpdateRateIndex = UpdaterSettings
				.getLastUpdateTimeIndex(this);
		spin.setSelection(mSelectedUpdateRateIndex);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		if (mSelectedUpdateRateIndex != pos) {
			// The values array runs parallel to the label array; for example, position 2 reads the
			// value at index 2, which the log reports as minutes.
			int newUpdateRate = getResources().getIntArray(
					R.array.updater_update_rate_values)[pos];

			mSelectedUpdateRateIndex = pos;

			// Save new data
			UpdaterSettings.setLastUpdateTimeIndex(this,
					mSelectedUpdateRateIndex);
			UpdaterSettings.setUpdateRate(this, newUpdateRate);

			Log.d("Updater", "Set update rate at " + newUpdateRate + " minutes");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
