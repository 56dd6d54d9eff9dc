/*
 * Runs after a cancelled bearing animation and retries the bearing update through the callback's
 * fragment.
 */
package com.galmevia.android.sputnik;

class DelayedRefreshTask implements Runnable {
    final BearingAnimationCallback callback;

    DelayedRefreshTask(BearingAnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.updateBearing();
    }
}
