/*
 * When the slide-out animation ends, marks the panel shown, which turns the arrow up; the start
 * and repeat callbacks do nothing.
 */
package com.galmevia.android.sputnik;

import android.view.animation.Animation;

class PanelSlideOutListener implements Animation.AnimationListener {
	final Panel panel;

	PanelSlideOutListener(Panel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.setShowed(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
