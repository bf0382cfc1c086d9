/*
 * Holds Intent extra keys, each prefixed with the app package so they do not clash with extras
 * from other code.
 */
package com.belneno.bingdaily;

public class C {
	private static final String PACKAGE = "com.belneno.bingdaily";
	
	public static final String TAG_LIST_ITEMS= PACKAGE + ".extra.list.items";
	public static final String TAG_LIST_CURRENT_INDEX = PACKAGE+ ".extra.list.current.index";
	public static final String TAG_BING_ITEM = PACKAGE + ".extra.bing.item";

}
