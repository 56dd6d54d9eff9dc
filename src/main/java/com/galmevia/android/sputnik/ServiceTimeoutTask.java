/*
 * Turns ads off if, when this runs, the billing service has still not connected or has since
 * disconnected.
 */
package com.galmevia.android.sputnik;

class ServiceTimeoutTask implements Runnable {
    final ActivityMain activity;

    ServiceTimeoutTask(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.billingService == null) {
            activity.setAdsEnabled(false);
        }
    }
}
