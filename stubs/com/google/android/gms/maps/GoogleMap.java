/* Stand-in for Play services' GoogleMap: keeps map type, camera, settings and the shapes drawn;
   reports long presses. */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.*;
import android.view.View;
import com.google.android.gms.maps.model.*;
import java.util.*;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }

    private final UiSettings uiSettings = new UiSettings();
    /**
     * Shapes are read back through getMarkers, getCircles and getPolylines, which the library's
     * map does not offer.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Runnable changed = this::redraw;
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnMapLongClickListener longClickListener;
    private int width = 1080, height = 1920;
    private View view;

    GoogleMap() { }

    public int getMapType() { return mapType; }
    public void setMapType(int type) { mapType = type; redraw(); }
    public UiSettings getUiSettings() { return uiSettings; }
    public CameraPosition getCameraPosition() { return camera; }
    public Projection getProjection() { return new Projection(camera, width, height); }
    public void setOnMapLongClickListener(OnMapLongClickListener listener) { longClickListener = listener; }

    public void moveCamera(CameraUpdate update) { camera = update.apply(camera); redraw(); }

    /**
     * Jumps at once and posts onFinish for the next main-loop turn; the library animates over time
     * and may call onCancel instead, which never happens here.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onFinish);
        }
    }

    public Marker addMarker(MarkerOptions o) { return add(markers, new Marker(o, markers, changed)); }
    public Circle addCircle(CircleOptions o) { return add(circles, new Circle(o, circles, changed)); }
    public Polyline addPolyline(PolylineOptions o) {
        return add(polylines, new Polyline(o, polylines, changed));
    }

    /* Read-backs: the shapes now on the map. */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }
    public List<Circle> getCircles() { return new ArrayList<>(circles); }
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }

    /** The view showing this map and its size, once laid out. */
    void setView(View view, int width, int height) {
        this.view = view;
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
        redraw();
    }

    /** A long press at a screen point of the map view. */
    void longPress(float x, float y) {
        if (longClickListener != null) {
            Point point = new Point(Math.round(x), Math.round(y));
            longClickListener.onMapLongClick(getProjection().fromScreenLocation(point));
        }
    }

    private <T> T add(List<T> list, T shape) {
        list.add(shape);
        redraw();
        return shape;
    }

    private void redraw() {
        if (view != null) {
            view.postInvalidate();
        }
    }
}
