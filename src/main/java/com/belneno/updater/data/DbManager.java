/*
 * Keeps one open, writable connection to the asset-based database and runs the Bing item queries
 * on it. getInstance creates and opens the shared instance on first use, and close tears it down
 * so the next getInstance reopens it. insertBingItem, the two readers and clearBingData use the
 * table "BingItem" plus a language suffix, giving each language its own table. The caller drives
 * transactions in the order startTransaction, setSuccessfullTransaction, endTransaction;
 * exceptions from these three are printed and swallowed.
 */
package com.belneno.updater.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belneno.bingdaily.data.BingItem;
import com.belneno.bingdaily.data.IDatabaseBingTag;

import java.util.ArrayList;

public class DbManager
{
	public static final String TAG = "DbManager";

	private static DbManager sInstance = null;

	private DbHelper dbHelper = null;
	private SQLiteDatabase db = null;


	/**
	 * Any construction replaces the shared instance, even one made outside getInstance.
	 */
	public DbManager()
	{
		super();
		sInstance = this;
	}


	/**
	 * Repeated calls reuse the existing helper and connection.
	 */
	public synchronized void initDbManager(Context context)
	{
		if (dbHelper == null)
		{
			dbHelper = new DbHelper(context);
		}
		if (db == null)
		{
			db = dbHelper.getWritableDatabase();

			db.setLockingEnabled(false);
		}
	}


	public static DbManager getInstance(Context context)
	{
		if (sInstance == null)
		{
			sInstance = new DbManager();
			sInstance.initDbManager(context);
		}

		return sInstance;
	}


	/**
	 * Also clears the shared instance, so the next getInstance builds and opens a new manager.
	 */
	public void close() throws Exception
	{
		if (db != null)
		{
			db.close();
			db = null;
		}
		if (dbHelper != null)
		{
			dbHelper.close();
			dbHelper = null;
		}

		sInstance = null;
	}


	public void startTransaction()
	{
		try
		{
			if (db.inTransaction())
			{
				Log.d(TAG, "db in transaction");
			}

			db.beginTransaction();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public void setSuccessfullTransaction()
	{
		try
		{
			db.setTransactionSuccessful();
			Log.d(TAG, "sucess");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public void endTransaction()
	{
		try
		{
			db.endTransaction();
			Log.d(TAG, "end");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public long insertBingItem(BingItem item, String lang) 
	{
		ContentValues cv = item.createItemCV();
		String table = "BingItem" + lang;
		// Returns the new row id, or -1 when SQLiteDatabase.insert fails.
		long id = db.insert(table, null, cv);

		return id;
	}
	
	
	public BingItem getLatestItem(String lang)
	{
		BingItem item = null;
		String table = "BingItem" + lang;
		// The highest _id is taken as the latest row; the result is null when the table is empty.
		String sql = "Select * from " + table + " ORDER BY " + IDatabaseItemTag.C_ID  + " DESC " + " LIMIT 1";
		
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToFirst())
		{
			item = new BingItem(c);
		}

		if (c != null && !c.isClosed())
		{
			c.close();
		}

		return item;
	}


	public ArrayList<BingItem> getBingItemList(String lang)
	{
		ArrayList<BingItem> items = null;

		String table = "BingItem" + lang;
		// Rows come newest id first, capped at SQL_MAX_ITEM_SELECT; an empty table yields null,
		// not an empty list.
		String sql = "Select * from " + table + " ORDER BY " + IDatabaseItemTag.C_ID + " DESC " + " LIMIT " + IDatabaseBingTag.SQL_MAX_ITEM_SELECT;

		Cursor c = db.rawQuery(sql, null);

		if (c.moveToFirst())
		{
			items = new ArrayList<BingItem>();
			do
			{
				BingItem item = new BingItem(c);
				items.add(item);
			}
			while(c.moveToNext());
		}

		if (c != null && !c.isClosed())
		{
			c.close();
		}

		Log.d(TAG, "getBingItemList @lang=" + lang + " has " + (items != null ? items.size() : " NULL") + " items");
		return items;
	}


	public void insertOrReplaceAbstractItem(BingItem item)
	{
		String sql = item.createSqlInsertOrReplace();
		String[] args = item.createSqlInsertOrReplaceArgs();

		db.execSQL(sql, args);
	}


	public void insertOrReplaceAbstractItem(BingItem item, String lang)
	{
		// The statement text comes from the item, so the table it targets depends on that item's
		// createSqlInsertOrReplace(lang).
		String sql = item.createSqlInsertOrReplace(lang);
		String[] args = item.createSqlInsertOrReplaceArgs();

		db.execSQL(sql, args);
	}


	public void insertOrReplaceBingItemList(ArrayList<BingItem> items)
	{
		// An empty suffix keeps the item's own table name, the plain "BingItem" table.
		insertOrReplaceBingItemList(items, "");
	}


	public void insertOrReplaceBingItemList(ArrayList<BingItem> items, String lang)
	{
		// A null list is ignored, and each item runs as its own statement.
		if (items != null)
		{
			for (BingItem bingItem : items)
			{
				insertOrReplaceAbstractItem(bingItem, lang);
			}
		}
	}

	
	public void clearBingData(String lang)
	{
		String table = "BingItem" + lang;
		// A null where clause deletes every row in that language's table.
		db.delete(table, null, null);
	}


}
