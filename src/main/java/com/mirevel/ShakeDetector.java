/*
 * Turns accelerometer readings into a shake that opens an AdController's ad. startDetection
 * registers this listener at UI rate and stopDetection removes it. A reading counts as a move when
 * its total acceleration is at least THRESHOLD times standard gravity. MOVES moves within
 * WINDOW_MS of the first one make a shake, which resets the count and calls handleAdClick.
 */
package com.mirevel;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer; a shake (several strong movements within a short time) opens
 * the controller's ad.
 */
final class ShakeDetector implements SensorEventListener {
	// acceleration, in g, that counts as a movement of a shake
	private static final float THRESHOLD = 2.5f;
	private static final int MOVES = 3;
	private static final long WINDOW_MS = 1000;

	private SensorManager sensorManager;
	private AdController controller;
	private int moves;
	private long firstMove;

	ShakeDetector(Context context, AdController controller) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.controller = controller;
	}

	void startDetection() {
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	void stopDetection() {
		sensorManager.unregisterListener(this);
	}

	void reset() {
		moves = 0;
		firstMove = 0;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The vector length divided by GRAVITY_EARTH gives g. A phone at rest reads about 1 g, so
		// only readings of about 24.5 m/s² (2.5 g) or more count as moves.
		if (Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH < THRESHOLD) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// A window that has run out restarts the count. Moves at 0, 400 and 900 ms make a shake.
		// With moves at 0, 400 and 1200 ms, the third one opens a new window with a count of 1.
		if (moves == 0 || now - firstMove > WINDOW_MS) {
			moves = 0;
			firstMove = now;
		}
		if (++moves >= MOVES) {
			reset();
			controller.handleAdClick();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
