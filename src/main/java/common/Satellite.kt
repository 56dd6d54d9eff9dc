/*
 * Describes one catalog satellite for the chooser, formats its position for rows and filtering,
 * and stores it as the chosen satellite.
 */
package common

import settings.Settings
import java.util.Locale

/**
 * A satellite of the catalog: its name and orbital position (degrees east, negative west). The
 * catalog holds no change data, so changeRate is 0 unless one is given.
 */
data class Satellite(
    val name: String,
    val orbitalPosition: Double,
    val changeRate: Int = 0,
) {

    /**
     * 36.0 gives "36.0°E", -13.0 gives "13.0°W"; zero also takes W.
     */
    fun getDisplayPosition(): String = String.format(
        Locale.getDefault(), "%.1f°%s", Math.abs(orbitalPosition), if (orbitalPosition > 0) "E" else "W"
    )

    /** Stores this satellite as the one to aim at, under the keys ActivityMain.applySatellite uses. */
    fun choose() = Settings.setSatellite(this)
}
