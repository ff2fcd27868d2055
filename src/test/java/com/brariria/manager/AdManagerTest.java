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

/** Job 10: CheckAdAvailable against the stub ad server, in both of its answer forms. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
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
		context.getSharedPreferences("AdPhonePref", Context.MODE_PRIVATE).edit().putString("res_devphone", "5550100").commit();
		assertArrayEquals(new String[] { "http://ads.example/img/banner.png", click + "5550100",
				"http://ads.example/impression?s=placeholders", "banner" }, ad("placeholders"));
	}

	@Test
	public void unknownPlacementGivesNoAd() {
		assertNull(ad("nosuchplacement"));
	}
}
