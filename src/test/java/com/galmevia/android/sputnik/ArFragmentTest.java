package com.galmevia.android.sputnik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.ViewModelProvider;

import com.galmevia.android.sputnik.v4.ui.ar.ArFragment;
import com.galmevia.android.sputnik.v4.ui.ar.ArViewModel;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

@RunWith(RobolectricTestRunner.class)
public class ArFragmentTest {
    private ActivityMain activity;

    /** A back camera whose preview size fits Robolectric's 320x470 screen. */
    private static void addBackCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.PRIVATE, new Size(320, 240)).build());
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", characteristics);
    }

    private ArFragment show() {
        Device.setUp();
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ArFragment fragment = ArFragment.Companion.create();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }


    @Test
    public void keepsTheScreenOn() {
        show();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void showsTheLastSavedPosition() {
        settings.Settings.INSTANCE.setLastPosition(new LatLng(48.8584, 2.2945));
        ArFragment fragment = show();
        assertEquals(String.format(Locale.getDefault(), "%.5f°, %.5f°", 48.8584, 2.2945),
                ((TextView) fragment.requireView().findViewById(R.id.tv_position)).getText().toString());
    }

    @Test
    public void withABackCameraThePreviewRunsWhileTheViewLives() throws Exception {
        addBackCamera();
        ArFragment fragment = show();
        PreviewView preview = fragment.requireView().findViewById(R.id.preview_view);
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(activity);
        Device.await(future::isDone);
        CameraState.Type[] state = new CameraState.Type[1];
        future.get().getCameraInfo(CameraSelector.DEFAULT_BACK_CAMERA).getCameraState()
                .observeForever(s -> state[0] = s.getType());
        Device.await(() -> state[0] == CameraState.Type.OPEN && preview.getChildCount() > 0);
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        Device.await(() -> state[0] == CameraState.Type.CLOSED);
    }

    @Test
    public void withNoCameraNothingIsBound() {
        ArFragment fragment = show();
        assertNull(new ViewModelProvider(fragment).get(ArViewModel.class).getCameraSelector().getValue());
        assertEquals(0, ((PreviewView) fragment.requireView().findViewById(R.id.preview_view)).getChildCount());
    }
}
