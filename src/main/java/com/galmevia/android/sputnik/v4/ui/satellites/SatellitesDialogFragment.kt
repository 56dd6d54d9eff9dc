/*
 * Lets the user pick a satellite from a filterable list in an alert dialog. onCreateDialog
 * inflates the binding and gives it the view model and a text watcher that writes each edit into
 * the view model's filter. It then attaches the adapter and wraps the root view in an AlertDialog
 * whose window adjusts for the keyboard. Clicking an item marks that satellite chosen, dismisses
 * the dialog and then runs the callback. A second adapter lambda colors each item from its change
 * rate. The view model is built lazily, and its first read comes from onCreateDialog.
 */
package com.galmevia.android.sputnik.v4.ui.satellites

import adapter.DiffUtilSatellite
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.WindowInsets
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import com.galmevia.android.sputnik.R
import databinding.DialogSatellitesBinding
import satellite.SatellitesAdapter
import timber.log.Timber
import utils.Colorizer
import viewmodel.SatellitesViewModel

/**
 * The callback runs after a satellite is chosen and the dialog is dismissed. The default lets the
 * fragment manager recreate the dialog; a recreated one calls back nothing.
 */
class SatellitesDialogFragment(
    private val callback: () -> Unit = {}
) : AppCompatDialogFragment() {

    // Set in onCreateDialog; reading it before then throws.
    private lateinit var binding: DialogSatellitesBinding

    // Base color handed to Colorizer together with each satellite's change rate.
    private val lyngsatColor: Int = 0xffe4b5

    // Scoped to this dialog fragment, so the filter value lives as long as the fragment does.
    private val viewModel: SatellitesViewModel by lazy {
        // Throws IllegalArgumentException if first read while the fragment has no activity.
        val activity = requireNotNull(this.activity) {
            "You can only access the viewModel after onViewCreated()"
        }
        ViewModelProvider(
            this,
            SatellitesViewModel.Factory(activity.application)
        ).get(SatellitesViewModel::class.java)
    }

    // Built when the fragment is constructed, but its lambdas call requireContext, dismiss and
    // callback only later, when items are shown or clicked.
    private val viewModelAdapter: SatellitesAdapter = SatellitesAdapter(
        DiffUtilSatellite(
            { satellite ->
                Timber.d("Satellite chosen: $satellite")
                // The choice is recorded before dismissing, and the callback runs last, so it sees
                // the new choice with the dialog already gone.
                satellite.choose()
                dismiss()
                callback()
            },
            {
                Colorizer.colorize(requireContext(), it.changeRate, lyngsatColor)
            }
        )
    )

    // Makes the dialog window resize for the on-screen keyboard, with one branch per API level.
    private fun configureWindow(dialog: Dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+: let the dialog fit the keyboard insets
            dialog.window?.attributes?.apply {
                // OR keeps the inset types already set and adds the IME type.
                fitInsetsTypes = fitInsetsTypes or WindowInsets.Type.ime()
            }
        } else {
            // Below API 30, adjust-resize shrinks the window so the keyboard does not cover the
            // list.
            @Suppress("DEPRECATION")
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // inflate data binder
        binding = DialogSatellitesBinding.inflate(LayoutInflater.from(requireContext())).apply {
            viewModel = this@SatellitesDialogFragment.viewModel
            // Only afterTextChanged acts; the other two callbacks are left empty.
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    Timber.d("Filter: $editable")
                    this@SatellitesDialogFragment.viewModel.filter.value = editable.toString()
                }

            }
            // Lets the bound layout follow the view model's values while this fragment is alive.
            lifecycleOwner = this@SatellitesDialogFragment
            // set adapter
            tlSatellites.adapter = viewModelAdapter
        }

        // The inflated root becomes the dialog's custom view, and the window is configured before
        // the dialog is returned.
        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setTitle(R.string.drawer_satellite)
            .create()
            .apply { configureWindow(this) }
    }
}
