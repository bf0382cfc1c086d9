/*
 * Builds a changelog dialog whose body is a WebView loaded with HTML made from the string arrays
 * listed in CHANGE_LOG_DATA. The dialog and its HTML are built once in the constructor, and
 * showDialog only shows it.
 */
package com.belneno.ansa.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.webkit.WebView;

import com.belneno.bingdaily.R;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;

/**
 * This class provides method to create dialog which shows the changelog
 * information
 */
public class ChangeLogger implements ANSAConstants {
    private Context mContext;

    private Dialog mDialog;

    public ChangeLogger(Context context) {
        mContext = context;
        mDialog = createDialog();
    }

    /**
     * Hien thi ChangeLog dialog
     */
    public void showDialog() {
        mDialog.show();
    }

    private Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(R.string.about_app_changelog);
        builder.setIcon(R.drawable.ic_ansa_changelog);
        WebView view = new WebView(mContext);

        // Both dimensions are cast to int, which drops any fractional pixels.
        int padding = (int) mContext.getResources().getDimension(R.dimen._ansa_page_margin_LR);
        int minH = (int) mContext.getResources().getDimension(R.dimen._ansa_changelog_min_height);
        view.setPadding(padding, padding, 0, padding);
        view.setMinimumHeight(minH);
        // The page is loaded with no base URL and as UTF-8 HTML, so any markup inside the resource
        // strings is rendered rather than shown as text.
        view.loadDataWithBaseURL(null, getFormatChangeLog(), "text/html", "utf-8", null);

        builder.setView(view);

        builder.setPositiveButton(R.string.ansa_moreapps_close, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });

        return builder.create();
    }

    /**
     * Format Changelog data into a HTML String
     */
    private String getFormatChangeLog() {
        Resources res = mContext.getResources();
        // If CHANGE_LOG_DATA is empty, the loop never runs and the dialog body is an empty string.
        String strContent = "";
        // Walks the arrays from last to first, so later entries in CHANGE_LOG_DATA appear above
        // earlier ones.
        for (int i = CHANGE_LOG_DATA.length - 1; i >= 0; i--) {
            // Each array needs at least two items, date then version; a shorter array throws
            // ArrayIndexOutOfBoundsException.
            String[] changelog = res.getStringArray(CHANGE_LOG_DATA[i]);
            String title = res.getString(R.string.about_app_changelog_pattern);
            // Date and version
            title += " " + changelog[0] + " (" + changelog[1] + ")";

            // For the array {"d", "1.0", "x"}, this produces "<b>pattern d
            // (1.0)</b><ul><li>x</li></ul>", where pattern is the string
            // about_app_changelog_pattern.
            strContent += "<b>" + title + "</b>";
            strContent += "<ul>";

            // Items from index 2 on become list items. An array with only two items yields an
            // empty <ul></ul>.
            for (int j = 2; j < changelog.length; j++) {
                strContent += "<li>" + changelog[j] + "</li>";
            }

            strContent += "</ul>";
        }

        return strContent;
    }
}
