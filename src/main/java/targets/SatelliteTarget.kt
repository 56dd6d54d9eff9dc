/*
 * Example: orbital position 36.0 gives the target (0, 36.0) with accuracy 0.
 */
package targets

import com.galmevia.android.sputnik.MapPosition

/**
 * The satellite as a target: a point on the equator at its orbital position, carrying its name.
 */
class SatelliteTarget(orbitalPosition: Double, name: String) : MapPosition(0.0, orbitalPosition, 0f) {

    init {
        setName(name)
    }
}
