/*
 * Dismisses the dialog whichever of its buttons is pressed; which is not looked at.
 */
package com.solrinia.prefs;

import android.content.DialogInterface;

/**
 * Closes the about dialog when its button is pressed.
 */
final class AboutDismissListener implements DialogInterface.OnClickListener {
    final AboutDialogResources resources;

    AboutDismissListener(AboutDialogResources resources) {
        this.resources = resources;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
