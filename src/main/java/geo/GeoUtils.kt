package geo

import com.galmevia.android.sputnik.Coordinates
import com.galmevia.android.sputnik.GeoPosition

/**
 * Conversions between the newer screens' coordinates and the program's positions.
 */
object GeoUtils {

    /** The program's position (GeoPosition) at the given coordinates. */
    fun convert(coordinates: Coordinates): GeoPosition =
        GeoPosition(coordinates.latitude, coordinates.longitude)
}
