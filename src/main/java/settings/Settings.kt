package settings

import android.content.Context
import android.location.LocationManager
import com.galmevia.android.sputnik.geodesy.PreferenceHelper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import common.Satellite

/**
 * The stored preferences under the keys of the app's Settings; init is called where the app starts.
 */
object Settings : PreferenceHelper() {

    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    val direction: Double
        get() = getDouble(context, "direction", 0.0)

    val satellite: Satellite
        get() = Satellite(getString(context, "sat_name", "Express AM22"), getDouble(context, "sat_position", 53.0))

    fun setSatellite(satellite: Satellite) {
        putString(context, "sat_name", satellite.name)
        putDouble(context, "sat_position", satellite.orbitalPosition)
    }

    val alignMode: AlignMode
        get() = AlignMode.values()[getInt(context, "alignMode", 0)]

    val gpsMode: GpsMode
        get() {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return when {
                LocationManager.GPS_PROVIDER !in locationManager.allProviders -> GpsMode.UNAVAILABLE
                getBoolean(context, "gps_enabled", true) -> GpsMode.ENABLED
                else -> GpsMode.DISABLED
            }
        }

    val mapType: Int
        get() = getInt(context, "map_type", GoogleMap.MAP_TYPE_SATELLITE)

    val isRotationEnabled: Boolean
        get() = getBoolean(context, "bearing", false)

    var cameraPosition: CameraPosition
        get() = CameraPosition(
            LatLng(
                java.lang.Double.longBitsToDouble(getLong(context, "last_lat", java.lang.Double.doubleToLongBits(55.0304))),
                java.lang.Double.longBitsToDouble(getLong(context, "last_lon", java.lang.Double.doubleToLongBits(82.9247)))
            ),
            getInt(context, "last_zoom", 10).toFloat(),
            getInt(context, "last_tilt", 0).toFloat(),
            0f
        )
        set(camera) {
            putLong(context, "last_lat", java.lang.Double.doubleToLongBits(camera.target.latitude))
            putLong(context, "last_lon", java.lang.Double.doubleToLongBits(camera.target.longitude))
            putFloat(context, "last_zoom", camera.zoom)
            putFloat(context, "last_tilt", camera.tilt)
        }

    fun setLastPosition(position: LatLng) {
        putDouble(context, "last_position_lat", position.latitude)
        putDouble(context, "last_position_lon", position.longitude)
    }

    internal val lastPosition: LatLng
        get() {
            val camera = cameraPosition.target
            return LatLng(
                getDouble(context, "last_position_lat", camera.latitude),
                getDouble(context, "last_position_lon", camera.longitude)
            )
        }
}
