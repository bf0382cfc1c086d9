/*
 * Fetches remote data and hands it to a parser along two routes: a JSON route that passes
 * REST.getJSONFromUrl output to JSONParser, and an XML route that builds the image archive URL
 * from a market code, streams it through a SAX reader and collects BingItem objects through
 * RSSHandler.
 */
package com.belneno.updater.net;

import com.belneno.bingdaily.data.BingItem;
import com.belneno.updater.data.AbstractItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ParsingUtils {
	private static final String TWITTER_SEARCH_GOOGLE = "http://search.twitter.com/search.json?q=%23google";
	private static final String BING_DAILY_IMAGE_URL = "http://www.bing.com/HPImageArchive.aspx?format=xml&idx=0&n=10&mkt=%s";

	public static ArrayList<AbstractItem> retrieveAndParseTweetList()
			throws ClientProtocolException, JSONException, IOException {
		return retrieveAndParseJSONList(TWITTER_SEARCH_GOOGLE);
	}

	public static ArrayList<AbstractItem> retrieveAndParseJSONList(String url)
			throws JSONException, ClientProtocolException, IOException {
		// network task
		JSONObject data = REST.getJSONFromUrl(url);
		// parse data
		ArrayList<AbstractItem> items = JSONParser.parseJSON(data);

		return items;
	}

	public static ArrayList<BingItem> getLatestArticles(
			String strLangCountry) throws ParserConfigurationException,
			SAXException, IOException {
		// The argument fills the single %s placeholder as given, without URL encoding; for example
		// "en-US" makes the URL end in mkt=en-US.
		String url = String.format(BING_DAILY_IMAGE_URL, strLangCountry);
		return retrieveAndParseArticles(url);
	}

	public static ArrayList<BingItem> retrieveAndParseArticles(String feedUrl)
			throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness makes the reader fill localName, which RSSHandler matches on;
		// without it localName can arrive empty and no element would match.
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		/* Never resolve external entities from the downloaded document */
		xr.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				// An empty source makes every external entity reference expand to nothing instead
				// of being fetched.
				return new InputSource(new StringReader(""));
			}
		});
		/* Create a new ContentHandler and apply it to the XML-Reader */
		RSSHandler newsXmlHandler = new RSSHandler();
		/* Create a URL object and pass feed url to it */
		URL url = new URL(feedUrl);
		xr.setContentHandler(newsXmlHandler);
		InputStream in = url.openStream();
		// The stream is closed whether parsing completes or throws, and any parse exception still
		// reaches the caller.
		try {
			xr.parse(new InputSource(in));
		} finally {
			in.close();
		}

		// Returns null if the document had no images element, because the handler creates its list
		// only on that tag.
		return newsXmlHandler.getItemList();
	}
}
