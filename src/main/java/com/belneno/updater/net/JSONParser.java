/*
 * Turns a JSON search response into a list of AbstractItem objects by walking the "results" array
 * and copying each entry's image URL, creation time and text into a new item, in array order.
 */
package com.belneno.updater.net;

import com.belneno.updater.data.AbstractItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
	public static ArrayList<AbstractItem> parseJSON(JSONObject data)
			throws JSONException {
		if (data != null) {
			ArrayList<AbstractItem> list = new ArrayList<AbstractItem>();
			// TWITTER: results is an array of the results object.
			JSONArray array = data.getJSONArray("results");

			for (int i = 0; i < array.length(); i++) {
				JSONObject tweetObj = array.getJSONObject(i);

				AbstractItem item = new AbstractItem();
				// TWITTER: Adds profile_image_url field
				item._url = tweetObj.getString("profile_image_url");
				item._date = tweetObj.getString("created_at");
				item._content = tweetObj.getString("text");

				list.add(item);
			}

			return list;
		}
		// A null input yields null rather than an empty list, and a missing field in any entry
		// throws JSONException, so callers get no partial list.
		return null;
	}
}
