package com.belneno.ansa.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belneno.bingdaily.R;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.TextView;

/**
 * Utils provide a series of static method to handle network connection and
 * inflate otherwise layout
 */
public class ANSAUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo() returns null when there is no active network. A network that is
		// only connecting also counts as unavailable.
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * Inflate header into empty list view
	 * 
	 * @param context
	 * @param parent
	 * @param title
	 * @return
	 */
	public static View inflateListHeader(Context context, ViewGroup parent, int title) {
		// title is a string resource id, resolved here.
		return inflateListHeader(context, parent, context.getResources().getString(title));
	}

	public static View inflateListHeader(Context context, ViewGroup parent, String title) {
		// attachToRoot is false. The parent supplies layout params only, and the caller must add
		// the returned view itself.
		View v = LayoutInflater.from(context).inflate(R.layout._ansa_row_header, parent, false);
		TextView tvTitle = (TextView) v.findViewById(R.id._ansa_row_header_tv);
		tvTitle.setText(title);

		return v;
	}

	/**
	 * Inflate simple row with one icon into empty list view
	 * 
	 * @param context
	 * @param parent
	 * @param icon
	 * @param title
	 */
	public static View inflateListRow(Context context, ViewGroup parent, int icon, int title) {
		String strTitle = context.getResources().getString(title);
		return inflateListRow(context, parent, icon, strTitle);
	}

	public static View inflateListRow(Context context, ViewGroup parent, int icon, String title) {
		View v = LayoutInflater.from(context).inflate(R.layout._ansa_row_main, parent, false);
		ImageView img = (ImageView) v.findViewById(R.id._ansa_row_icon);

		// 0 is not a valid resource id, so pass 0 (or less) for no icon. GONE also removes the
		// space the icon would take.
		if (icon > 0) {
			img.setVisibility(View.VISIBLE);
			img.setImageDrawable(context.getResources().getDrawable(icon));
		} else {
			img.setVisibility(View.GONE);
		}

		TextView tvTitle = (TextView) v.findViewById(R.id._ansa_row_tv);
		tvTitle.setText(title);

		return v;
	}

	/**
	 * Inflate row library with one icon and 2 detail texts into empty list view
	 * 
	 * @param context
	 * @param parent
	 * @param icon
	 * @param repo
	 * @param author
	 */
	public static View inflateListLibsRow(Context context, ViewGroup parent, int icon, int repo, int author) {
		String strRepo = context.getResources().getString(repo);
		String strAuthor = context.getResources().getString(author);
		// repo and author are string resource ids, resolved before delegating.
		return inflateListLibsRow(context, parent, icon, strRepo, strAuthor);
	}

	public static View inflateListLibsRow(Context context, ViewGroup parent, int icon, String repo, String author) {
		View v = LayoutInflater.from(context).inflate(R.layout._ansa_row_libs, parent, false);
		ImageView img = (ImageView) v.findViewById(R.id._ansa_row_icon);

		// Same icon rule as inflateListRow: pass 0 or less to hide it.
		if (icon > 0) {
			img.setVisibility(View.VISIBLE);
			img.setImageDrawable(context.getResources().getDrawable(icon));
		} else {
			img.setVisibility(View.GONE);
		}

		TextView tvRepo = (TextView) v.findViewById(R.id._ansa_row_tv1);
		tvRepo.setText(repo);

		TextView tvAuthor = (TextView) v.findViewById(R.id._ansa_row_tv2);
		tvAuthor.setText(author);

		return v;
	}
}
