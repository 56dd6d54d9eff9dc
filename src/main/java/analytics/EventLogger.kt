/*
 * Sends an event name and its parameter bundle as one analytics hit with a flat label.
 */
package analytics

import android.os.Bundle
import com.galmevia.android.sputnik.AnalizedApp
import com.google.android.gms.analytics.HitBuilders

/**
 * Sends app events through the app's analytics tracker.
 */
object EventLogger {

    /**
     * One event hit in the "user" category: the name is the action, the parameters, sorted by key,
     * the label ("mode=online, sat=...").
     */
    fun logEvent(name: String, params: Bundle) {
        // Sorted keys give one label for equal parameters whatever the bundle's order, e.g. b=2
        // and a=1 become "a=1, b=2".
        @Suppress("DEPRECATION")
        val label = params.keySet().sorted().joinToString { "$it=${params.get(it)}" }
        AnalizedApp.tracker.send(HitBuilders.EventBuilder().setCategory("user").setAction(name).setLabel(label).build())
    }
}
