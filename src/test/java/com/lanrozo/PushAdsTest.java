/*
 * Robolectric tests of the push ad path. pushAds stores the app id under appid in a shared
 * preference file, runs AdService once and returns every notification posted. The stub ad server
 * answers demoapp with an ad and nosuchapp with nothing, and its request log shows what was sent.
 */
package com.lanrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/** AdService posts the app's push ad, whose notification opens Adview. */
@RunWith(RobolectricTestRunner.class)
public class PushAdsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AdServer.start();
		// READ_PHONE_STATE is granted so the device id can be read; here it comes back null, which
		// is why the report carries deviceid=null.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	private List<Notification> pushAds(String appid) {
		app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("appid", appid).commit();
		Robolectric.buildService(AdService.class).create().startCommand(0, 1);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void pushAdOpensAdviewWhichReportsTheClick() {
		List<Notification> posted = pushAds("demoapp");
		assertEquals(1, posted.size());
		assertEquals("Summer Games", posted.get(0).tickerText.toString());
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(Adview.class.getName(), open.getComponent().getClassName());

		// Starting Adview from the notification's saved intent must report the click, open the ad
		// URL and finish.
		Adview adview = Robolectric.buildActivity(Adview.class, open).setup().get();
		String report = AdServer.requests().get(AdServer.requests().size() - 1);
		// The report sends the title Summer Games with its space removed. The country is read from
		// the intent's Value6 extra because it depends on the default locale of the run.
		assertEquals("http://ads.example/ad/push_ad/ad_analytics.php?ad_event=PUSH_NOTIFICATION&appid=demoapp&package=com.elvodex"
				+ "&deviceid=null&ad_app=SummerGames&country=" + open.getStringExtra("Value6"), report);
		assertEquals("http://ads.example/offer?ad=push", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(adview.isFinishing());
	}

	@Test
	public void unknownAppGetsNoPushAd() {
		assertTrue(pushAds("nosuchapp").isEmpty());
		// Even without an ad the request was made, with the app id as its first query field.
		assertTrue(AdServer.requests().get(AdServer.requests().size() - 1).contains("push_ad.php?appid=nosuchapp&"));
	}
}
