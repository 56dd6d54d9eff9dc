/*
 * Supplies the chooser's filtered list: the catalog is read and converted once when the model is
 * built, and satellites recomputes whenever filter changes while it is observed.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galmevia.android.sputnik.SatelliteDatabase
import common.Satellite

/**
 * The chooser's list: SatelliteDatabase's satellites whose name or display position contains the
 * filter text, ignoring case; an empty filter gives the whole catalog.
 */
class SatellitesViewModel(application: Application) : AndroidViewModel(application) {

    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SatellitesViewModel(application) as T
    }

    /**
     * A catalog entry's longitude is the orbital position; changeRate stays 0.
     */
    private val catalog: List<Satellite> = SatelliteDatabase.getSatellites(application)
        .map { Satellite(it.name, it.longitude) }

    val filter = MutableLiveData("")

    val satellites: LiveData<List<Satellite>> = Transformations.map(filter) { text ->
        catalog.filter {
            // Display positions follow the default locale, so "36.0" finds nothing where the
            // decimal separator is a comma; "e" matches every position above 0.
            it.name.contains(text, ignoreCase = true) ||
                it.getDisplayPosition().contains(text, ignoreCase = true)
        }
    }
}
