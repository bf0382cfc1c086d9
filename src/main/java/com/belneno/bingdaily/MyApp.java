/*
 * Turns on ACRA crash reporting at application start and caches the saved country short code and
 * country code in static fields. Each getter reads SettingsUtils once and then returns the cached
 * value, until resetLang clears both so the next call reads the newly saved choice.
 */
package com.belneno.bingdaily;

import android.content.Context;
import android.util.Log;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.holoeverywhere.app.Application;

@ReportsCrashes(formKey="YOUR_ACRA_FORM_KEY")
public class MyApp extends Application {
	
	private static String sCountry = null;
	private static String sLangCountry = null;

	@Override
	public void onCreate() {
		super.onCreate();

		ACRA.init(this);
	}
	
	/**
	 * The cache lives as long as the process and stays unchanged across activity restarts until
	 * resetLang is called.
	 */
	public static String getCountry(Context context) {
		if (sCountry == null) {
			sCountry = SettingsUtils.getSavedCountry(context);
		}
		Log.d("MyApp", "Lang="+sCountry);
		return sCountry;
	}
	
	public static String getLangCountry(Context context) {
		if (sLangCountry == null) {
			sLangCountry = SettingsUtils.getSavedLangCountry(context);
		}
		Log.d("MyApp", "sLangCountry="+sLangCountry);
		return sLangCountry;
	}
	
	public static void resetLang() {
		sCountry = null;
		sLangCountry = null;
	}
}
