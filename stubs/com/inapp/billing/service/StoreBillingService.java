/*
 * Stand-in for the Play Store's in-app billing service. It answers unpaid: nothing is owned until a
 * test's own call to setOwned; it knows one product, ad_free, and gives a buy intent for it.
 */
package com.inapp.billing.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreBillingService extends BillingServiceStub {
    /** Owned products handed out per getPurchases call. */
    static final int PAGE_SIZE = 1;

    private final Context context;
    private final List<String> owned = new ArrayList<>();

    public StoreBillingService(Context context) {
        this.context = context;
    }

    /** For tests only: the store reports the product as owned. */
    public void setOwned(String sku) {
        owned.add(sku);
    }

    private static String details(String sku) {
        if (!"ad_free".equals(sku)) {
            return null;
        }
        try {
            return new JSONObject().put("productId", sku).put("type", "inapp").put("price", "$0.99")
                    .put("title", "Remove ads").put("description", "Ad-free version").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        if (details(sku) == null) {
            result.putInt("RESPONSE_CODE", 4);
            return result;
        }
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("sku", sku).putExtra("packageName", packageName);
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> list = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (details(sku) != null) {
                list.add(details(sku));
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", list);
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Tokens here are plain list indexes; the store's are opaque strings passed back
        // unchanged.
        int from = continuationToken == null ? 0 : Integer.parseInt(continuationToken);
        int to = Math.min(owned.size(), from + PAGE_SIZE);
        ArrayList<String> items = new ArrayList<>(owned.subList(from, to));
        ArrayList<String> data = new ArrayList<>();
        for (String sku : items) {
            // Purchase data carry only package, product and state, and no
            // INAPP_DATA_SIGNATURE_LIST is returned; the store adds an order ID, purchase token
            // and time, and a signature per item.
            data.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku + "\",\"purchaseState\":0}");
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putString("INAPP_CONTINUATION_TOKEN", to < owned.size() ? Integer.toString(to) : null);
        return result;
    }
}
