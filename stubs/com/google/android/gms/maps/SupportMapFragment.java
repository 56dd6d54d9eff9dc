/* Stand-in for Play services' SupportMapFragment: a plain view painting the map type's colour and the shapes;
   long press = map long click. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.*;
import android.os.*;
import android.view.*;
import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.model.*;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    public SupportMapFragment() { }

    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(getMap()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), getMap());
    }

    static final class MapView extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float dp;
        private float downX = Float.NaN, downY;

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            dp = context.getResources().getDisplayMetrics().density;
            paint.setStrokeWidth(3 * dp);
            map.setView(this, 0, 0);
            setLongClickable(true);
            setOnLongClickListener(v -> {
                boolean seen = !Float.isNaN(downX);
                map.longPress(seen ? downX : getWidth() / 2f, seen ? downY : getHeight() / 2f);
                return true;
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            map.setView(this, w, h);
        }

        /**
         * Only the press point is recorded; no pan or zoom gesture moves the camera here.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            }
            return super.onTouchEvent(event);
        }

        /**
         * Paints a flat colour per map type instead of map tiles; circles are filled at most half
         * opaque with no outline, lines are 3dp wide whatever width was set, and markers are red
         * 5dp dots ignoring icon, anchor and rotation.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            int type = map.getMapType();
            canvas.drawColor(type == GoogleMap.MAP_TYPE_SATELLITE ? 0xFF1E3B22
                    : type == GoogleMap.MAP_TYPE_TERRAIN ? 0xFFC3B091
                    : type == GoogleMap.MAP_TYPE_HYBRID ? 0xFF3F4A22 : 0xFFF1E9D2);
            Projection projection = map.getProjection();
            for (Circle c : map.getCircles()) {
                if (c.getCenter() != null) {
                    paint.setColor(c.getFillColor());
                    paint.setAlpha(Math.min(paint.getAlpha(), 0x80));
                    float[] p = projection.toScreen(c.getCenter());
                    canvas.drawCircle(p[0], p[1], projection.metersToPixels(c.getCenter(), c.getRadius()), paint);
                }
            }
            for (Polyline line : map.getPolylines()) {
                paint.setColor(line.getColor());
                List<LatLng> points = line.getPoints();
                for (int i = 1; i < points.size(); i++) {
                    float[] a = projection.toScreen(points.get(i - 1));
                    float[] b = projection.toScreen(points.get(i));
                    canvas.drawLine(a[0], a[1], b[0], b[1], paint);
                }
            }
            for (Marker m : map.getMarkers()) {
                if (m.getPosition() != null) {
                    paint.setColor(Color.RED);
                    paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, m.getAlpha()))));
                    float[] p = projection.toScreen(m.getPosition());
                    canvas.drawCircle(p[0], p[1], 5 * dp, paint);
                }
            }
        }
    }
}
