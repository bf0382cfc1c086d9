/*
 * Fetches a URL with a plain GET and returns its body parsed as one JSON object. Any status but
 * 200 fails with IOException, and the connection is released on every path.
 */
package com.belneno.updater.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class REST {
	/**
	 * GETs the url and parses the body as one JSON object. A status other than 200 throws
	 * IOException.
	 */
	public static JSONObject getJSONFromUrl(String url) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("GET " + url + " answered " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; each chunk is
			// appended in order.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The bytes are decoded as UTF-8 whatever charset the response declares, and an empty
			// or non-object body makes the JSONObject constructor throw JSONException.
			return new JSONObject(body.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
