/*
 * Passes the clicked list index to applySatellite, then dismisses the dialog without firing its
 * cancel listener.
 */
package com.galmevia.android.sputnik;

import android.content.DialogInterface;

class DialogIndexListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    DialogIndexListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.applySatellite(which);
        dialog.dismiss();
    }
}
