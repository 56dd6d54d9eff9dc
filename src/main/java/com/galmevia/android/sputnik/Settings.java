/*
 * Keeps the app's preferences through static read and write pairs, each tied to one preference key
 * and a default, and holds an instance copy of them. The constructor loads every cached field once
 * through loadAll; after that, each instance setter updates its field and writes through at once,
 * so cache and storage agree as long as changes go through these setters. The camera position is
 * saved and read separately and is never cached.
 */
package com.galmevia.android.sputnik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import com.galmevia.android.sputnik.geodesy.PreferenceHelper;

public class Settings extends PreferenceHelper {
	final Context context;

	/**
	 * Cached copies filled by loadAll; a write made directly through a static method leaves them
	 * stale until a new Settings is built.
	 */
	int mapType;
	int coordFormat;
	int lengthFormat;
	int alignMode;

	boolean bearing;
	boolean gpsEnabled;
	boolean adFree;

	double direction;
	double satPosition;

	String satName;

	Settings(Context context) {
		this.context = context;

		loadAll();
	}

	public static int readMapType(Context context) {
		// The satellite map type applies until another is stored.
		return getInt(context, "map_type", GoogleMap.MAP_TYPE_SATELLITE);
	}

	static void writeDirection(Context context, double direction) {
		putDouble(context, "direction", direction);
	}

	static void writeMapType(Context context, int mapType) {
		putInt(context, "map_type", mapType);
	}

	@SuppressLint("CommitPrefEdits")
	public static void saveCamera(Context context, CameraPosition camera) {
		// Doubles are stored as their raw long bits, so readCamera can rebuild the exact value
		// with longBitsToDouble.
		putLong(context, "last_lat", Double.doubleToLongBits(camera.target.latitude));
		putLong(context, "last_lon", Double.doubleToLongBits(camera.target.longitude));
		// Zoom and tilt are already floats and are stored unchanged.
		putFloat(context, "last_zoom", camera.zoom);
		putFloat(context, "last_tilt", camera.tilt);

		PreferenceManager.getDefaultSharedPreferences(context).edit().commit();
	}

	public static void writeSatName(Context context, String satName) {
		putString(context, "sat_name", satName);
	}

	static void writeBearing(Context context, boolean bearing) {
		putBoolean(context, "bearing", bearing);
	}

	public static void writeSatPosition(Context context, double satPosition) {
        putDouble(context, "sat_position", satPosition);
	}

	static void writeCoordFormat(Context context, int coordFormat) {
        putInt(context, "coord_format", coordFormat);
	}

	static void writeGpsEnabled(Context context, boolean gpsEnabled) {
        putBoolean(context, "gps_enabled", gpsEnabled);
	}

	public static boolean readBearing(Context context) {
		return getBoolean(context, "bearing", false);
	}

	static void writeLengthFormat(Context context, int lengthFormat) {
        putInt(context, "length_format", lengthFormat);
	}

	static void writeAdFree(Context context, boolean adFree) {
        putBoolean(context, "ad_free", adFree);
	}

	public static boolean readGpsEnabled(Context context) {
		// GPS counts as enabled until a value is stored.
		return getBoolean(context, "gps_enabled", true);
	}

	static int readCoordFormat(Context context) {
		return getInt(context, "coord_format", 0);
	}

	static void writeAlignMode(Context context, int alignMode) {
        // This key is camelCase, unlike the others; readAlignMode must use the same spelling or it
        // falls back to 0.
        putInt(context, "alignMode", alignMode);
    }

	static int readLengthFormat(Context context) {
        return getInt(context, "length_format", 0);
    }

    public static int readAlignMode(Context context) {
        return getInt(context, "alignMode", 0);
    }

    public static double readDirection(Context context) {
        return getDouble(context, "direction", 0);
    }

    public static double readSatPosition(Context context) {
        return getDouble(context, "sat_position", 53.0);
    }

	public static String readSatName(Context context) {
        return getString(context, "sat_name", "Express AM22");
    }

	static boolean readAdFree(Context context) {
        return getBoolean(context,"ad_free", false);
    }

	static String readDeclinationUrl(Context context) {
		// The declination service's address: the declination_url setting, else the default.
		return getString(context, "declination_url", "http://api.example/satfinder/declination.php");
	}

	public static CameraPosition readCamera(Context context) {
		CameraUpdateFactory.newLatLngZoom(null, 0);

		// Rebuilds the saved camera with bearing 0; without saved values it uses fixed default
		// coordinates, zoom 10 and tilt 0. Zoom and tilt are read straight from the default
		// SharedPreferences.
		return new CameraPosition(
				new LatLng(
						Double.longBitsToDouble(
								getLong(context, "last_lat", Double.doubleToLongBits(55.0304))
						),
						Double.longBitsToDouble(
								getLong(context,"last_lon", Double.doubleToLongBits(82.9247))
						)
				),
				PreferenceManager.getDefaultSharedPreferences(context).getFloat("last_zoom", 10),
				PreferenceManager.getDefaultSharedPreferences(context).getFloat("last_tilt", 0),
				0
		);
	}

	/**
	 * Load the settings from SharedPreferences and put them into fields of the
	 * instance of {@link Settings}; the ad-free flag is reset to false.
	 *
	 * Called by the constructor.
	 */
	void loadAll() {
		// The instance reads through the same static methods, so it gets the same defaults as
		// static callers.
		mapType = readMapType(context);
		bearing = readBearing(context);
		gpsEnabled = readGpsEnabled(context);
		coordFormat = readCoordFormat(context);
		lengthFormat = readLengthFormat(context);
		alignMode = readAlignMode(context);

		direction = readDirection(context);
		satPosition = readSatPosition(context);

		satName = readSatName(context);
		adFree = false;
	}

	void setDirection(double direction) {
		// Each setter changes the cached field and then persists it, so for example getDirection
		// and readDirection return the same value afterwards.
		this.direction = direction;
        writeDirection(context, direction);
	}

	void setMapType(int mapType) {
		this.mapType = mapType;
        writeMapType(context, mapType);
	}

	void setSatName(String satName) {
		this.satName = satName;
        writeSatName(context, satName);
    }

	void setBearing(boolean bearing) {
		this.bearing = bearing;
        writeBearing(context, bearing);
    }

	int getMapType() {
		return this.mapType;
	}

	void setSatPosition(double satPosition) {
        this.satPosition = satPosition;
        writeSatPosition(context, satPosition);
	}

	void setCoordFormat(int coordFormat) {
		this.coordFormat = coordFormat;
        writeCoordFormat(context, coordFormat);
	}

	void setGpsEnabled(boolean gpsEnabled) {
		this.gpsEnabled = gpsEnabled;
        writeGpsEnabled(context, gpsEnabled);
	}

	void setLengthFormat(int lengthFormat) {
		this.lengthFormat = lengthFormat;
        writeLengthFormat(context, lengthFormat);
	}

	void setAdFree(boolean adFree) {
		this.adFree = adFree;
        writeAdFree(context, adFree);
	}

	boolean isBearing() {
		return bearing;
	}

	void setAlignMode(int alignMode) {
        this.alignMode = alignMode;
		writeAlignMode(context, alignMode);
	}

	boolean isGpsEnabled() {
		return gpsEnabled;
	}

	int getCoordFormat() {
		return coordFormat;
	}

	int getLengthFormat() {
		return lengthFormat;
	}

	int getAlignMode() {
		return alignMode;
	}

	double getDirection() {
		return direction;
	}

	double getSatPosition() {
		return satPosition;
	}

	String getSatName() {
		return satName;
	}

	boolean isAdFree() {
		return adFree;
	}
}
