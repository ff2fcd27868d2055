/*
 * Shows a small web ad page with a close button and sends the user to an app store listing when
 * the ad is touched or when the page's script asks for it. The page loads into a
 * JavaScript-enabled WebView that exposes MyJavaScriptInterface as HTMLOUT, so its script can call
 * showalertview or shownoview. Touches reach onTouch, followed links go through
 * HelloWebViewClient, and the back key walks the WebView history before the activity closes.
 */
package com.brariria.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class LoadAd extends Activity implements View.OnTouchListener {
	WebView w;
	ProgressDialog mProgress;

	private Animation animShow, animHide;
	private Animation animshowzoom;
	String offerwall;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("DemoService", "inside my onCreate");
		Log.i("DemoService", "inside my load ad activity method");
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		RelativeLayout popwindow = new RelativeLayout(this);
		FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		popwindow.setLayoutParams(rl);

		w = new WebView(this);
		// Id 256 is what onTouch checks to recognise this WebView, and the close button is placed
		// relative to it.
		w.setId(256);
		w.setScrollContainer(false);
		w.getSettings().setJavaScriptEnabled(true);
		// Page script reaches the methods of MyJavaScriptInterface as window.HTMLOUT.
		w.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

		// 220 by 100 pixels, centred in the layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(220, 100);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		w.setLayoutParams(params);

		final Button b = new Button(this);

		b.setId(259);
		b.setText("Close X");
		b.setTextSize(15);
		b.setTextColor(Color.BLACK);
		b.setBackgroundColor(Color.TRANSPARENT);

		RelativeLayout.LayoutParams bparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		bparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bparams.addRule(RelativeLayout.ALIGN_TOP, w.getId());
		b.setLayoutParams(bparams);

		popwindow.addView(w);
		popwindow.addView(b);

		setContentView(popwindow);

		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// The dialog is created but not shown here; it appears only when the page follows a link.
		mProgress = new ProgressDialog(this);
		mProgress.setMessage("Loading,Please wait...");
		WebSettings settings = w.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		// The ad page address is fixed; nothing from the intent changes it.
		w.loadUrl("http://www.adserver.example/ad/demoad.php");

		w.setWebViewClient(new HelloWebViewClient());
		w.setOnTouchListener(this);
	}

	/**
	 * Page script calls these methods on a WebView background thread, so each posts its work to
	 * the UI thread before showing a toast, starting an activity or finishing.
	 */
	class MyJavaScriptInterface {

		@JavascriptInterface
		@SuppressWarnings("unused")
		public void showalertview(String html) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Toast.makeText(LoadAd.this, "Button Clicked from html", Toast.LENGTH_LONG).show();

					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.hdwallpaper")));
						Log.i("DemoService", "inside Try");
						finish();

					} catch (ActivityNotFoundException anfe) {

						// When no app handles the market: scheme, the same listing is opened as a
						// web page.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.hdwallpaper")));
						finish();

					}

				}
			});
		}

		@JavascriptInterface
		@SuppressWarnings("unused")
		public void shownoview() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(LoadAd.this, "Button No View Clicked", Toast.LENGTH_LONG).show();
					finish();

				}
			});
		}

	}

	/**
	 * Only the WebView with id 256 reacts, and only on the first contact of a touch. Returning
	 * false leaves the event to the WebView as well.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int id;

		id = v.getId();

		if (id == 256) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				WebView.HitTestResult hr = ((WebView) v).getHitTestResult();
				Log.i("DemoService", "getExtra = " + hr.getExtra() + "\t\t Type=" + hr.getType());
				// This is where we handle user-interaction

				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.hdwallpaper")));
					Log.i("DemoService", "inside Try");
					finish();

				} catch (ActivityNotFoundException anfe) {

					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.hdwallpaper")));

					finish();

				}

			}

		}

		return false;
	}

	/**
	 * Any followed link is loaded into the WebView and the activity finishes right away; returning
	 * true tells the WebView the load was handled.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			mProgress.show(); // start showing progress bar
			Toast.makeText(LoadAd.this, "Url:" + url, Toast.LENGTH_LONG).show();

			if (url != null) {
				view.loadUrl(url);
				mProgress.dismiss();
				finish();
				return true;
			}

			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Checks isShowing because the dialog is only shown when a link is followed, so the
			// first page load finds it hidden.
			if (mProgress.isShowing()) {
				mProgress.dismiss(); // dismiss progress bar once the page is
										// loaded
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With back history the key steps back inside the WebView; otherwise the default handling
		// closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && w.canGoBack()) {
			w.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
