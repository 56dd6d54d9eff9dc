package com.galmevia.android.sputnik;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ActivityMain activity;
    final androidx.appcompat.app.AlertDialog dialog;

    SearchEditorActionListener(ActivityMain activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // 6 is the "done" IME action
        if (actionId == 6) {
            dialog.dismiss();
            activity.setHeading(v.getText().toString());
            handled = true;
        }
        return handled;
    }
}
