/*
 * Queries the billing service for the details of the single ad_free product and, when it is found,
 * stores three of its JSON fields on the activity and shows the ad banner. The remote call is made
 * directly in run, so whoever runs the task decides the thread.
 */
package com.galmevia.android.sputnik;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ProductDetailsTask implements Runnable {
    final ActivityMain activity;

    ProductDetailsTask(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("ad_free");
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        try {
            Bundle skuDetails = activity.billingService.getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);

            // Only a response code of 0 is read; any other code leaves the activity unchanged.
            if (skuDetails.getInt("RESPONSE_CODE") == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    String title = object.getString("title");
                    String price = object.getString("price");
                    String description = object.getString("description");

                    // Details for other product ids are skipped.
                    if (sku.equals("ad_free")) {
                        activity.adCurrency = price;
                        activity.adPrice = description;
                        activity.adDialogIcon = title;
                        activity.showAdBanner();
                    }
                }

            }
        } catch (RemoteException | JSONException e) {
            // A failed remote call or malformed JSON turns ads off instead of leaving the banner
            // pending.
            activity.setAdsEnabled(false);
            e.printStackTrace();
        }
    }
}
