/*
 * Binds the billing service for the main activity, whose serviceConnection receives it; the
 * package is set because bindService refuses an implicit intent.
 */
package com.galmevia.android.sputnik;

import android.content.Context;
import android.content.Intent;

/**
 * Binds the in-app billing service; BillingServiceConnection receives it.
 */
class BillingCheckTask implements Runnable {
    final ActivityMain activity;

    BillingCheckTask(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, activity.serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
