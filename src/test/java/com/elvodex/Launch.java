/*
 * Developer entry point run as a single JUnit test. It starts the stub ad server, grants the app
 * every permission its manifest requests and seeds shared preferences from the prefs property. It
 * then starts the class named by the launch property with the given action and extras. Activities
 * are built to resumed, services are created and sent one start command, and anything else gets
 * the intent as a broadcast. Afterwards it prints the log, the activity's view tree, the started
 * intents and the posted notifications.
 */
package com.elvodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import adserver.AdServer;

/**
 * Starts one of the app's components under Robolectric, against the stub ad server, and prints
 * what it did. Left out of the default test run:
 * mvn -q test -Dtest=Launch -Dlaunch=CLASS [-Daction=ACTION] [-Dextras="key=value;…"] [-Dprefs="file:key=value;…"]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		AdServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		for (String pref : entries("prefs")) {
			String[] file = pref.split(":", 2), kv = file[1].split("=", 2);
			app.getSharedPreferences(file[0], Context.MODE_PRIVATE).edit().putString(kv[0], kv[1]).commit();
		}
		// Every media source reports a 60000 ms length and no preparation delay, so audio and
		// video screens prepare without each URL being registered.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

		Class<?> component = Class.forName(System.getProperty("launch"));
		// When no action property is set, the intent's action is null, and setClass still sends
		// the intent to the named class.
		Intent intent = new Intent(System.getProperty("action")).setClass(app, component);
		for (String extra : entries("extras")) {
			String[] kv = extra.split("=", 2);
			intent.putExtra(kv[0], kv[1]);
		}
		Activity activity = null;
		if (Activity.class.isAssignableFrom(component)) {
			activity = Robolectric.buildActivity((Class<Activity>) component, intent).setup().get();
		} else if (Service.class.isAssignableFrom(component)) {
			// startCommand(0, 1) passes no flags and start id 1.
			Robolectric.buildService((Class<Service>) component, intent).create().startCommand(0, 1);
		} else {
			app.sendBroadcast(intent);
		}
		// One idle runs the work posted during startup before anything is printed.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== log");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
		if (activity != null) {
			System.out.println("== screen" + (activity.isFinishing() ? " (finished)" : ""));
			print(activity.getWindow().getDecorView(), "");
		}
		System.out.println("== intents started");
		// Each started intent is taken off the recorded list as it is printed, so the list ends up
		// empty.
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
			System.out.println(started);
		}
		System.out.println("== notifications");
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			System.out.println(n.extras.get(Notification.EXTRA_TITLE) + " -> " + shadowOf(n.contentIntent).getSavedIntent());
		}
	}

	/**
	 * "".split(";") would return one empty entry, so an unset or empty property is turned into no
	 * entries instead.
	 */
	private static String[] entries(String property) {
		String value = System.getProperty(property, "");
		return value.isEmpty() ? new String[0] : value.split(";");
	}

	/**
	 * Prints one line per view with its class and id, adding the text, web URL or video URL where
	 * the type has one, then recurses into the children two spaces deeper. Buttons are TextViews,
	 * so their labels are printed too.
	 */
	private static void print(View view, String indent) {
		String line = indent + view.getClass().getName() + " id=" + view.getId();
		if (view instanceof TextView) {
			line += " text=\"" + ((TextView) view).getText() + "\"";
		}
		if (view instanceof WebView) {
			line += " url=" + shadowOf((WebView) view).getLastLoadedUrl();
		}
		if (view instanceof VideoView) {
			line += " url=" + shadowOf((VideoView) view).getVideoURIString();
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
