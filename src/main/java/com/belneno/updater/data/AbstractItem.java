/*
 * Holds one record with an id, a date, a URL and content text, and converts it to and from a
 * database row, an Android Parcel and notification text. Column names come from the implemented
 * IDatabaseItemTag. A row is written either as ContentValues or as an INSERT OR REPLACE statement
 * whose placeholders follow the order of createSqlInsertOrReplaceArgs, and is read back by
 * createAbstractItemFromCursor.
 */
package com.belneno.updater.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class AbstractItem implements Parcelable, //
		Comparator<AbstractItem>, INotification, IDatabaseItemTag, IDatabaseQuery<AbstractItem>, INetworkTag
{
	public int		_id;
	public String	_date;
	public String	_url;
	public String	_content;


	/**
	 * Defaults are id -1 and empty strings, so no field starts out null.
	 */
	public AbstractItem()
	{
		super();
		
		_id = -1;
		_date = "";
		_url = "";
		_content = "";
	}


	public AbstractItem(int id, String date, String url, String content)
	{
		super();

		_id = id;
		_date = date;
		_url = url;
		_content = content;
	}
	
	
	/**
	 * The cursor must already sit on a row that holds all four item columns.
	 */
	public AbstractItem(Cursor c) 
	{
		super();
		createAbstractItemFromCursor(c);
	}


	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append(_id);
		sb.append(", ");
		sb.append(_date);
		sb.append(", ");
		sb.append(_content);

		return sb.toString();
	}


	/**
	 * Reads the fields in the order writeToParcel writes them (id, date, url, content); changing
	 * one order without the other mixes up the fields.
	 */
	public AbstractItem(Parcel in)
	{
		_id = in.readInt();
		_date = in.readString();
		_url = in.readString();
		_content = in.readString();
	}


	@Override
	public int describeContents()
	{
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(_id);
		dest.writeString(_date);
		dest.writeString(_url);
		dest.writeString(_content);
	}


	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		@Override
		public AbstractItem createFromParcel(Parcel in)
		{
			return new AbstractItem(in);
		}


		@Override
		public AbstractItem[] newArray(int size)
		{
			return new AbstractItem[size];
		}
	};


	@Override
	public String getNotificationTitle()
	{
		return _date;
	}


	@Override
	public String getNotificationContent()
	{
		return _content;
	}


	@Override
	public int compare(AbstractItem src, AbstractItem dest)
	{
		return 0;
	}


	@Override
	public ContentValues createItemCV()
	{
		ContentValues cv = new ContentValues();

		// The id is included, so the row is written with this item's own id.
		cv.put(C_ID, _id);
		cv.put(C_DATE, _date);
		cv.put(C_URL, _url);
		cv.put(C_CONTENT, _content);

		return cv;
	}


	@Override
	public String createSqlInsertOrReplace()
	{
		return createSqlInsertOrReplace("");
	}


	@Override
	public String createSqlInsertOrReplace(String lang)
	{
		// The suffix is appended to the base table name, so lang "EN" gives table AbstractItemEN;
		// the four placeholders are bound in the order of createSqlInsertOrReplaceArgs.
		return "INSERT OR REPLACE INTO " + C_TABLE + lang + " ("+C_ID+","+C_DATE+","+C_URL+","+C_CONTENT+") VALUES (?,?,?,?)";
	}


	@Override
	public String[] createSqlInsertOrReplaceArgs()
	{
		// Every value is bound as a string, so an id of 42 becomes "42".
		return new String[] { _id + "", _date, _url, _content };
	}


	@Override
	public void createAbstractItemFromCursor(Cursor c) 
	{
		_id = c.getInt( c.getColumnIndex( C_ID ) );
		_date = c.getString( c.getColumnIndex( C_DATE ) );		
		_url = c.getString( c.getColumnIndex( C_URL ) );		
		_content = c.getString( c.getColumnIndex( C_CONTENT ) );		
	}
}
