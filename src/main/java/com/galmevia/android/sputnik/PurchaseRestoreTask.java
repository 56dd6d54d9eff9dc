/*
 * Fetches one page of owned in-app purchases and marks the app ad-free if any entry is ad_free,
 * then either requests the next page or moves on to checkPurchaseStatus. The sku field is passed
 * as the last getPurchases argument, and the page's continuation token is fed back through
 * loadInBackground.
 */
package com.galmevia.android.sputnik;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

class PurchaseRestoreTask implements Runnable {
    final ActivityMain activity;
    final String sku;

    PurchaseRestoreTask(ActivityMain activity, String sku) {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void run() {
        try {
            Bundle response = activity.billingService.getPurchases(3, activity.getPackageName(), "inapp", sku);
            if (response.getInt("RESPONSE_CODE") == 0) {
                ArrayList<String> purchaseDataList = response.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> signatureList = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                String token = response.getString("INAPP_CONTINUATION_TOKEN");

                // Entries are compared as plain strings, and a match reloads the drawer so the buy
                // row disappears.
                for (int i = 0; i < signatureList.size(); ++i) {
                    String sku = purchaseDataList.get(i);
                    if (sku.equals("ad_free")) {
                        activity.settings.setAdFree(true);
                        activity.drawerFragment.reloadDrawer();
                    }
                }

                if (token != null) {
                    activity.loadInBackground(token);
                } else {
                    activity.checkPurchaseStatus();
                }
            } else {
                // A non-zero response code, like a remote failure, disables ads.
                activity.setAdsEnabled(false);
            }
        } catch (RemoteException e) {
            activity.setAdsEnabled(false);
            e.printStackTrace();
        }
    }
}
