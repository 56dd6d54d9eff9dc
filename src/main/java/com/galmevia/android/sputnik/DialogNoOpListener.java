/*
 * Ignores every click, so a button using this listener gets only the dialog's own closing
 * behaviour.
 */
package com.galmevia.android.sputnik;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    DialogNoOpListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
