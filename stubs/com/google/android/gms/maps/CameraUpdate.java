/* Stand-in for Play services' CameraUpdate: turns the current camera into the new one. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.UnaryOperator;

public final class CameraUpdate {
    private final UnaryOperator<CameraPosition> step;

    CameraUpdate(UnaryOperator<CameraPosition> step) { this.step = step; }

    CameraPosition apply(CameraPosition current) { return step.apply(current); }
}
