/*
 * Opens the app's database AppDb at version 1, which SQLiteAssetHelper copies from the packaged
 * assets on first use.
 */
package com.belneno.updater.data;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DbHelper extends SQLiteAssetHelper
{
	private static final String DATABASE_NAME = "AppDb";
	private static final int DATABASE_VERSION = 1;
		

	public DbHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		setForcedUpgradeVersion(1);
	}
}
