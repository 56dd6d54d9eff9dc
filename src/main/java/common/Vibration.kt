/*
 * Vibrates the device through the system vibrator service, either once for a duration or by a
 * pattern, with the deprecated calls that take no effect object.
 */
package common

import android.content.Context
import android.os.Vibrator

object Vibration {

    @JvmStatic
    fun vibrate(context: Context, milliseconds: Long) {
        @Suppress("DEPRECATION")
        vibrator(context).vibrate(milliseconds)
    }

    /**
     * The pattern alternates off and on times in milliseconds, starting with a delay; it plays once.
     */
    @JvmStatic
    fun vibratePattern(context: Context, pattern: LongArray) {
        @Suppress("DEPRECATION")
        vibrator(context).vibrate(pattern, -1)
    }

    @Suppress("DEPRECATION")
    private fun vibrator(context: Context) = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
}
