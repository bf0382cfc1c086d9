package com.belneno.bingdaily.data;

public interface IBingXMLTag
{
	/**
	 * Same host as BingItem.IMAGE_PREFIX. The TAG_ constants are element names in the Bing image
	 * feed XML.
	 */
	public static final String URL_PREFIX = "http://www.bing.com";

	public static final String TAG_ITEM = "image";
		
	public static final String TAG_STARTDATE = "startdate"; 
	public static final String TAG_URL = "url"; 
	public static final String TAG_COPYRIGHT = "copyright";
	public static final String TAG_COPYRIGHT_SRC = "copyrightsource";
	
	public static final String  TAG_IMAGES = "images";
}
