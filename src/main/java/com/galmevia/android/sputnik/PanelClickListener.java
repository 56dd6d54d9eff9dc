/*
 * Forwards a tap on the panel's arrow view to Panel.toggleTable.
 */
package com.galmevia.android.sputnik;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
	final Panel panel;

	PanelClickListener(Panel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		panel.toggleTable();
	}
}
