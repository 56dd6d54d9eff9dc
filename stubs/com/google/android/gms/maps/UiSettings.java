/* Stand-in for Play services' UiSettings. */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoom = true;

    UiSettings() { }

    /**
     * Only zoom is tracked; other settings are ignored.
     */
    public void setAllGesturesEnabled(boolean on) { zoom = on; }
    public void setCompassEnabled(boolean on) { }
    public void setRotateGesturesEnabled(boolean on) { }
    public boolean isZoomGesturesEnabled() { return zoom; }
    public void setMapToolbarEnabled(boolean on) { }
    public void setMyLocationButtonEnabled(boolean on) { }
}
