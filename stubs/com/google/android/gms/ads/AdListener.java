/* Stand-in for Play services' AdListener: banner events, empty unless overridden. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }
    public void onAdOpened() { }
    public void onAdLeftApplication() { }
}
