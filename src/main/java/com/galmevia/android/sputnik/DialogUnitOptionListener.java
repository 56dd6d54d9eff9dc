/*
 * Passes the clicked list index to setLengthFormat to choose the length unit format, then
 * dismisses the dialog.
 */
package com.galmevia.android.sputnik;

import android.content.DialogInterface;

class DialogUnitOptionListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    DialogUnitOptionListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setLengthFormat(which);
        dialog.dismiss();
    }
}
