/*
 * Column names for the item table, and a base table name that a language suffix extends.
 */
package com.belneno.updater.data;

public interface IDatabaseItemTag
{
	public static final String C_TABLE = "AbstractItem";

	public static final String C_ID = "_id";
	public static final String C_DATE = "_date";
	public static final String C_URL = "_url";
	public static final String C_CONTENT= "_content";
}
