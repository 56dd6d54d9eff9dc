/*
 * Gives the newer screens typed access to the stored preferences: most properties read or write
 * through the app's Settings with the context kept by init, and the last position is stored here
 * as two doubles. Every property reads storage again on each access.
 */
package settings

import android.content.Context
import android.location.LocationManager
import com.galmevia.android.sputnik.Settings as AppSettings
import com.galmevia.android.sputnik.geodesy.PreferenceHelper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import common.Satellite

/**
 * The stored preferences, read and written through the app's Settings; the last position only the
 * newer screens use is kept here. init is called where the app starts.
 */
object Settings : PreferenceHelper() {

    /**
     * Reading any property before init throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    val direction: Double
        get() = AppSettings.readDirection(context)

    val satellite: Satellite
        get() = Satellite(AppSettings.readSatName(context), AppSettings.readSatPosition(context))

    fun setSatellite(satellite: Satellite) {
        AppSettings.writeSatName(context, satellite.name)
        AppSettings.writeSatPosition(context, satellite.orbitalPosition)
    }

    /**
     * A stored ordinal outside AlignMode's range throws ArrayIndexOutOfBoundsException.
     */
    val alignMode: AlignMode
        get() = AlignMode.values()[AppSettings.readAlignMode(context)]

    val gpsMode: GpsMode
        get() {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Availability is checked first, so a device without a GPS provider is UNAVAILABLE
            // whatever the stored switch says.
            return when {
                LocationManager.GPS_PROVIDER !in locationManager.allProviders -> GpsMode.UNAVAILABLE
                AppSettings.readGpsEnabled(context) -> GpsMode.ENABLED
                else -> GpsMode.DISABLED
            }
        }

    val mapType: Int
        get() = AppSettings.readMapType(context)

    val isRotationEnabled: Boolean
        get() = AppSettings.readBearing(context)

    var cameraPosition: CameraPosition
        get() = AppSettings.readCamera(context)
        set(camera) = AppSettings.saveCamera(context, camera)

    fun setLastPosition(position: LatLng) {
        putDouble(context, "last_position_lat", position.latitude)
        putDouble(context, "last_position_lon", position.longitude)
    }

    internal val lastPosition: LatLng
        get() {
            // The camera is read each time, even when both coordinates are stored, since its
            // target supplies the defaults.
            val camera = cameraPosition.target
            return LatLng(
                getDouble(context, "last_position_lat", camera.latitude),
                getDouble(context, "last_position_lon", camera.longitude)
            )
        }
}
