/*
 * Turns rotation-vector sensor events into a compass azimuth for observers, with one instance
 * shared across the process that holds the application context.
 */
package sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.LiveData
import motion.DeviceOrientation

/**
 * The device azimuth from the rotation-vector sensor, read only while it is observed.
 */
class DeviceOrientationLiveData private constructor(context: Context) : LiveData<DeviceOrientation>(),
    SensorEventListener {

    companion object {

        private var instance: DeviceOrientationLiveData? = null

        fun getInstance(context: Context): DeviceOrientationLiveData =
            instance ?: DeviceOrientationLiveData(context.applicationContext).also { instance = it }
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Reused on every event: a 3×3 rotation matrix and the azimuth, pitch and roll in radians.
     */
    private val rotation = FloatArray(9)
    private val angles = FloatArray(3)

    override fun onActive() {
        // No handler is given, so events arrive on the main thread, where setting value is
        // allowed.
        sensorManager.registerListener(
            this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI
        )
    }

    override fun onInactive() {
        sensorManager.unregisterListener(this)
    }

    /**
     * getOrientation gives the azimuth in radians, -180..180 degrees; it is kept as 0..360.
     */
    override fun onSensorChanged(event: SensorEvent) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values)
        SensorManager.getOrientation(rotation, angles)
        // Example: -π/2 rad is -90°, and -90 + 360 gives 270; 0.5 rad is 28.6°, and 388.6 % 360 is
        // 28.6.
        value = DeviceOrientation((Math.toDegrees(angles[0].toDouble()).toFloat() + 360f) % 360f)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
