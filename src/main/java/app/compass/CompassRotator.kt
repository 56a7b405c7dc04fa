/*
 * Rotates a map marker to follow the device heading from the orientation sensor. start registers
 * this object as the listener and stop unregisters it. Each event is throttled, shifted by the
 * screen rotation, normalized into -180..180, ignored if it moved less than 3 degrees, and then
 * applied as 360 minus the angle. setMarker may be called at any time; while the marker is null,
 * angles are still tracked but nothing rotates.
 */
package app.compass

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.WindowManager
import com.amap.api.maps.model.Marker
import kotlin.math.abs

class CompassRotator(private val context: Context) : SensorEventListener {
    /**
     * 需要更改的marker
     */
    private var marker: Marker? = null

    /**
     * 传感器manager
     */
    private var sensorManager: SensorManager? = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager

    /**
     * 方向传感器
     */
    private var sensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)

    /**
     * Last applied heading in -180..180, used to skip small changes.
     */
    private var lastAngle = 0f

    private var lastUpdateTime: Long = 0

    /**
     * Milliseconds, compared against System.currentTimeMillis.
     */
    private val minInterval = 50

    fun setMarker(marker: Marker?) {
        this.marker = marker
    }

    fun stop() {
        sensorManager?.unregisterListener(this, sensor)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) {
            return
        }
        if (System.currentTimeMillis() - lastUpdateTime < minInterval) {
            return
        }
        if (event.sensor.type != Sensor.TYPE_ORIENTATION) {
            return
        }
        // Example: a reading of 300 with the screen at ROTATION_270 gives (300 - 90) % 360 = 210,
        // which is then folded to -150.
        var angle = (event.values[0] + getScreenRotation(context)) % 360

        if (angle > 180) {
            angle -= 360
        } else if (angle < -180) {
            angle += 360
        }

        // A NaN angle fails this test, so it reaches the else branch and is stored as 0.
        if (abs(lastAngle - angle) < 3) {
            return
        } else {
            lastAngle = if (java.lang.Float.isNaN(angle)) 0f else angle
        }

        // Example: lastAngle -150 gives 510. The throttle clock is reset only after an accepted
        // update.
        marker?.setRotateAngle(360 - lastAngle)
        this.lastUpdateTime = System.currentTimeMillis()
    }

    /**
     * 开始监听
     */
    fun start() {
        sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**
     * 获取屏幕的旋转角度
     */
    private fun getScreenRotation(context: Context): Int {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        return when (display.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            // Mapped to -90 rather than 270; the later normalization puts both into the same
            // range.
            Surface.ROTATION_270 -> -90
            else -> 0
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }
}
