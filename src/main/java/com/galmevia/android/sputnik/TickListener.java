package com.galmevia.android.sputnik;

public interface TickListener {
	/**
	 * Called once per tick with the delay supplied by the caller.
	 */
	void onTick(long delay);
}
