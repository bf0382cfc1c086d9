/*
 * Feed element names and a base site address, shared as constants.
 */
package com.belneno.updater.data;

public interface INetworkTag
{
	String URL_PREFIX = "http://www.bing.com";
	
	String TAG_IMAGES = "images";
	String TAG_ITEM = "image";
	String TAG_STARTDATE = "startdate";
	String TAG_URL = "url";
	String TAG_CONTENT = "copyright";	
}
