/*
 * Shows a live camera preview and keeps the screen on while it does. When the view is created it
 * reads the last stored map position, converts it with GeoUtils, and passes it into the factory
 * that builds the view model. It then observes the view model's camera selector, and each non-null
 * selector starts the camera. The binding has to be inflated before any selector arrives, because
 * the preview draws into its previewView.
 */
package com.galmevia.android.sputnik.v4.ui.ar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galmevia.android.sputnik.Coordinates
import com.google.common.util.concurrent.ListenableFuture
import databinding.FragmentArBinding
import geo.GeoUtils
import settings.MapSettings
import timber.log.Timber

class ArFragment : Fragment() {

    companion object {
        fun create() = ArFragment()
    }

    /**
     * Created on first use, so requireContext() runs only once the fragment is attached; every
     * startCamera call reuses the same future.
     */
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> by lazy {
        ProcessCameraProvider.getInstance(requireContext())
    }

    private lateinit var viewModel: ArViewModel
    private lateinit var binding: FragmentArBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // The flag goes on the host activity's window, not only on this fragment's view.
        @Suppress("DEPRECATION")
        requireActivity().window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        // inflate data binder
        binding = FragmentArBinding.inflate(layoutInflater)

        // create view model
        MapSettings.getLastPosition()
            .let { Coordinates(it.latitude, it.longitude) }
            .let { GeoUtils.convert(it) }
            .let { ArViewModel.Factory(requireActivity().application, it) }
            .let { ViewModelProvider(this, it) }
            .get(ArViewModel::class.java)
            .also { viewModel = it }

        // setup actions
        viewModel.cameraSelector
            .observe(viewLifecycleOwner) {
                // A null selector is skipped, so no camera is bound until the view model publishes
                // one.
                it ?: return@observe
                startCamera(it)
            }
        // The view model lets the layout read its values, and the lifecycle owner lets the binding
        // follow its observable data.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // setup view
        return binding.root
    }

    /**
     * Binds a new preview for the given selector once the shared camera provider is ready.
     */
    private fun startCamera(cameraSelector: CameraSelector) {

        // The listener runs on the main thread; if the future has already completed, it is
        // dispatched straight away.
        cameraProviderFuture.addListener({

            // get the camera provider
            val cameraProvider = cameraProviderFuture.get()

            // preview
            val preview: Preview = Preview.Builder()
                .build()
                .also {
                    it.setSurfaceProvider(binding.previewView.surfaceProvider)
                }

            // Unbinding first means a later selector replaces the current preview instead of
            // adding a second use case.
            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                // Bind use cases to camera
                cameraProvider.bindToLifecycle(viewLifecycleOwner, cameraSelector, preview)

            } catch (exc: Exception) {
                // Failures, such as no camera matching the selector, are only logged, and the
                // preview stays blank.
                Timber.e(exc, "Use case binding failed")
            }

        }, ContextCompat.getMainExecutor(requireContext()))
    }
}
