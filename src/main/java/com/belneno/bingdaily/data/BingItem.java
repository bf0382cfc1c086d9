package com.belneno.bingdaily.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.belneno.updater.data.IDatabaseQuery;
import com.belneno.updater.data.INotification;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BingItem  implements IDatabaseBingTag, IDatabaseQuery<BingItem>, Comparable<BingItem>, Parcelable, IBingXMLTag, INotification
{	
	public  static final String IMAGE_PREFIX = "http://www.bing.com";
	
	public BingItem()
	{
		_id = -1;
		_url = "";
		_copyright = "";
		_copyrightSrc = "";
	}
	
	public BingItem(int id, String url, String copyright, String copyrightSrc)
	{
		_id = id;
		_url = url;
		_copyright = copyright;
		_copyrightSrc = copyrightSrc;
	}

	public BingItem(Cursor c)
	{
		createAbstractItemFromCursor(c);
	}
	
	public String toString()
	{
		return _id + ", " + _url + ", " + _copyright;
	}
	
	public String getShortFileName(boolean addDate)
	{	
		// Keeps the text before the first "(" and cuts it to 30 characters; "Lake View (© X)"
		// becomes "Lake View ", trailing space included.
		int firstIndex = _copyright.indexOf("(");
		// Without a "(" the whole copyright text is used
		String shortStr = firstIndex < 0 ? _copyright : _copyright.substring(0, firstIndex);
		if(shortStr.length() > 30)
			shortStr = shortStr.substring(0, 30);
		
		if(addDate)
			return _id + "_" + shortStr;
		else
			return shortStr;
	}
	
	private Date getDate()
	{
		// Splits the id as yyyymmdd: 20130512 gives year 2013, month 5, day 12. Month is reduced
		// by one because Calendar months start at zero. Hour and minute stay at the current time.
		int year = _id/10000;
		int month = (_id - 10000*year)/100;
		int date = _id - 10000*year - month*100;
		
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month-1);
		cal.set(Calendar.DAY_OF_MONTH, date);
		return cal.getTime();
	}
	
	public String formatDateString()
	{
		Date date = getDate();
		// Pattern "MMM dd, yyyy" gives e.g. "May 12, 2013" in an English locale.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
		return sdf.format(date);
	}
	
	public String formatDateString(Locale locale)
	{
		Date date = getDate();
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", locale);
		return sdf.format(date);
	}

	public int		   _id;
	public String      _url;
	public String      _copyright;
	public String      _copyrightSrc;

	public void setUrl(String url) {
		// A relative path such as "/az/a.jpg" gets the host prefix; a url that already starts with
		// it is kept as is.
		if(!url.startsWith(IMAGE_PREFIX)) 
		{
			_url = IMAGE_PREFIX + url;
		}
		else
		{
			_url = url;
		}
	    	
	}
	
	
	@Override
	public ContentValues createItemCV()
	{
		ContentValues values = new ContentValues(); 
		values.put(C_ID, _id);  
		values.put(C_URL, _url); 
		values.put(C_COPYRIGHT, _copyright); 
		values.put(C_COPYRIGHT_SRC, _copyrightSrc);
		
		return values; 
	}
	
	@Override
	public String createSqlInsertOrReplace()
	{
		return createSqlInsertOrReplace("");
	}
	
	@Override
	public String createSqlInsertOrReplace(String lang)
	{
		// The lang text is appended to the table name, so "" targets BingItem itself; the four "?"
		// placeholders line up with createSqlInsertOrReplaceArgs.
		return "INSERT OR REPLACE INTO " + C_TABLE + lang +
				" (" + C_ID + "," + C_URL + "," + C_COPYRIGHT + "," + C_COPYRIGHT_SRC +
				") VALUES (?,?,?,?)";
	}
	
	@Override
	public String[] createSqlInsertOrReplaceArgs()
	{
		// The order must match the column list in the SQL; the id is turned into a string for
		// binding.
		return new String[] { 
				_id + "", _url, _copyright, _copyrightSrc
		};
	}
	
	@Override
	public void createAbstractItemFromCursor(Cursor c)
	{
		// The cursor must already be on a row that has all four columns.
		_id = c.getInt(c.getColumnIndex(C_ID));
		_url = c.getString(c.getColumnIndex(C_URL));
		_copyright = c.getString(c.getColumnIndex(C_COPYRIGHT));
		_copyrightSrc = c.getString(c.getColumnIndex(C_COPYRIGHT_SRC));
	}
	
	public BingItem(Parcel in)
	{
		// Reads in the same order writeToParcel writes.
		_id = in.readInt();
		_url = in.readString();
		_copyright = in.readString();
		_copyrightSrc = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeString(_url);
		dest.writeString(_copyright);
		dest.writeString(_copyrightSrc);
	}

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public BingItem createFromParcel(Parcel in) {
                return new BingItem(in);
            }

            public BingItem[] newArray(int size) {
                return new BingItem[size];
            }
        }; 
	
	@Override
	public String getNotificationTitle()
	{
		return "Today Bing wallpaper";
	}
	
	@Override
	public String getNotificationContent()
	{
		return _copyright;
	}

	@Override
	public int compareTo(BingItem another) {
		// Explicit comparisons instead of subtraction, so the result cannot overflow.
		return _id<another._id ? -1 : (_id>another._id ? 1 : 0);
	}
}
