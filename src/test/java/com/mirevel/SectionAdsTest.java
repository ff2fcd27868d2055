/*
 * Tests a section's ad in two settings: from a boot broadcast, which posts one notification whose
 * tap opens the click URL, and from AdController.loadAd, which adds an ad view to a plain
 * activity's content. setUp starts the stub server, grants phone-state permission, adds an
 * accelerometer and builds the host activity. The tests read the ad's parts by child position:
 * image, Open, Close, web view. Tapping the image or Open, or a hard enough shake, starts a view
 * of the click URL and removes the ad. Close removes the ad and its shake detection, and once 30
 * seconds pass a shake does nothing.
 */
package com.mirevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import adserver.AdServer;

/** The section's ad at boot, and in a host activity. */
@RunWith(RobolectricTestRunner.class)
public class SectionAdsTest {
	/**
	 * Only the start of opened URLs is compared against this prefix.
	 */
	private static final String CLICK = "http://ads.example/click?ad=section&i=&u=";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * setUp adds an accelerometer to this manager, so getDefaultSensor in shake() has a sensor to
	 * build events for.
	 */
	private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	private Activity host;
	private ViewGroup content;

	@Before
	public void setUp() throws Exception {
		AdServer.start();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// setup() takes the activity through create, start and resume, so its content view exists
		// before any ad is added.
		host = Robolectric.buildActivity(Activity.class).setup().get();
		content = host.findViewById(android.R.id.content);
	}

	/**
	 * The ad is read right after loadAd returns, without idling the looper; null means nothing was
	 * added.
	 */
	private ViewGroup loadAd(String sectionid) {
		new AdController(host, sectionid).loadAd();
		return content.getChildCount() == 0 ? null : (ViewGroup) content.getChildAt(0);
	}

	/**
	 * Each call takes the next started activity off the queue, so a second call will not see the
	 * same intent again.
	 */
	private String opened() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	/**
	 * Three equal events with gravity on z; the tests show x = 5 does not count as a shake, while
	 * x = 30 does.
	 */
	private void shake(float x) {
		for (int i = 0; i < 3; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, 0, 9.8f }).build());
		}
	}

	@Test
	public void bootPostsTheSectionAd() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Elvodex", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The notification's PendingIntent is unwrapped to the intent it would launch.
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getDataString(), open.getDataString().startsWith(CLICK));
	}

	@Test
	public void adShowsAndItsTapsOpenIt() {
		ViewGroup ad = loadAd("YOUR_SECTION_ID");
		// Width 32 shows the image was fetched from the server's /img/ path and decoded into the
		// ImageView.
		assertEquals(32, ((BitmapDrawable) ((ImageView) ad.getChildAt(0)).getDrawable()).getBitmap().getWidth());
		assertEquals("Open", ((Button) ad.getChildAt(1)).getText().toString());
		// Child 3 is the web view that loads the impression URL for the section.
		assertEquals("http://ads.example/impression?s=YOUR_SECTION_ID", shadowOf((WebView) ad.getChildAt(3)).getLastLoadedUrl());
		ad.getChildAt(0).performClick();
		assertTrue(opened().startsWith(CLICK));
		assertEquals(0, content.getChildCount());

		// A second ad, this time opened with the Open button.
		loadAd("YOUR_SECTION_ID").getChildAt(1).performClick();
		assertTrue(opened().startsWith(CLICK));
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void closeRemovesTheAdAndItsShakeDetection() {
		Button close = (Button) loadAd("YOUR_SECTION_ID").getChildAt(2);
		assertEquals("Close", close.getText().toString());
		close.performClick();
		assertEquals(0, content.getChildCount());
		// A shake after closing must open nothing, as the listener went with the ad.
		shake(30);
		assertNull(opened());
	}

	@Test
	public void shakeOpensTheAdUntilTheShakeTimeExpires() {
		loadAd("YOUR_SECTION_ID");
		shake(5);
		assertNull(opened());
		shake(30);
		assertTrue(opened().startsWith(CLICK));
		assertEquals(0, content.getChildCount());

		loadAd("YOUR_SECTION_ID");
		// Advances the main looper's clock by 30 seconds, past the shake time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		shake(30);
		assertNull(opened());
		// The expired shake left the ad in place.
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void unknownSectionShowsNothing() {
		// For an unknown placement the server returns no ad markup, so nothing is added to the
		// content.
		assertNull(loadAd("nosuchsection"));
	}
}
