/*
 * Builds the point through a private constructor, so only the first two values of direct's result
 * are read, as latitude and longitude, and the array is not kept.
 */
package targets

import com.galmevia.android.sputnik.MapPosition
import com.galmevia.android.sputnik.geodesy.GeodesyMath
import com.google.android.gms.maps.model.LatLng

/**
 * The direction as a target: the point 1000 km from the source along the direction (degrees from
 * north). It carries no name.
 */
class DirectionTarget private constructor(point: DoubleArray) : MapPosition(point[0], point[1], 0f) {

    constructor(source: LatLng, direction: Double) :
        this(GeodesyMath.direct(source.latitude, source.longitude, direction, 1e6))
}
