/*
 * Collects BingItem objects from an XML image archive as a SAX content handler: an images element
 * opens a new list, each image element starts an item that is appended when it closes, and child
 * element text is buffered and written into the current item when that child ends.
 */
package com.belneno.updater.net;

import android.util.Log;

import com.belneno.bingdaily.data.BingItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSHandler extends DefaultHandler{
	private BingItem mCurrentItem = null;
	private ArrayList<BingItem> mItemList = null;
	StringBuffer chars = new StringBuffer();

	public ArrayList<BingItem> getItemList() {
		return this.mItemList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes atts) {
		if (localName.equalsIgnoreCase("images")) {
			mItemList = new ArrayList<BingItem>();
		} else if (localName.equalsIgnoreCase("image")) {
			mCurrentItem = new BingItem();
		}
		// Resetting at every start tag means each field receives only the text gathered since its
		// own element opened.
		chars = new StringBuffer();
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("images")) {
			// nothing to do when the root element closes
		} else if (localName.equalsIgnoreCase("image")) {
			// Assumes an images element opened earlier, since the list exists only after that.
			mItemList.add(mCurrentItem);
		} else if (localName.equalsIgnoreCase("startdate")) {
			String strId = chars.toString();
			try {
				// Non-numeric text is logged and leaves _id as it was, and parsing continues.
				mCurrentItem._id = Integer.valueOf(strId);
			} catch (NumberFormatException e) {
				Log.e("RSSHandler", "Cannot parse " + strId + " as Integer");
				e.printStackTrace();
			}
		} else if (localName.equalsIgnoreCase("url")) {
			mCurrentItem.setUrl(chars.toString());
		} else if (localName.equalsIgnoreCase("copyright")) {
			mCurrentItem._copyright = chars.toString();
		} else if (localName.equalsIgnoreCase("copyrightsource")) {
			mCurrentItem._copyrightSrc = chars.toString();
		}
	}

	public void characters(char ch[], int start, int length) {
		// The parser may deliver one text node in several chunks, so chunks are appended, not
		// assigned.
		chars.append(new String(ch, start, length));
	}
}
