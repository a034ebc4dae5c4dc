/*
 * Detects shakes from the accelerometer. The constructor registers for events at game rate.
 * onSensorChanged compares each sample with the previous one, and when the change is fast enough
 * it calls the OnShakeListener. A listener must be set before a qualifying event arrives, since it
 * is called directly. unregisterSensor stops events, and registerSensor can start them again
 * later.
 */
package net.teldemex.tg.function.game.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private long lastTime;
	private float lastX;
	private float lastY;
	private float lastZ;
	private OnShakeListener listener;
	private Context context;

	public ShakeDetector(Context context){
		this.context = context;
		registerSensor();
	}
	
	public void registerSensor() {
		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// On a device with no accelerometer nothing is registered, so no shake is ever reported.
		if(accelerometer!=null){
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void setShakeListener(OnShakeListener listener) {
		this.listener = listener;
	}

	public void unregisterSensor() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();  
        // lastTime starts at 0, so the first diff is the whole epoch time in ms; even a full jump
        // from 0 to gravity then gives a speed near 0, so no shake.
        long diffTime = (currentTime - lastTime);  
        // sample at most every 70 ms
        if (diffTime >= 70) {  
            lastTime = currentTime;  
            float x = event.values[0];  
            float y = event.values[1];  
            float z = event.values[2];  
            float deltaX = x - lastX;  
            float deltaY = y - lastY;  
            float deltaZ = z - lastZ;  
            lastX = x;  
            lastY = y;  
            lastZ = z;  
            // At the 70 ms minimum, speed reaches 2000 only when the combined change is at least
            // 14. For example, a change of 15 gives 15 / 70 * 10000 ≈ 2143, which fires.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;  
            if(speed >= 2000){  
                listener.onShake();
            }  
		}
	}
}
