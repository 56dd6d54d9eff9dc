/*
 * Shows the chooser's satellites as rows, with DiffUtilSatellite both diffing the lists
 * ListAdapter receives and supplying each row's colour and tap action.
 */
package satellite

import adapter.DiffUtilSatellite
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galmevia.android.sputnik.R
import common.Satellite

/**
 * The chooser's rows (layout spinner_item_sat_v4): a satellite's name and display position on the
 * background colorOf gives it; a tap hands the satellite to onClick.
 */
class SatellitesAdapter(
    private val diffUtil: DiffUtilSatellite
) : ListAdapter<Satellite, SatellitesAdapter.ViewHolder>(diffUtil) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = ViewCompat.requireViewById(view, R.id.tv_name)
        val position: TextView = ViewCompat.requireViewById(view, R.id.tv_position)
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.spinner_item_sat_v4, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val satellite = getItem(position)
        holder.name.text = satellite.name
        holder.position.text = satellite.getDisplayPosition()
        // Colour and listener are set on every bind because views are recycled; otherwise a row
        // would keep the previous satellite's colour and tap target.
        holder.itemView.setBackgroundColor(diffUtil.colorOf(satellite))
        // The lambda captures this satellite, so a tap reports what the row showed when bound.
        holder.itemView.setOnClickListener { diffUtil.onClick(satellite) }
    }
}
