/*
 * Reports the magnetic sensor's accuracy status to observers, one shared instance per process. The
 * sensor is registered so that onAccuracyChanged is called; its readings are dropped, and a value
 * is set only when the status changes.
 */
package sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.LiveData

/**
 * The accuracy of the magnetic field sensor (SensorManager.SENSOR_STATUS_*), which the compass
 * depends on, followed only while it is observed. Null before the first report.
 */
class MagneticAccuracyLiveData private constructor(context: Context) : LiveData<Int>(), SensorEventListener {

    companion object {

        private var instance: MagneticAccuracyLiveData? = null

        fun getInstance(context: Context): MagneticAccuracyLiveData =
            instance ?: MagneticAccuracyLiveData(context.applicationContext).also { instance = it }
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    override fun onActive() {
        sensorManager.registerListener(
            this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI
        )
    }

    override fun onInactive() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // MapPosition.setMagneticAccuracy turns this into marker opacity: 2 or 3 opaque, lower
        // half transparent.
        value = accuracy
    }
}
