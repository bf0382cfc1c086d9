/*
 * Contract for items that produce insert values or a parameterized INSERT OR REPLACE, and refill
 * themselves from a cursor row.
 */
package com.belneno.updater.data;

import android.content.ContentValues;
import android.database.Cursor;

public interface IDatabaseQuery<T>
{
	ContentValues createItemCV();
	String createSqlInsertOrReplace();
	String createSqlInsertOrReplace(String lang);
	String[] createSqlInsertOrReplaceArgs();

	void createAbstractItemFromCursor(Cursor c);
}
