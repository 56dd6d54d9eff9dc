/*
 * Shares one location source for the process: getInstance builds it once from the application
 * context, so no activity is held, and returns it until release. location asks both providers for
 * updates when its first observer arrives and stops them when the last leaves; lockCurrentLocation
 * copies its latest value into the fixed point.
 */
package repository

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import androidx.lifecycle.LiveData
import com.google.android.gms.maps.model.LatLng
import geo.LocationFix
import settings.Settings

/**
 * The device location from the GPS and network providers, one repository shared by its users
 * until release. Besides the live fixes it keeps the fixed point, the place the dish was fixed at.
 */
class LocationRepository private constructor(context: Context) {

    companion object {

        private var instance: LocationRepository? = null

        fun getInstance(context: Context): LocationRepository =
            instance ?: LocationRepository(context.applicationContext).also { instance = it }
    }

    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private var fixedPoint: LatLng? = null

    /**
     * Updates from both providers, at most every 100 ms or 1 m, run only while it is observed.
     * Fixes are handed on only while the GPS setting is enabled.
     */
    val location: LiveData<LocationFix> = object : LiveData<LocationFix>() {

        private val listener = LocationListener {
            // Both providers share this listener, so the value is whichever reported last and
            // accuracy tells them apart; fixes dropped while the setting is off leave the last
            // value in place.
            if (Settings.gpsMode.isEnabled) value = LocationFix(it.latitude, it.longitude, it.accuracy.toDouble())
        }

        override fun onActive() {
            // Needs the location permission before the first observer arrives, or the request
            // throws SecurityException.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100L, 1f, listener)
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100L, 1f, listener)
        }

        override fun onInactive() {
            locationManager.removeUpdates(listener)
        }
    }

    /**
     * The latest fix becomes the fixed point; before any fix there is none.
     */
    fun lockCurrentLocation() {
        // Before any fix this clears a fixed point set earlier.
        fixedPoint = location.value?.let { LatLng(it.latitude, it.longitude) }
    }

    fun setFixedPoint(point: LatLng) {
        fixedPoint = point
    }

    /**
     * The next getInstance makes a new repository, without the last fix or the fixed point.
     */
    fun release() {
        instance = null
    }
}
