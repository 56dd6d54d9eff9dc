/*
 * Holds one point (latitude, longitude, accuracy and an optional name) and, once it is drawn, the
 * map shapes that show it: a polyline towards a reference point, an accuracy circle and possibly a
 * marker. Setters that take a whole position (setPosition, setFromLocation, setFrom) and
 * setReference move every existing shape through updateShapes, while the single-field setters only
 * change the numbers. Azimuth, elevation and polarization are measured against the reference point
 * and are 0 while none is set. A position round-trips through a Bundle under keys that start with
 * a caller-chosen prefix.
 */
package com.galmevia.android.sputnik;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;

import com.galmevia.android.sputnik.geodesy.GeodesyMath;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GeoPosition {
	private double latitude;
	private double longitude;
	private float accuracy;

	/**
	 * Shapes stay null until drawOnMap or drawWithMarker runs; updateShapes and clear skip
	 * whichever are null, and only drawWithMarker creates the marker.
	 */
	private Circle circle = null;
	Marker marker = null;
	private Polyline polyline = null;

	/**
	 * Point that the direction line, azimuth, elevation and polarization are measured against;
	 * null means there is none.
	 */
	private GeoPosition reference;

	private String name;

	/**
	 * Set by hideDirection and written out by saveToBundle.
	 */
	private boolean directionHidden = false;

	/**
	 * Plain position with no shapes; accuracy stays 0.
	 */
	public GeoPosition(double latitude, double longitude) {
		super();

		setLatitude(latitude);
		setLongitude(longitude);
	}

	/**
	 * Used by fromBundle; it draws nothing.
	 */
	private GeoPosition(double latitude, double longitude, float accuracy) {
		super();

		setLatitude(latitude);
		setLongitude(longitude);
		setAccuracy(accuracy);
	}
	
	public GeoPosition(double latitude, double longitude, float accuracy, GoogleMap map, float strokeWidth) {
		super();

		setLatitude(latitude);
		setLongitude(longitude);
		setAccuracy(accuracy);
		drawOnMap(map, strokeWidth);
	}

	/**
	 * it's a satellite position, longitude only
	 *
	 * @param longitude satellite longitude
	 * @param name satellite name
	 */
	public GeoPosition(double longitude, String name) {
		super();

		// Latitude 0 puts the point on the equator; accuracy stays 0 and nothing is drawn.
		setLatitude(0);
		setLongitude(longitude);
		setName(name);
	}

	public GeoPosition(Location location, GoogleMap map, float strokeWidth) {
		super();

		setLatitude(location.getLatitude());
		setLongitude(location.getLongitude());
		setAccuracy(location.getAccuracy());
		// Draws the line, the circle and a centred marker at the location fix.
		drawWithMarker(map, strokeWidth);
	}

	public GeoPosition(GeoPosition geoPosition, GoogleMap map, float strokeWidth) {
		super();

		setLatitude(geoPosition.getLatitude());
		setLongitude(geoPosition.getLongitude());
		setAccuracy(geoPosition.getAccuracy());
		drawOnMap(map, strokeWidth);

		// The reference is copied after drawing, so the updateShapes call inside setReference can
		// stretch the new polyline from this point to the reference.
		setReference(geoPosition.getReference());
	}

	private void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
	
	/**
	 * A stored longitude key marks a saved position; without one the result is null. With a saved
	 * name the point is rebuilt as a satellite position at latitude 0, and the saved latitude and
	 * accuracy are dropped. Without a name, a missing latitude or accuracy comes back as NaN. No
	 * shapes are drawn and no reference is restored.
	 */
	static GeoPosition fromBundle(Bundle arguments, String key) {
		if(arguments.containsKey(key + "_position_lon")) {
			String name = arguments.getString(key + "_position_name");
			double latitude = arguments.getDouble(key + "_position_lat", Double.NaN);
			double longitude = arguments.getDouble(key + "_position_lon", Double.NaN);
			float accuracy = arguments.getFloat(key + "_position_acc", Float.NaN);
						
			if (name != null) {
				return new GeoPosition(longitude, name);
			} else {
				return new GeoPosition(latitude, longitude, accuracy);
			}
		}
		
		return null;
	}
	
	private double toRadians(double degree) {
		return Math.PI * degree / 180;
	}
	
	private double toDegrees(double radian) {
		return 180 * radian / Math.PI;
	}
	
	/**
	 * Moves each drawn shape to the current numbers. The polyline is rebuilt from this point plus
	 * the reference if one is set, so without a reference it shrinks to a single point. The circle
	 * radius is the accuracy in metres.
	 */
	private void updateShapes() {
		if (marker != null) {
			marker.setPosition(getLatLng());
		}
		if (circle != null) {
			circle.setCenter(getLatLng());
			circle.setRadius(getAccuracy());
		}
		if (polyline != null) {
			List<LatLng> positions = new ArrayList<LatLng>();
			positions.add(getLatLng());
			if(getReference() != null) {
				positions.add(getReference().getLatLng());
			}
			polyline.setPoints(positions);
		}
	}
	
	private boolean isDirectionHidden() {
		return directionHidden;
	}
	
	GeoPosition getReference() {
		return reference;
	}

	public String getName() {
		return name;
	}

	void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Updates all three values and then the shapes; setLatitude and setLongitude on their own
	 * leave the shapes where they were.
	 */
	void setPosition(double latitude, double longitude, float accuracy) {
		setLatitude(latitude);
		setLongitude(longitude);
		setAccuracy(accuracy);
		updateShapes();
	}

	public void setFromLocation(Location location) {
		setLatitude(location.getLatitude());
		setLongitude(location.getLongitude());
		setAccuracy(location.getAccuracy());
		updateShapes();
	}

	/**
	 * Writes five entries under the key prefix. A null name is stored as null, which fromBundle
	 * reads back as a non-satellite position.
	 */
	public void saveToBundle(Bundle arguments, String key) {
		arguments.putString(key + "_position_name", getName());
		arguments.putDouble(key + "_position_lat", getLatitude());
		arguments.putDouble(key + "_position_lon", getLongitude());
		arguments.putFloat(key + "_position_acc", getAccuracy());
		arguments.putBoolean(key + "_position_direction_hidden", isDirectionHidden());
	}
	
	public void setFrom(GeoPosition position) {
		setLatitude(position.getLatitude());
		setLongitude(position.getLongitude());
		setAccuracy(position.getAccuracy());
		updateShapes();
	}

	/**
	 * Adds a single-point geodesic polyline at least 2 px wide and an accuracy circle with no
	 * outline; the line gets its second point when a reference arrives through updateShapes.
	 */
	void drawOnMap(GoogleMap map, float strokeWidth) {
		polyline = map.addPolyline(new PolylineOptions()
				.add(getLatLng())
				.color(Color.RED)
				.width(strokeWidth < 2 ? 2 : strokeWidth)
				.geodesic(true)
		);

		circle = map.addCircle(new CircleOptions()
				.center(getLatLng())
				.radius(getAccuracy())
				.strokeColor(Color.TRANSPARENT)
				.fillColor(0x32ff0000)
		);
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Returns the bearing in degrees from this position to <code>destination</code>,
	 * normalized to the range 0..360.
	 */
	public double bearingTo(GeoPosition destination) {
		double[] result = GeodesyMath.inverse(
				getLatitude(), getLongitude(),
				destination.getLatitude(), destination.getLongitude());
		// One +360 step lifts a negative bearing into range, e.g. -30 becomes 330.
		if(result[1] < 0) {
			result[1] += 360;
		}
		return result[1];
	}

	public String formatLongitude() {
		// Prints the absolute longitude to one decimal, then E for positive values and W
		// otherwise, then the name: -13.0 with name X gives 13.0°W X, and 0 also prints W. The
		// default locale chooses the decimal separator.
		return String.format("%.1f°%s %s",
				Math.abs(getLongitude()),
				getLongitude() > 0 ? "E" : "W",
				getName()
		);
	}

	void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * Like drawOnMap, but the polyline starts with two identical points, the circle has its own
	 * fill, and a marker anchored at its centre (0.5, 0.5) is added.
	 */
	void drawWithMarker(GoogleMap map, float strokeWidth) {
		polyline = map.addPolyline(new PolylineOptions()
				.add(getLatLng())
				.add(getLatLng())
				.color(Color.RED)
				.width(strokeWidth < 2 ? 2 : strokeWidth)
				.geodesic(true));

		circle = map.addCircle(new CircleOptions()
				.center(getLatLng())
				.radius(getAccuracy())
				.strokeColor(Color.TRANSPARENT)
				.fillColor(0x320000ff));

		marker = map.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.position(getLatLng())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.me))
		);
	}

	double getLatitude() {
		return latitude;
	}
	
	void setReference(GeoPosition reference) {
		this.reference = reference;
		updateShapes();
	}

	public double getLongitude() {
		return longitude;
	}
	
	float getAccuracy() {
		return accuracy;
	}

	/**
	 * Removes each drawn shape from the map and sets the coordinates and accuracy to NaN; the
	 * shape fields still hold their references afterwards.
	 */
	public void clear() {
		if(polyline != null) {
			polyline.remove();
		}
		if (marker != null) {
			marker.remove();
		}
		if (circle != null) {
			circle.remove();
		}

		setLatitude(Double.NaN);
		setLongitude(Double.NaN);
		setAccuracy(Float.NaN);
	}

	public LatLng getLatLng() {
		return new LatLng(getLatitude(), getLongitude());
	}
	
	public void hideDirection() {
		// Needs a drawn polyline; on a position that was never drawn, polyline is null and this
		// throws NullPointerException. The line is made transparent rather than removed, so
		// updateShapes keeps moving it.
		polyline.setColor(Color.TRANSPARENT);
		directionHidden = true;
	}
	
	/**
	 * Returns azimuth degrees between
	 * <code>reference</code> and <code>this</code>, 0 otherwise
	 */
	public double getAzimuth() {
		if (reference == null) {
			return 0;
		}
		else {
			return bearingTo(reference);
		}
	}

	/**
	 * Returns elevation degrees between
	 * <code>reference</code> and <code>this</code>, 0 otherwise
	 */
	public double getElevation() {
		if(reference == null) {
			return 0;
		} else {
			// alpha = difference of longitudes
			double alpha = toRadians(getLongitude()) - toRadians(reference.getLongitude());
			// b = latitude
			double b = toRadians(getLatitude());
			// k = otnoshenie
			double k = 0.15126;

			double cosa = Math.cos(alpha);
			double cosb = Math.cos(b);

			// With the same longitude as the reference and latitude 0, the denominator is 0, the
			// quotient is +Infinity and the result is 90°. At latitude 60 it is atan((0.5 -
			// 0.15126) / 0.866), about 21.9°.
			return toDegrees(Math.atan((cosa*cosb-k) / Math.sqrt(1-cosa*cosa*cosb*cosb)));
		}
	}

	public double getPolarization() {
		// Gives atan(sin(longitude difference) / tan(latitude)) in degrees, or 0 without a
		// reference. For example, latitude 45 and a 30° difference give atan(0.5), about 26.6°. At
		// latitude 0 the divisor is 0, which yields ±90°, or NaN when the longitudes also match.
		return reference == null ? 0 : toDegrees(
				Math.atan(
						Math.sin(toRadians(getLongitude() - reference.getLongitude()))
								/ Math.tan(toRadians(getLatitude())
						)
				));
	}
}
