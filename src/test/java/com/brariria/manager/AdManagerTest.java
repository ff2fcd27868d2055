/*
 * Tests AdManager.CheckAdAvailable against the stub AdServer, which is started once for the class.
 * Each result is an image URL, a click URL, an impression URL and the ad type. The click URL is
 * extended by the caller's IP, the URL-encoded WebView user agent and the device id. The tests
 * cover both answer forms, placeholder filling, parsing of markup case by case, and the null
 * result for no ad.
 */
package com.brariria.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.WebView;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/** CheckAdAvailable against the stub ad server, in both of its answer forms. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The expected u value is the default WebView user agent, URL-encoded as the click URL carries
	 * it.
	 */
	private final String ua = URLEncoder.encode(new WebView(context).getSettings().getUserAgentString());

	@BeforeClass
	public static void server() throws Exception {
		AdServer.start();
	}

	private String[] ad(String placement) {
		return new AdManager(context).CheckAdAvailable(placement, "dev1", "10.0.0.7", "2.35", "48.85");
	}

	@Test
	public void adFormGivesTheAdWithTheDeviceValuesAdded() {
		assertArrayEquals(new String[] { "http://ads.example/img/banner.png", "http://ads.example/click?ad=demo&i=10.0.0.7&u=" + ua + "&did=dev1",
				"http://ads.example/impression?s=demo", "banner" }, ad("demo"));
		// The last request in the stub's log shows the query: longitude and latitude come from the
		// last two arguments, sdk is empty, s is the placement and i the IP.
		String request = AdServer.requests().get(AdServer.requests().size() - 1);
		assertTrue(request, request.startsWith("http://ads.adserver.example/md.request.php?rt=android_app&p=com.elvodex&longitude=2.35&latitude=48.85&sdk=&s=demo&i=10.0.0.7&u="));
	}

	@Test
	public void requestFormGivesTheAd() {
		assertArrayEquals(new String[] { "http://ads.example/img/overlay.png", "http://ads.example/click?ad=overlay&x=1&i=10.0.0.7&u=" + ua + "&did=dev1",
				"http://ads.example/impression?s=overlay", "overlay" }, ad("overlay"));
	}

	@Test
	public void placeholdersAreFilledIn() {
		String click = "http://ads.example/click?ad=placeholders&ip=10.0.0.7&ua=" + ua + "&imei=dev1&mdn=";
		assertEquals(click, ad("placeholders")[1]);
		// a device without an id, as AdController's gives
		assertEquals(click.replace("dev1", "null"), new AdManager(context).CheckAdAvailable("placeholders", null, "10.0.0.7", "", "")[1]);
		// Once a phone number is stored under res_devphone in AdPhonePref, it fills the mdn
		// placeholder that was empty before.
		context.getSharedPreferences("AdPhonePref", Context.MODE_PRIVATE).edit().putString("res_devphone", "5550100").commit();
		assertArrayEquals(new String[] { "http://ads.example/img/banner.png", click + "5550100",
				"http://ads.example/impression?s=placeholders", "banner" }, ad("placeholders"));
	}

	@Test
	public void eachAnswerIsReadAloneAndABrokenOneGivesNoAd() {
		String[] answer = new String[1];
		// The override returns answer[0] instead of fetching, so each case parses only its own
		// markup.
		AdManager manager = new AdManager(context) {
			@Override
			public String getXmlFromUrl(String url) {
				return answer[0];
			}
		};
		String ad = "<ad type=\"banner\"><markup><![CDATA[<a href=\"http://c/%s\"%s</a>%s]]></markup></ad>";
		String[][] cases = {
				{ String.format(ad, 1, "><img src=\"http://i/1\"/>", "<img src=\"http://p/1\"/>") + "Displaying 1 ad", "http://i/1", "http://p/1" },
				// without the trailing text, attributes after the URLs
				{ String.format(ad, 2, " target=\"_top\"><img src=\"http://i/2\" border=\"0\"/>", "<img src=\"http://p/2\" width=\"1\"/>"), "http://i/2", "http://p/2" },
				// no impression, then no image
				{ String.format(ad, 3, "><img src=\"http://i/3\"/>", "") + "Displaying", "http://i/3", null },
				{ String.format(ad, 4, "><b>Play</b>", "") + "Displaying", null, null } };
		for (int i = 0; i < cases.length; i++) {
			answer[0] = cases[i][0];
			assertArrayEquals(answer[0], new String[] { cases[i][1], "http://c/" + (i + 1) + "&i=10.0.0.7&u=" + ua + "&did=dev1", cases[i][2], "banner" },
					manager.CheckAdAvailable("demo", "dev1", "10.0.0.7", "2.35", "48.85"));
		}
		// An ad element with no markup at all gives null rather than an array of empty entries.
		answer[0] = "<ad type=\"banner\"></ad>Displaying";
		assertNull(manager.CheckAdAvailable("demo", "dev1", "10.0.0.7", "2.35", "48.85"));
	}

	@Test
	public void unknownPlacementGivesNoAd() {
		assertNull(ad("nosuchplacement"));
	}
}
