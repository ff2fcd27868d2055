/*
 * Starts the push-notification flow as a started, unbound service. onCreate reads the stored
 * appid, records a first-run timestamp once, and builds the PushNotification helper and
 * NotificationManager. onStart then hands both to PushNotification.recieveData on each start
 * request, and Android always runs onCreate before onStart, so the helper exists by then.
 */
package com.lanrozo;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

public class AdService extends Service {

	public static Activity adviewactivity;
	public static int i = 0;

	PushNotification pushNotification;
	public NotificationManager notify;
	Timer timer;

	// Logtag
	public String TAG = "PUSHNOTIFY";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("", MODE_PRIVATE);
		String appid = prefs.getString("appid", "");
		Log.i(TAG, "Appid inside service " + appid);

		int datainserted = getApplicationContext().getSharedPreferences("PushNotification", MODE_PRIVATE).getInt("Datainserted", 0);
		// The Datainserted flag guards the TimeInterval write, so the timestamp keeps its
		// first-run value across later creations of the service.
		if (datainserted == 0) {
			Log.i(TAG, "Initial date value inserted");
			SharedPreferences preferences = getApplicationContext().getSharedPreferences("PushNotification", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("TimeInterval", System.currentTimeMillis());
			editor.putInt("Datainserted", 1);
			editor.commit();
		}
		pushNotification = new PushNotification(this, appid);
		notify = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Log.i(TAG, "Call service class");

	}

	@Override
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i(TAG, "Call service start method");
		pushNotification.recieveData(this, notify);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
