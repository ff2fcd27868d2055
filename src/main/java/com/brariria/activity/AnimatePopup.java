/*
 * Shows an animated ad popup inside another activity after a delay. recieveData schedules a task
 * that, ten seconds later, reads the image, click and impression URLs from three shared preference
 * files of the caller and, when an image URL exists, hands them to initPopup. initPopup loads the
 * two URLs into WebViews found in the caller's layout, shows the TransparentPanel with an
 * animation, opens the click URL on touch and hides the panel from a button. The caller supplies
 * every view and animation as a resource id, so its layout must contain them.
 */
package com.brariria.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brariria.manager.AdManager;
import com.brariria.manager.TransparentPanel;

public class AnimatePopup extends Activity {

	public static String checkurl = "";

	String url, imp_url, title, dlat, dlng, adid, linkname, ad_image, ad_check, ad_imp, ipaddr,sdevid;
	String[] checkad;
	/**
	 * Loaded in initPopup from the caller's resource ids: animShow plays when the panel appears,
	 * animHide when the button hides it.
	 */
	private Animation animShow, animHide;
	WebView w;
	/**
	 * Delay in milliseconds before the stored URLs are read: 10000 ms is ten seconds.
	 */
	private static int DATA_INTERVAL = 10000;
	AdManager admanager;
	ProgressDialog mProgress;
	SharedPreferences pref_imgresult, pref_clickresult, pref_lngresult,
			pref_impresult;
	Button hideButton;
	/**
	 * Built with the looper of the thread that constructs this object, so the delayed task runs on
	 * that thread, which must have a looper.
	 */
	private final Handler _handler = new Handler();
	String TAG = "AdNetwork Demo";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);

		setContentView(l);

	}

	/**
	 * Returns at once; the real work happens in getData once DATA_INTERVAL has passed.
	 */
	public void recieveData(final Activity cl, final int popid,
			final int animshow, final int animhide, final TransparentPanel pop,
			final int hidebutton, final int webview, final int webview_imp) {

		final TransparentPanel popup = pop;

		try {

			admanager = new AdManager(cl);

			Runnable getData = new Runnable() {
				public void run() {

					try {

						// The preferences are read from cl, not from this activity, and only when
						// the task runs, so values written during the ten-second delay are seen.
						pref_imgresult = cl.getSharedPreferences("ImageUrl",
								Activity.MODE_WORLD_READABLE);
						ad_image = pref_imgresult.getString("imaageurl", null);
						Log.i(TAG,
								"Animate Popup Shared Preference Image URL"
										+ ad_image);

						pref_clickresult = cl.getSharedPreferences("ClickUrl",
								Activity.MODE_WORLD_READABLE);
						ad_check = pref_clickresult.getString("clickurl", null);
						Log.i(TAG,
								"Animate Popup Shared Preference Ad Check"
										+ ad_check);

						pref_impresult = cl.getSharedPreferences("ImpUrl",
								Activity.MODE_WORLD_READABLE);
						ad_imp = pref_impresult.getString("impurl", null);
						Log.i(TAG,
								"Animate Popup Shared Preference Imp URL"
										+ ad_imp);
						
						url = ad_image;
						imp_url=ad_imp;
						Log.d(TAG,
								"Recive Data" + url+"Impression URL"+imp_url);

						
						// Only the image URL is checked; a null click or impression URL still
						// reaches initPopup.
						if (url != null) {

							Log.i(TAG,
									"Inside Checking ad Banner URL Condition");
							initPopup(cl, popid, animshow, animhide, popup,
									hidebutton, url,imp_url, webview,webview_imp);

						} else {

							Log.i(TAG, "Banner Url Retuns null");

						}

					} catch (Exception e) {
					}
				}
			};

			_handler.postDelayed(getData, DATA_INTERVAL);

			// getData has not run yet at this point, so url still holds the value from any earlier
			// run, or null on the first call.
			Log.d(TAG, "Recive Data" + url);

		} catch (Exception e) {
			try {
				Log.e("log_tag", "Error parsing data " + e.toString());
			} catch (Exception e1) {
				Log.e("log_tag", "Error:  " + e1.toString());
			}
		}

	}

	/**
	 * Changes views owned by cl, so it must run on the thread that owns them; recieveData meets
	 * this only when its handler was built on that thread.
	 */
	public void initPopup(final Activity cl, final int popid,
			final int animshow, final int animhide, final TransparentPanel pop,
			final int hidebutton, String url, String url_imp, int webview,int webview1) {

		Log.d("Calling jar pop", "Initial status");
		Log.i(TAG, "Url From website" + url+url_imp);
		final TransparentPanel popup = pop;
		Log.d("After calling transparentpanel", "Layout");
		// Load the animations.
		animShow = AnimationUtils.loadAnimation(cl, animshow);
		animHide = AnimationUtils.loadAnimation(cl, animhide);
		WebView web = (WebView) cl.findViewById(webview);
		web.loadUrl(url);

		// The impression URL is loaded in a second WebView at the same time as the ad image.
		WebView web_imp = (WebView) cl.findViewById(webview1);
		web_imp.loadUrl(url_imp);

		web.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the first contact of a touch opens the click URL. Returning false lets the
				// WebView still handle the event.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.i("DemoService", "Ad Click Url inside onTouch"
							+ ad_check);
					try {
						// Open the click URL

						cl.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(ad_check)));
						popup.setVisibility(View.GONE);
						// finish() ends this AnimatePopup activity, not cl.
						finish();
					} catch (ActivityNotFoundException | NullPointerException anfe) {

						// Catching NullPointerException as well means a null ad_check closes the
						// popup the same way as a URL no app can open.
						Log.i(TAG, "No app opens the click URL " + ad_check);
						popup.setVisibility(View.GONE);
						finish();
					}

				}
				return false;
			}

		});

		hideButton = (Button) cl.findViewById(hidebutton);

		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);

		hideButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The panel is set GONE right after the hide animation starts.
				popup.startAnimation(animHide);
				popup.setVisibility(View.GONE);
			}
		});

		Log.d("Inside pop up jar", "Popup jar called");
		Log.d("pop up jar", "Popup jar finished");

	}

}
