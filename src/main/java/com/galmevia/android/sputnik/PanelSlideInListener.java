/*
 * Records the table height when the slide-in starts, for both animations to use, and marks the
 * panel hidden when it ends.
 */
package com.galmevia.android.sputnik;

import android.view.animation.Animation;

class PanelSlideInListener implements Animation.AnimationListener {
	final Panel panel;

	PanelSlideInListener(Panel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		panel.tableHeight = panel.tableLayout.getHeight();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.setShowed(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
