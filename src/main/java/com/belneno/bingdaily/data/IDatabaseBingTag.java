/*
 * Column and table names for stored wallpaper entries, plus a limit constant of 30 for item
 * selects.
 */
package com.belneno.bingdaily.data;

public interface IDatabaseBingTag
{
	public static final String C_ID = "_id";
	public static final String C_URL = "_url";
	public static final String C_DATE = "_date";
	public static final String C_COPYRIGHT = "_copyright";
	public static final String C_COPYRIGHT_SRC = "_copyrightSrc";
	
	public static final String C_TABLE = "BingItem";
	
	public static final int SQL_MAX_ITEM_SELECT = 30;
}
