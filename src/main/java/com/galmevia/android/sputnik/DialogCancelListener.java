/*
 * Passes the clicked index to setMapType, then cancels rather than dismisses, so the dialog's
 * cancel listener also runs.
 */
package com.galmevia.android.sputnik;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    DialogCancelListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setMapType(which);
        dialog.cancel();
    }
}
