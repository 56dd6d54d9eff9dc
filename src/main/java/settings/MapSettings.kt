package settings

import com.google.android.gms.maps.model.LatLng

/**
 * The map's stored positions.
 */
object MapSettings {

    /** What Settings.setLastPosition stored, else the saved camera's target. */
    fun getLastPosition(): LatLng = Settings.lastPosition
}
