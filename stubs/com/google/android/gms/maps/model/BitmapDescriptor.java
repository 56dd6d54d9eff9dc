/* Stand-in for Play services' BitmapDescriptor: an icon's drawable resource. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() { }
}
