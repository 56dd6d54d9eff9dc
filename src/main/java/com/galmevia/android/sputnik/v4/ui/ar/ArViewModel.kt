/*
 * Holds what the AR screen shows, both worked out once when the model is built: the position it
 * looks from as formatted text, and which camera to preview. The Factory lets a ViewModelProvider
 * build it with that position, which the default factory cannot pass.
 */
package com.galmevia.android.sputnik.v4.ui.ar

import android.app.Application
import android.content.pm.PackageManager
import androidx.camera.core.CameraSelector
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galmevia.android.sputnik.GeoPosition
import java.util.Locale

/**
 * What the AR screen shows: the position it looks from, as text over the preview, and the camera
 * to preview, the back camera, or null when the device has none.
 */
class ArViewModel(application: Application, position: GeoPosition) : AndroidViewModel(application) {

    class Factory(
        private val application: Application,
        private val position: GeoPosition
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked: create ignores modelClass and always returns an ArViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ArViewModel(application, position) as T
    }

    /** Latitude and longitude in degrees with five decimals, as the map's panel prints them. */
    val position: String = position.latLng.let {
        // Default locale, so e.g. 55.25, 82.5 prints as "55.25000°, 82.50000°", with a comma as
        // decimal separator in locales that use one.
        String.format(Locale.getDefault(), "%.5f°, %.5f°", it.latitude, it.longitude)
    }

    /** PackageManager.FEATURE_CAMERA is the camera facing away from the screen. */
    val cameraSelector: LiveData<CameraSelector?> = MutableLiveData(
        if (application.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            CameraSelector.DEFAULT_BACK_CAMERA
        } else {
            null
        }
    )
}
