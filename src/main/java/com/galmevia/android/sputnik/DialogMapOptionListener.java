/*
 * Passes the clicked list index to setCoordFormat to choose the coordinate format, then dismisses
 * the dialog.
 */
package com.galmevia.android.sputnik;

import android.content.DialogInterface;

class DialogMapOptionListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    DialogMapOptionListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setCoordFormat(which);
        dialog.dismiss();
    }
}
