/*
 * Example: rate 3 blends 24% towards black, rate 9 is capped at 5 (40%) and rate -2 gives the base
 * colour; or-ing in Color.BLACK sets alpha to 255.
 */
package utils

import android.content.Context
import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * Row colours by change rate: rate 0 (and below) gives the base colour, made opaque because callers
 * may pass it as plain RGB; each step of change rate darkens it by a further 8% towards black, up to
 * 5 steps (40%), so the rows' dark text stays readable on a light base colour.
 */
object Colorizer {

    private const val STEP = 0.08f
    private const val MAX_STEPS = 5

    /** The context is not needed by this rule; the base colour comes from the caller. */
    fun colorize(context: Context, changeRate: Int, color: Int): Int = ColorUtils.blendARGB(
        color or Color.BLACK, Color.BLACK, STEP * changeRate.coerceIn(0, MAX_STEPS)
    )
}
