/*
 * Connects the chooser dialog's filter field and list to a TextWatcher and SatellitesViewModel.
 * Each input has a dirty bit; setting one asks for a rebind, and executeBindings takes and clears
 * all bits at once and redoes only the flagged parts. The satellites LiveData sits in local field
 * 0, so its changes come back through onFieldChange. tlSatellites needs its adapter before a
 * binding runs, or that list is not submitted.
 */
package databinding

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.galmevia.android.sputnik.R
import satellite.SatellitesAdapter
import viewmodel.SatellitesViewModel

/**
 * Binding of layout dialog_satellites, written by hand: the text watcher goes onto the filter
 * field, and the view model's list is submitted to tlSatellites' adapter whenever it changes
 * (observed with the lifecycle owner).
 */
class DialogSatellitesBinding private constructor(root: View) :
    ViewDataBinding(null as Any?, root, 1) {

    companion object {
        private const val SATELLITES = 1
        private const val VIEW_MODEL = 2
        private const val TEXT_WATCHER = 4

        fun inflate(inflater: LayoutInflater) =
            DialogSatellitesBinding(inflater.inflate(R.layout.dialog_satellites, null, false))
    }

    private val etFilter: EditText = ViewCompat.requireViewById(root, R.id.et_filter)
    val tlSatellites: RecyclerView = ViewCompat.requireViewById(root, R.id.tl_satellites)

    /**
     * All bits start set so the first binding does everything.
     */
    private var dirtyFlags = SATELLITES or VIEW_MODEL or TEXT_WATCHER

    var viewModel: SatellitesViewModel? = null
        set(value) {
            field = value
            markDirty(VIEW_MODEL)
        }

    var textWatcher: TextWatcher? = null
        set(value) {
            field = value
            markDirty(TEXT_WATCHER)
        }

    init {
        setRootTag(root)
    }

    private fun markDirty(flag: Int) {
        synchronized(this) { dirtyFlags = dirtyFlags or flag }
        requestRebind()
    }

    override fun executeBindings() {
        // Read and cleared under one lock, so a bit set while binding runs stays for the next
        // rebind.
        val flags = synchronized(this) { dirtyFlags.also { dirtyFlags = 0 } }
        if (flags and (SATELLITES or VIEW_MODEL) != 0) {
            val satellites = viewModel?.satellites
            // Registering the current list is what makes its later changes reach onFieldChange.
            updateLiveDataRegistration(0, satellites)
            (tlSatellites.adapter as? SatellitesAdapter)?.submitList(satellites?.value)
        }
        if (flags and TEXT_WATCHER != 0) {
            textWatcher?.let { etFilter.addTextChangedListener(it) }
        }
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirtyFlags != 0 }

    override fun invalidateAll() = markDirty(SATELLITES or VIEW_MODEL or TEXT_WATCHER)

    /** Only the list is observed (local field 0). */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        if (localFieldId != 0) return false
        synchronized(this) { dirtyFlags = dirtyFlags or SATELLITES }
        // Returning true has the base class schedule a rebind, which submits the new list.
        return true
    }

    /** No BR ids are generated here: the variables are set through their properties. */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}
