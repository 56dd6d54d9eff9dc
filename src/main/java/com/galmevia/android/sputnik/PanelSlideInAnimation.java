/*
 * Animates the panel table's top margin from 0 to minus the stored table height, so the table
 * slides up by its own height; willChangeBounds returns true because the layout changes on every
 * frame.
 */
package com.galmevia.android.sputnik;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

class PanelSlideInAnimation extends Animation {
	final Panel panel;

	PanelSlideInAnimation(Panel panel) {
		this.panel = panel;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) panel.tableLayout.getLayoutParams();
		lp.topMargin = -(int) (panel.tableHeight * interpolatedTime);
		panel.tableLayout.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
