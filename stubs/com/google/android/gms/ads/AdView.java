/* Stand-in for Play services' AdView: a grey 50dp bar reading "Ad"; reports loading and taps. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> {
            if (!destroyed && listener != null) {
                listener.onAdOpened();
                listener.onAdLeftApplication();
            }
        });
    }

    /**
     * Size and unit ID are ignored here, and loadAd always reports a load; the library needs both
     * set first and may fail to load.
     */
    public void setAdSize(AdSize adSize) { }
    public void setAdUnitId(String adUnitId) { }
    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    /* Nothing live to pause or resume in a placeholder. */
    public void pause() { }
    public void resume() { }

    public void destroy() { destroyed = true; }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = Math.round(50 * getResources().getDisplayMetrics().density);
        super.onMeasure(MeasureSpec.makeMeasureSpec(getDefaultSize(0, widthSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(resolveSize(height, heightSpec), MeasureSpec.EXACTLY));
    }
}
