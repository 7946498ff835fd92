/*
 * Shows an "about" dialog when a preference is clicked, with the title, icon, HTML message and
 * button text all taken from resource ids in an AboutDialogResources. The title puts the app's
 * version name into a format string. After the dialog is shown, its message view is changed so
 * that links in the HTML can be clicked.
 */
package com.solrinia.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/*
 * Show a dialog with simple information
 */
final class AboutClickListener implements Preference.OnPreferenceClickListener {
    final AboutDialogResources resources;
    final Context context;

    AboutClickListener(AboutDialogResources resources, Context context) {
        this.resources = resources;
        this.context = context;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        //get version, if available
        String title = null;
        // If anything here throws, such as the package lookup, the plain title resource is used
        // instead of the versioned one.
        try {
            title = String.format(context.getString(resources.versionTitleRes),
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            //exception ignored. There is a default title available
            title = context.getString(resources.titleRes);
        }
        
        // show() both builds and displays the dialog, so the message view found below exists only
        // after this call.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(context.getResources().getDrawable(resources.iconRes))
                .setMessage(Html.fromHtml(context.getString(resources.messageRes)))
                .setPositiveButton(resources.positiveButtonRes, new AboutDismissListener(resources))
                .show();
        
        // android.R.id.message is the standard AlertDialog message view that holds the HTML text.
        TextView linksText = (TextView) dialog.findViewById(android.R.id.message);
        linksText.setMovementMethod(LinkMovementMethod.getInstance());
        // Pins the plain text to its default colour, so only the links take the colour set next.
        linksText.setTextColor(linksText.getTextColors().getDefaultColor());
        linksText.setLinkTextColor(0xFF1E84FF);
        
        // Returning true marks the click as handled.
        return true;
    }
}
