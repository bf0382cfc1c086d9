/*
 * Builds the About pager's ads page: inflates its layout and shows a string resource, flattened to
 * plain text and parsed as HTML, in the text view.
 */
package com.belneno.ansa;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.belneno.bingdaily.R;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.TextView;

public class _AboutAds {
	
	public static View createView(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout._about_ads, null);
		
		TextView content = (TextView) v.findViewById(R.id._about_ads_1);
		CharSequence strContent = context.getResources().getText(R.string._about_ads_1);
		content.setText(Html.fromHtml(strContent.toString()));
		
		return v;
	}
}
