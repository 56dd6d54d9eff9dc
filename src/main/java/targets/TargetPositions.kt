/*
 * Helpers for the map's target position: its LatLng, null for no position, and moving it in place
 * to a new target's place and name.
 */
package targets

import com.galmevia.android.sputnik.MapPosition
import com.google.android.gms.maps.model.LatLng

object TargetPositions {

    @JvmStatic
    fun toLatLng(position: MapPosition?): LatLng? = position?.latLng

    /**
     * Moves the existing target to the new one's place and name, so the positions pointing at it
     * keep it. Without a new target (no position to start a direction from) it stays where it is.
     */
    @JvmStatic
    fun update(target: MapPosition, from: MapPosition?) {
        from ?: return
        target.setFrom(from)
        target.setName(from.name)
    }
}
