/*
 * Tracks the billing service binding: on connect it stores the service interface on the activity
 * and starts loading purchases, and on disconnect it clears the interface and shows a toast.
 */
package com.galmevia.android.sputnik;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.inapp.billing.service.BillingServiceStub;

class BillingServiceConnection implements ServiceConnection {
    final ActivityMain activity;

    BillingServiceConnection(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.billingService = BillingServiceStub.asInterface(service);
        activity.loadInBackground(null);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the interface lets ServiceTimeoutTask see the service as missing.
        activity.billingService = null;
        Toast.makeText(activity.context, "disc", Toast.LENGTH_LONG).show();
    }
}
