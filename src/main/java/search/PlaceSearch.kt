/*
 * Starts another app's place pick for the map's visible area and reads the picked place back from
 * the activity result; the request code pairs the two.
 */
package search

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * A place search run by another app as a pick: the request carries the map's visible bounds, the
 * result's data is the chosen place as a geo URI ("geo:lat,lon").
 */
object PlaceSearch {

    private const val REQUEST_CODE = 7001

    /**
     * The bounds go as the extra "bounds": south-west latitude and longitude, then north-east.
     */
    @JvmStatic
    fun start(fragment: Fragment, bounds: LatLngBounds) {
        // Example order: bounds from (50, 30) to (60, 40) go as [50.0, 30.0, 60.0, 40.0].
        val intent = Intent(Intent.ACTION_PICK).putExtra(
            "bounds",
            doubleArrayOf(
                bounds.southwest.latitude, bounds.southwest.longitude,
                bounds.northeast.latitude, bounds.northeast.longitude
            )
        )
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * The chosen place, or null when the result is another request's or the search was cancelled.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun handleResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?): LatLng? {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            return null
        }
        // "geo:55.25,82.5" has scheme-specific part "55.25,82.5", giving LatLng(55.25, 82.5); a
        // third part is ignored, fewer than two parts or non-numeric text throws, and a result
        // without data throws NullPointerException.
        val (latitude, longitude) = data!!.data!!.schemeSpecificPart.split(",")
        return LatLng(latitude.toDouble(), longitude.toDouble())
    }
}
