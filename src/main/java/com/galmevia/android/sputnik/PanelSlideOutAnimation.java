/*
 * Animates the table's top margin from minus the stored height back to 0: a height of 200 gives
 * -200 at the start, -100 halfway and 0 at the end. It relies on the height recorded by an earlier
 * slide-in.
 */
package com.galmevia.android.sputnik;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

class PanelSlideOutAnimation extends Animation {
	final Panel panel;

	PanelSlideOutAnimation(Panel panel) {
		this.panel = panel;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) panel.tableLayout.getLayoutParams();
		lp.topMargin = -panel.tableHeight + (int) (panel.tableHeight * interpolatedTime);
		panel.tableLayout.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
