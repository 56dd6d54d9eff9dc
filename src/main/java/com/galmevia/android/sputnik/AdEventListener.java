/*
 * Ad listener that logs an analytics event and hides ads when the user leaves through an ad, and
 * reveals the ad area once an ad loads.
 */
package com.galmevia.android.sputnik;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.analytics.HitBuilders;

class AdEventListener extends AdListener {
    final ActivityMain activity;

    AdEventListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLeftApplication() {
        activity.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("user")
                .setAction("onAdLeftApplication")
                .setLabel("onAdLeftApplication")
                .build());
        activity.hideAds();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (activity.adsEnabled) {
            activity.findViewById(R.id.ad_close_button).setVisibility(View.VISIBLE);
        }
        activity.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        // This class does not override onAdOpened, so this call runs the base AdListener version.
        onAdOpened();
    }
}
