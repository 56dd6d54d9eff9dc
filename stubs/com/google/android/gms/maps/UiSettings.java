/* Stand-in for Play services' UiSettings. */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoom = true, scroll = true, tilt = true, rotate = true;
    private boolean compass = true, toolbar = true, myLocationButton = true;

    UiSettings() { }

    public void setAllGesturesEnabled(boolean on) { zoom = scroll = tilt = rotate = on; }
    public void setCompassEnabled(boolean on) { compass = on; }
    public void setRotateGesturesEnabled(boolean on) { rotate = on; }
    public boolean isZoomGesturesEnabled() { return zoom; }
    public void setMapToolbarEnabled(boolean on) { toolbar = on; }
    public void setMyLocationButtonEnabled(boolean on) { myLocationButton = on; }
}
