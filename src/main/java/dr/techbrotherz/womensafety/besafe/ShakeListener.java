package dr.techbrotherz.womensafety.besafe;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from construction on. A shake is SHAKE_COUNT strong changes of
 * acceleration, each within SHAKE_TIMEOUT ms of the one before; one jolt (a change and its way
 * back) or a phone at rest never reaches the count.
 */
public class ShakeListener implements SensorEventListener {

	// Change of acceleration in m/s^2, summed over the three axes, that counts as strong.
	private static final float FORCE_THRESHOLD = 15f;
	private static final int SHAKE_TIMEOUT = 500;
	private static final int SHAKE_COUNT = 4;

	private OnShakeListener mShakeListener;
	private boolean mHasLast = false;
	private float mLastX, mLastY, mLastZ;
	private long mLastForce;
	private int mShakeCount = 0;

	public interface OnShakeListener {
		public void onShake();
	}

	public ShakeListener(Context context) {
		SensorManager sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensorMgr.registerListener(this, sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The event's own time (ns) is used, so a slow run of events is not taken for a shake.
		long now = event.timestamp / 1000000;
		float x = event.values[0], y = event.values[1], z = event.values[2];
		if (mHasLast) {
			float change = Math.abs(x - mLastX) + Math.abs(y - mLastY) + Math.abs(z - mLastZ);
			if (change > FORCE_THRESHOLD) {
				// A strong change long after the last one starts the count again.
				if (now - mLastForce > SHAKE_TIMEOUT) {
					mShakeCount = 0;
				}
				mLastForce = now;
				if (++mShakeCount >= SHAKE_COUNT) {
					mShakeCount = 0;
					if (mShakeListener != null) {
						mShakeListener.onShake();
					}
				}
			}
		}
		mHasLast = true;
		mLastX = x;
		mLastY = y;
		mLastZ = z;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
