/*
 * Stand-in for the billing interface's binder stub: the service side extends it, and the app turns
 * the binder it is handed into the interface with asInterface (in this process only).
 */
package com.inapp.billing.service;

import android.os.Binder;
import android.os.IBinder;

import com.a.a.a.a;

public abstract class BillingServiceStub extends Binder implements a {
    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    protected BillingServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static a asInterface(IBinder binder) {
        // A remote binder gives null here; a generated stub would wrap it in a proxy.
        return binder == null ? null : (a) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
