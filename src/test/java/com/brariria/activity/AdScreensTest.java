/*
 * Robolectric tests for the ad screens of this package and for AnimatePopup inside a host
 * activity. start copies key/value pairs into the launch intent and runs the screen to resumed.
 * The tests then read the URLs that web and video views loaded, tap or click views by the fixed
 * numeric ids the screens give them, and use opened to see which URL a screen handed to another
 * activity. Each test builds new screens, so one check's finishing does not affect the next.
 */
package com.brariria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import com.brariria.manager.TransparentPanel;
import com.elvodex.R;

/** The ad screens, started by their intents, and the popup in a host activity. */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
	private static final String IMAGE = "http://ads.example/img/banner.png";
	private static final String CLICK = "http://ads.example/click?ad=demo";
	private static final String IMPRESSION = "http://ads.example/impression?s=demo";

	/**
	 * Extras come as flat key, value pairs, so the array must hold an even number of strings.
	 */
	private static <T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Idles the main looper first so that posted work that starts activities has run. Each call
	 * takes one recorded start off the list and returns its data URL, or null when nothing was
	 * started or the intent has no data.
	 */
	private static String opened() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	/**
	 * Only a down event at (0, 0) is dispatched, so it reaches touch listeners but does not make a
	 * click. Views that act on clicks are driven with performClick instead.
	 */
	private static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/**
	 * Returns the last URL given to loadUrl; the view with this id must be a WebView.
	 */
	private static String url(Activity screen, int id) {
		return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
	}

	/**
	 * Four fresh demo screens each try one way out: the close view 259, a tap on the page, the
	 * page's HTMLOUT showalertview call and its shownoview call. The first closes the screen, the
	 * next two open the fixed market link and finish, and the last finishes without opening
	 * anything.
	 */
	@Test
	public void demoAdLoadsClosesAndOpensTheMarket() {
		LoadAd ad = start(LoadAd.class);
		assertEquals("http://www.adserver.example/ad/demoad.php", url(ad, 256));
		ad.findViewById(259).performClick();
		assertTrue(ad.isFinishing());

		ad = start(LoadAd.class);
		tap(ad.findViewById(256));
		assertEquals("market://details?id=com.hdwallpaper", opened());
		assertTrue(ad.isFinishing());

		ad = start(LoadAd.class);
		LoadAd.MyJavaScriptInterface page = (LoadAd.MyJavaScriptInterface) shadowOf(ad.w).getJavascriptInterface("HTMLOUT");
		page.showalertview("");
		assertEquals("market://details?id=com.hdwallpaper", opened());
		assertTrue(ad.isFinishing());

		ad = start(LoadAd.class);
		((LoadAd.MyJavaScriptInterface) shadowOf(ad.w).getJavascriptInterface("HTMLOUT")).shownoview();
		// The idle lets any work that shownoview posted run before the finish check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void demoAdOpensTheWebLinkWithoutAMarket() {
		String web = "http://play.google.com/store/apps/details?id=com.hdwallpaper";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// The browser is registered for the web URL, and checkActivities makes starts that nothing
		// resolves fail. The market link then has no handler, so the screen must fall back to the
		// store's web link.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		LoadAd ad = start(LoadAd.class);
		tap(ad.w);
		assertEquals(web, opened());
		assertTrue(ad.isFinishing());
	}

	@Test
	public void demoAdFollowsLinksAndGoesBack() {
		LoadAd ad = start(LoadAd.class);
		// Two history entries let back return to the first page instead of leaving the screen, so
		// the key is consumed and the screen stays open.
		shadowOf(ad.w).pushEntryToHistory("http://www.adserver.example/ad/demoad.php");
		shadowOf(ad.w).pushEntryToHistory("http://www.adserver.example/ad/next.php");
		assertTrue(ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(ad.w).getGoBackInvocations());
		assertEquals("http://www.adserver.example/ad/demoad.php", ad.w.getOriginalUrl());
		assertFalse(ad.isFinishing());

		// A link followed inside the page is loaded into the same view 256 and reported as
		// handled, and the screen finishes.
		assertTrue(shadowOf(ad.w).getWebViewClient().shouldOverrideUrlLoading(ad.w, "http://www.adserver.example/ad/link.php"));
		assertEquals("http://www.adserver.example/ad/link.php", url(ad, 256));
		assertTrue(ad.isFinishing());
	}

	/**
	 * Shared check for the interstitial and overlay screens. The image and impression URLs from
	 * the extras reach their web views and the close view uses the close1 drawable. A tap on the
	 * ad view opens the click URL, and clicking close finishes the screen.
	 */
	private static void showsTheAdAndOpensTheClick(Class<? extends Activity> screen, int adId) {
		Activity ad = start(screen, "adimgurl", IMAGE, "clickurl", CLICK, "adimpurl", IMPRESSION);
		assertEquals(IMAGE, url(ad, adId));
		assertEquals(IMPRESSION, url(ad, 513));
		View close = ad.findViewById(260);
		assertEquals(R.drawable.close1, shadowOf(close.getBackground()).getCreatedFromResId());
		tap(ad.findViewById(adId));
		assertEquals(CLICK, opened());
		close.performClick();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void interstitialShowsTheAdAndOpensTheClick() {
		showsTheAdAndOpensTheClick(LoadInterstitial.class, 512);
	}

	@Test
	public void overlayZoomsInTheAdAndOpensTheClick() {
		showsTheAdAndOpensTheClick(OverlayAd.class, 256);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayAd.class).putExtra("adimgurl", IMAGE);
		// Built only through onCreate, which is enough for the zoom animation to be attached to
		// the web view's parent.
		OverlayAd overlay = Robolectric.buildActivity(OverlayAd.class, intent).create().get();
		ScaleAnimation zoom = (ScaleAnimation) ((View) overlay.w.getParent()).getAnimation();
		Transformation grown = new Transformation();
		// The first sample starts the animation clock at 0. The sample at 2000 ms is taken as its
		// end state, whose matrix[0], the x scale, must be 3.
		zoom.getTransformation(0, grown);
		zoom.getTransformation(2000, grown);
		float[] matrix = new float[9];
		grown.getMatrix().getValues(matrix);
		assertEquals(3f, matrix[0], 0.01f);
	}

	@Test
	public void offerWallOpensItsFourMarketLinks() {
		String[] apps = { "com.powersaver1", "com.mapnavigation", "com.getpasswordprotection", "com.hdwallpaper" };
		for (int i = 0; i < apps.length; i++) {
			LoadWallAd wall = start(LoadWallAd.class, "adimgurl", IMAGE, "clickurl", CLICK);
			assertEquals("http://www.adhost.example/ad/offerad.php", url(wall, 256));
			LoadWallAd.MyJavaScriptInterface page = (LoadWallAd.MyJavaScriptInterface) shadowOf(wall.w).getJavascriptInterface("OFFERWALLOUT1");
			if (i == 0) page.showofferview1("");
			if (i == 1) page.showofferview2("");
			if (i == 2) page.showofferview3("");
			if (i == 3) page.showofferview4("");
			assertEquals("market://details?id=" + apps[i], opened());
			assertTrue(wall.isFinishing());
		}
	}

	@Test
	public void videoAdPlaysTheAdUrl() {
		// Starting LoadVideoad with no extras must put its fixed 3gp URL on view 256 and start
		// playback.
		VideoView video = start(LoadVideoad.class).findViewById(256);
		assertEquals("http://www.adhost.example/ad/rabbits.3gp", shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}

	@Test
	public void audioAdStartsThePlayerOncePreparedAndReleasesIt() {
		// MediaInfo(60000, 3000) gives the URL a 60 s length and a 3 s preparation delay, so the
		// player stays PREPARING until 3 s of looper time pass. The create listener captures the
		// shadow of the player the screen makes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/media/audio.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 3000));
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
		ActivityController<LoadAudioad> audio = Robolectric.buildActivity(LoadAudioad.class).setup();
		assertEquals(ShadowMediaPlayer.State.PREPARING, player[0].getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		// Destroying the screen must release the player, which leaves its shadow in END.
		audio.destroy();
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
	}

	@Test
	public void textAdShowsItsText() {
		assertEquals("Text Ad Demo", ((TextView) start(TextAd.class).findViewById(259)).getText().toString());
	}

	@Test
	public void floatingAdMovesTheLogo() throws InterruptedException {
		View logo = start(FloatingAd.class).findViewById(259);
		assertEquals(R.drawable.logo, shadowOf(logo.getBackground()).getCreatedFromResId());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
		// Real time has to pass for the logo to move, so the loop sleeps 20 ms and idles the
		// looper up to 100 times, about 2 s in all, until the left margin reaches 2.
		for (int i = 0; i < 100 && params.leftMargin < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(params.leftMargin >= 2 && params.bottomMargin >= 2);
	}

	@Test
	public void popupShowsTheStoredAdAfterTenSeconds() {
		// The host layout holds what AnimatePopup is given: a panel with the ad web view (id 1),
		// the impression view (id 2) and the hide button (id 3). These match the last three
		// arguments of recieveData, which are 3, 1 and 2.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TransparentPanel panel = new TransparentPanel(host);
		WebView web = new WebView(host), impression = new WebView(host);
		Button hide = new Button(host);
		web.setId(1);
		impression.setId(2);
		hide.setId(3);
		panel.addView(web);
		panel.addView(impression);
		panel.addView(hide);
		panel.setVisibility(View.GONE);
		host.setContentView(panel);
		// These three preference files and keys hold the stored ad that the popup shows.
		host.getSharedPreferences("ImageUrl", Context.MODE_PRIVATE).edit().putString("imaageurl", IMAGE).commit();
		host.getSharedPreferences("ClickUrl", Context.MODE_PRIVATE).edit().putString("clickurl", CLICK).commit();
		host.getSharedPreferences("ImpUrl", Context.MODE_PRIVATE).edit().putString("impurl", IMPRESSION).commit();

		new AnimatePopup().recieveData(host, 0, android.R.anim.fade_in, android.R.anim.fade_out, panel, 3, 1, 2);
		// The panel is still hidden at 9 s and shown at 10 s, with both URLs loaded, which pins
		// the popup's delay at 10 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(View.GONE, panel.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(IMAGE, shadowOf(web).getLastLoadedUrl());
		assertEquals(IMPRESSION, shadowOf(impression).getLastLoadedUrl());

		// The hide button and a tap on the ad both hide the panel again, and the tap also hands
		// the click URL to another activity.
		hide.performClick();
		assertEquals(View.GONE, panel.getVisibility());
		panel.setVisibility(View.VISIBLE);
		tap(web);
		assertEquals(CLICK, opened());
		assertEquals(View.GONE, panel.getVisibility());
		// no app opens the click URL
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With no activity able to open the click URL, the tap starts nothing but still hides the
		// panel.
		panel.setVisibility(View.VISIBLE);
		tap(web);
		assertNull(opened());
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void popupStartsAsAScreenOfItsOwn() {
		// AnimatePopup can also be launched as a screen by itself and stays open after setup.
		assertFalse(Robolectric.buildActivity(AnimatePopup.class).setup().get().isFinishing());
	}

	@Test
	public void popupWithoutAStoredAdShowsNothing() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TransparentPanel panel = new TransparentPanel(host);
		panel.setVisibility(View.GONE);
		host.setContentView(panel);
		// With no stored ad, 11 s pass without the panel being shown and without anything being
		// opened.
		new AnimatePopup().recieveData(host, 0, android.R.anim.fade_in, android.R.anim.fade_out, panel, 3, 1, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(View.GONE, panel.getVisibility());
		assertNull(opened());
	}
}
