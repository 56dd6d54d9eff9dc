/*
 * Keyboard action listener for the text field in a dialog: the done action closes the dialog and
 * passes the typed text to setHeading.
 */
package com.galmevia.android.sputnik;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ActivityMain activity;
    final AlertDialog dialog;

    SearchEditorActionListener(ActivityMain activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            dialog.dismiss();
            activity.setHeading(v.getText().toString());
            handled = true;
        }
        // Returning false for any other action lets the text view apply its default handling.
        return handled;
    }
}
