/*
 * Tests the handling of the install-referrer broadcast and the typed preference wrappers under
 * Robolectric. The first test starts the local ad server and sends an INSTALL_REFERRER intent. It
 * then runs the main looper so the receiver executes, and checks both the fields saved in the
 * "ReferalTracker" preferences and the report URL the server received last. The second test checks
 * that a broadcast without a referrer extra saves nothing. The third writes each key through one
 * wrapper class and reads it back through another.
 */
package com.lib.referaltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/** The install referrer broadcast, and the typed preferences. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {
	/**
	 * Robolectric's application for the test; broadcasts and preferences all go through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void installReferrerIsStoredAndReported() throws Exception {
		// start() creates the server only when none exists yet, so each test may call it.
		AdServer.start();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		// Comma-separated pairs: ad_type=banner is saved under "ad_type", while
		// package=com.example.game is saved under "frompackage" and reported as
		// frompackage=com.example.game, beside the fixed package=com.elvodex.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "ad_type=banner,package=com.example.game"));
		// sendBroadcast only queues delivery; idle() runs the receiver, and whatever it posts,
		// before the assertions read its results.
		shadowOf(Looper.getMainLooper()).idle();

		SharedPreferences stored = app.getSharedPreferences("ReferalTracker", 0);
		assertEquals("banner", stored.getString("ad_type", null));
		assertEquals("com.example.game", stored.getString("frompackage", null));
		// Only the newest request is compared, because the server's request list is static and
		// keeps URLs from earlier tests in the same run.
		assertEquals("http://ads.example/ad/app_analytics/app_analytics.php?ad_type=banner&frompackage=com.example.game"
				+ "&package=com.elvodex&deviceid=null&event=INSTALL", AdServer.requests().get(AdServer.requests().size() - 1));
	}

	@Test
	public void broadcastWithoutReferrerIsIgnored() {
		// No "referrer" extra at all.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
		shadowOf(Looper.getMainLooper()).idle();
		// Relies on Robolectric giving each test an empty preferences store, so an "ad_type" key
		// could only come from this broadcast.
		assertFalse(app.getSharedPreferences("ReferalTracker", 0).contains("ad_type"));
	}

	@Test
	public void preferencesRoundTrip() {
		// The key constants all come from this package's PreferenceWrapper, even when passed to
		// the other two wrapper classes.
		PreferenceWrapper tracker = new PreferenceWrapper(app);
		com.lanrozo.PreferenceWrapper push = new com.lanrozo.PreferenceWrapper(app);
		com.brariria.wrapper.PreferenceWrapper ads = new com.brariria.wrapper.PreferenceWrapper(app);
		// On a fresh store the getters give 0, false, "" and 0.
		assertEquals(0, tracker.getPreferenceLongValue(PreferenceWrapper.LAST_SCAN));
		assertEquals(false, push.getPreferenceBooleanValue(PreferenceWrapper.HAS_ACCOUNT));
		assertEquals("", ads.getPreferenceStringValue(PreferenceWrapper.EMAIL));
		assertEquals(0, tracker.getPreferenceIntValue(PreferenceWrapper.APPS_SCANNED));

		// 1L << 40 is 1099511627776, beyond int range, so the read-back shows the value is kept as
		// a full long.
		tracker.setPreferenceLongValue(PreferenceWrapper.LAST_SCAN, 1L << 40);
		tracker.setPreferenceBooleanValue(PreferenceWrapper.HAS_ACCOUNT, true);
		push.setPreferenceStringValue(PreferenceWrapper.EMAIL, "a@example.com");
		push.setPreferenceIntValue(PreferenceWrapper.APPS_SCANNED, 7);
		ads.setPreferenceLongValue(PreferenceWrapper.INSERT_ID, 3);
		ads.setPreferenceIntValue(PreferenceWrapper.REGISTRATION_RETRY_COUNT, 2);
		// the three wrappers share the app's default preferences
		assertEquals(1L << 40, ads.getPreferenceLongValue(PreferenceWrapper.LAST_SCAN));
		assertEquals(true, push.getPreferenceBooleanValue(PreferenceWrapper.HAS_ACCOUNT));
		assertEquals("a@example.com", tracker.getPreferenceStringValue(PreferenceWrapper.EMAIL));
		assertEquals(7, ads.getPreferenceIntValue(PreferenceWrapper.APPS_SCANNED));
		assertEquals(3, push.getPreferenceLongValue(PreferenceWrapper.INSERT_ID));
		assertEquals(2, tracker.getPreferenceIntValue(PreferenceWrapper.REGISTRATION_RETRY_COUNT));
	}
}
