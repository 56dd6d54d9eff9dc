/*
 * Tells the list's diffing which satellites are one row and when a row needs redrawing;
 * SatellitesAdapter calls onClick and colorOf while binding.
 */
package adapter

import androidx.recyclerview.widget.DiffUtil
import common.Satellite

/**
 * Compares the satellites of the chooser's list and carries what its rows do: onClick runs when a
 * row is tapped, colorOf gives a row's background colour.
 */
class DiffUtilSatellite(
    val onClick: (Satellite) -> Unit,
    val colorOf: (Satellite) -> Int
) : DiffUtil.ItemCallback<Satellite>() {

    /** The same satellite: one name at one orbital position. */
    override fun areItemsTheSame(oldItem: Satellite, newItem: Satellite): Boolean =
        oldItem.name == newItem.name && oldItem.orbitalPosition == newItem.orbitalPosition

    /**
     * Data class equality includes changeRate, so a new rate keeps the row but rebinds it.
     */
    override fun areContentsTheSame(oldItem: Satellite, newItem: Satellite): Boolean =
        oldItem == newItem
}
