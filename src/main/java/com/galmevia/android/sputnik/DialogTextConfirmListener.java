/*
 * Confirm-button listener that reads the text field at click time and hands the text to
 * setHeading. SearchEditorActionListener does the same from the keyboard's done action.
 */
package com.galmevia.android.sputnik;

import android.content.DialogInterface;
import android.widget.EditText;

class DialogTextConfirmListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;
    final EditText input;

    DialogTextConfirmListener(ActivityMain activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setHeading(input.getText().toString());
    }
}
