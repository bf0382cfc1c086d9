/*
 * Builds settings rows as views and wraps the default SharedPreferences behind them. The country
 * choice is stored as one index into parallel resource arrays: display names, codes and short
 * codes. When no index has been saved yet, it is guessed by matching the device locale's
 * three-letter country against the short codes. The list row's dialog saves a new index, clears
 * MyApp's cache and notifies its listener; the checkbox row saves the auto-wallpaper flag.
 */
package com.belneno.bingdaily;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.belneno.ansa.helper.GATracker;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.TextView;

public class SettingsUtils {
	
	// Settings
	private static final String SETT_KEY_AUTO_SET_WALLPAPER = "Setting.wallpaper.autoset";
	/**
	 * Used as a prefix: for lang x the key becomes "Setting.wallpaper.autoset.id.x", so each
	 * language keeps its own id.
	 */
	private static final String SETT_KEY_LAST_WALLPAPER_ID = "Setting.wallpaper.autoset.id";
	private static final boolean SETT_DEFAULT_AUTO_SET_WALLPAPER = false;

	private static final String SETT_KEY_LANGUAGE_INDEX = "Setting.lang.index";
	private static final int SETT_DEFAULT_LANGUAGE_INDEX = 0;
	
	public static View createDivider(final Context context, final ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.row_divider, parent, false);
	}
	
	public static interface OnAfterCheckSetting {
		/**
		 * Called after the checkbox setting has been saved.
		 */
		void onSettingDone(boolean isChecked);
	}
	/**
	 * Whatever title is passed, this row always reads and writes the auto-wallpaper preference.
	 * The listener is called after the save, with the checkbox state read from chk.
	 */
	public static View createRowCheckbox(final Context context, 
			final ViewGroup parent, final boolean isChecked, 
			final int resString, 
			final OnAfterCheckSetting listener) {
		View v = LayoutInflater.from(context).inflate(R.layout.setting_row_checkbox, parent, false);
		final CheckBox chk = (CheckBox) v.findViewById(R.id.checkbox);
		chk.setChecked(isChecked);
		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean _isChecked) {
				setAutoSetWallpaper(context, chk.isChecked());
				listener.onSettingDone(chk.isChecked());
				Log.d("SettingUtils", "SetWall: " + chk.isChecked());
			}
		});
		TextView tv = (TextView) v.findViewById(R.id.textview);
		tv.setText(resString);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chk.toggle();
				setAutoSetWallpaper(context, chk.isChecked());
				listener.onSettingDone(chk.isChecked());
				Log.d("SettingUtils", "SetWall: " + chk.isChecked());
			}
		});
		return v;
	}
	
	public static interface OnAfterListSetting {
		/**
		 * Called after a new list item has been selected and saved.
		 * @param newPos the new position of selected item
		 */
		void onSettingDone(int newPos);
	}
	/**
	 * Shows the display name at the saved index, throwing a RuntimeException when that index falls
	 * outside the name array. The dialog rereads the saved index on each click, so it reflects
	 * choices made since the row was built.
	 */
	public static View createRowListView(final Context context, 
			final ViewGroup parent, final int titleRes, 
			final int _arrValDesc, 
			final int _arrVal, 
			final OnAfterListSetting listener) {
		
		//-Init
		View v = LayoutInflater.from(context).inflate(R.layout.setting_row_two_lines, parent, false);
		
		TextView tvTitle = (TextView) v.findViewById(R.id.row_tv1);
		tvTitle.setText(titleRes);
		
		final String[] arrValDesc = context.getResources().getStringArray(_arrValDesc);
		int selectedPos = getSavedLangIndex(context);
		if (selectedPos < 0 || selectedPos >= arrValDesc.length) {
			throw new RuntimeException("Selected position = " + selectedPos + " is invalid");
		}
		final TextView tvDesc = (TextView) v.findViewById(R.id.row_tv2);
		tvDesc.setText(arrValDesc[selectedPos]);

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int selectedPos = getSavedLangIndex(context);
				AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle(titleRes);
				// With a null listener, tapping an entry only moves the check mark; the choice is
				// read when OK is pressed.
				builder.setSingleChoiceItems(arrValDesc, selectedPos, null);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        int newSelectedPosition = ((AlertDialog) dialog)
                                .getListView().getCheckedItemPosition();
                        Log.d("Sett", "OnList : prevSelect="+ selectedPos + " newSelect="+newSelectedPosition);
                        // Confirming the same position changes nothing. Otherwise the index is
                        // saved before MyApp.resetLang, so any later MyApp getter, such as
                        // MainActivity's reload, reads the new country before the listener runs.
                        if (newSelectedPosition != selectedPos) {
                        	tvDesc.setText(arrValDesc[newSelectedPosition]);
                    		//Save
                    		saveLanguageIndex(context, newSelectedPosition);
                    		//reset
                    		MyApp.resetLang();
                    		
                    		//track 
                    		String[] arrCountries = context.getResources().getStringArray(R.array.arr_countries_shortcode);
                    		// Indexed with the same position as the name array, so the arrays must
                    		// stay parallel.
                    		String newCountry =arrCountries[newSelectedPosition];
                    		GATracker.trackChangeCountry(newCountry);
                    		//done
                    		listener.onSettingDone(newSelectedPosition);
                        }
                    }
                });
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		predictUserCountry(context);
		return v;
		
	}
	
	/**
	 * Returns the first index from 1 upward whose short code equals the locale's three-letter
	 * country, or 0 when none match. Index 0 is therefore only ever a fallback.
	 * Locale.getISO3Country throws MissingResourceException when the locale has no three-letter
	 * country code.
	 */
	private static final int predictUserCountry(Context context) {
		String iso3Country = context.getResources().getConfiguration().locale.getISO3Country();
		Log.d("SettingUtils", "predictUserCountry: " + iso3Country);
		int selectedId = 0;
		String[] arrISO3 = context.getResources().getStringArray(R.array.arr_countries_shortcode);
		for (int i = 1; i < arrISO3.length; i++) {
			if (iso3Country.equals(arrISO3[i])) {
				selectedId = i;
				break;
			}
		}
		return selectedId;
	}
	
	//Wallpaper
	public static boolean isAutoSetWallpaper(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getBoolean(SETT_KEY_AUTO_SET_WALLPAPER, SETT_DEFAULT_AUTO_SET_WALLPAPER);
	}
	/**
	 * commit writes synchronously before returning.
	 */
	public static void setAutoSetWallpaper(Context context, boolean newVal) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit().putBoolean(SETT_KEY_AUTO_SET_WALLPAPER, newVal)
			.commit();
	}
	/**
	 * Returns 0 when nothing has been stored for that language.
	 */
	public static int getLastWallpaperId(Context context, String lang) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getInt(SETT_KEY_LAST_WALLPAPER_ID+"."+lang, 0);
	}
	public static void setLastWallpaperId(Context context, String lang, int id) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit().putInt(SETT_KEY_LAST_WALLPAPER_ID+"."+lang,id)
			.commit();
	}
	
	/**
	 * Maps the saved index through the short-code array, while getSavedLangCountry maps it through
	 * the code array. The index must be in range for both.
	 */
	public static String getSavedCountry(Context context) {
		int index = getSavedLangIndex(context);
		return context.getResources().getStringArray(R.array.arr_countries_shortcode)[index];
	}
 	public static String getSavedLangCountry(Context context) {
		int index = getSavedLangIndex(context);
		return context.getResources().getStringArray(R.array.arr_countries_code)[index];
	}
 	
	//Lang
	public static int getSavedLangIndex(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		int defaultIndex = SETT_DEFAULT_LANGUAGE_INDEX;
		if (!pref.contains(SETT_KEY_LANGUAGE_INDEX)) {
			defaultIndex = predictUserCountry(context);
		}
		return pref.getInt(SETT_KEY_LANGUAGE_INDEX, defaultIndex);
	}
	/**
	 * Stores the index without a range check; the dialog passes positions taken from the name
	 * array.
	 */
	public static void saveLanguageIndex(Context context, int newIndex) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit().putInt(SETT_KEY_LANGUAGE_INDEX, newIndex)
		.commit();
	}

}
