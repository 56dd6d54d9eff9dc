/*
 * Passes the clicked list index to setAlignMode, then dismisses the dialog; the index is used as
 * the mode value directly.
 */
package com.galmevia.android.sputnik;

import android.content.DialogInterface;

class DialogSortListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    DialogSortListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setAlignMode(which);
        dialog.dismiss();
    }
}
