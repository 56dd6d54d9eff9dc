/*
 * Dialog click listener that starts the ad-free purchase on the activity, whichever button or item
 * was clicked.
 */
package com.galmevia.android.sputnik;

import android.content.DialogInterface;

class ActivityCallbackListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    ActivityCallbackListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.buyAdFree();
    }
}
