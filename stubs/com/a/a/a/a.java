/*
 * Stand-in for the in-app billing service interface (version 3) of the Play Store, which no
 * registry serves: the three calls the app makes, under the names the app uses.
 */
package com.a.a.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface a extends IInterface {

    /** Buy intent: BUY_INTENT holds the PendingIntent of the store's purchase screen. */
    Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** DETAILS_LIST holds one JSON object per known product of ITEM_ID_LIST. */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /** Owned products, one page a call; INAPP_CONTINUATION_TOKEN asks for the next page. */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;
}
