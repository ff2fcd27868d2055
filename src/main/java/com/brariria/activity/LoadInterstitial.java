/*
 * Shows a 300 by 250 interstitial ad whose image, click and impression URLs come from the
 * launching intent. The ad page loads in one WebView while a zero-sized second WebView loads the
 * impression URL out of sight. A progress dialog shows until the ad page finishes; a touch on the
 * ad opens the click URL and closes the activity, and a small close button drawn from the host
 * app's close1 drawable also finishes it.
 */
package com.brariria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class LoadInterstitial extends Activity implements View.OnTouchListener {

	Dialog dialog;
	WebView web, webimpr;
	Button b;
	ImageButton closeimage;
	ProgressDialog mProgress;
	String adurl, clickurl, impurl;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		RelativeLayout popwindow = new RelativeLayout(this);
		// The intent must carry extras with the keys adimgurl, clickurl and adimpurl; with no
		// extras at all getExtras returns null and these reads throw.
		Bundle extras = getIntent().getExtras();
		adurl = extras.getString("adimgurl");
		clickurl = extras.getString("clickurl");
		impurl = extras.getString("adimpurl");
		Log.i("AdNetwork Demo", "url:" + adurl+impurl);

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				300, 250);
		popwindow.setLayoutParams(rl);
		popwindow.setBackgroundColor(Color.TRANSPARENT);

		web = new WebView(this);
		// Ids 512 and 513 let the close button and the impression view align to the ad view by id.
		web.setId(512);
		web.getSettings().setJavaScriptEnabled(true);
		closeimage = new ImageButton(this);
		closeimage.setId(260);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				300, 250);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		web.setLayoutParams(params);

		web.setWebViewClient(new HelloWebViewClient());
		web.setOnTouchListener(this);

		web.loadUrl(adurl);
		web.requestFocus(View.FOCUS_DOWN);
		web.setBackgroundColor(Color.TRANSPARENT);

		
		// Impression tracking view
		
		webimpr = new WebView(this);
		webimpr.setId(513);
		webimpr.getSettings().setJavaScriptEnabled(true);
		// A 0 by 0 size keeps the impression page out of sight while it still loads.
		RelativeLayout.LayoutParams impparams = new RelativeLayout.LayoutParams(0, 0);
		impparams.addRule(RelativeLayout.ALIGN_BOTTOM, web.getId());
		webimpr.setLayoutParams(impparams);
		webimpr.loadUrl(impurl);
		
		// Reflection lookup through getResourseIdByName below; the host app must ship a drawable
		// named close1.
		int id=getResourseIdByName(getPackageName(),"drawable","close1"); 
		
		Log.i("AdNetwork Demo", "Resource id inside Interstitial Ad" + id+getPackageName());
		

		Resources res = getResources();
		Drawable drawable = res.getDrawable(id);

		// A 20 by 20 pixel button pinned to the ad's top-right corner.
		RelativeLayout.LayoutParams cl = new RelativeLayout.LayoutParams(20, 20);

		cl.addRule(RelativeLayout.ALIGN_RIGHT, web.getId());
		cl.addRule(RelativeLayout.ALIGN_TOP, web.getId());

		closeimage.setBackgroundDrawable(drawable);
		closeimage.setLayoutParams(cl);

		popwindow.addView(web);
		popwindow.addView(webimpr);
		popwindow.addView(closeimage);
		setContentView(popwindow);

		mProgress = new ProgressDialog(this);
		mProgress.setMessage("Loading,Please wait...");
		// Shown before any page completes and dismissed by HelloWebViewClient; only the ad view
		// has that client, so the impression page's load never dismisses it.
		mProgress.show();

		closeimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	private class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			mProgress.show(); // start showing progress bar
			Toast.makeText(LoadInterstitial.this, "Url:" + url, Toast.LENGTH_LONG).show();

			// Any link the page follows is loaded and the activity finishes at once; returning
			// true tells the WebView the load was handled.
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

			if (mProgress.isShowing()) {
				// dismiss progress bar once the page is loaded
				try {
					// Any exception from dismiss is ignored, so a late page finish does not crash
					// the activity.
					mProgress.dismiss();
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always ends this activity: with history it steps back and then finishes, otherwise
		// the default handling closes it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			Log.i("AdNetwork Demo", "Webview Back Button Clicked");
			web.goBack();
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouch(View v, MotionEvent event) {

		// The first contact of any touch on the ad opens clickurl, and the activity finishes even
		// when no app can handle it. Returning false passes the event on to the WebView.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// This is where we handle user-interaction

			try {
				Log.i("AdNetwork Demo", "Click Url After  On Touch Click"
						+ clickurl);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(clickurl)));
				Log.i("DemoService", "inside Try");
				finish();

			} catch (ActivityNotFoundException anfe) {

				Log.i("AdNetwork Demo", "No app opens the click URL " + clickurl);

				finish();

			}
		}

		return false;
	}
	
	/**
	 * Same name lookup as in FloatingAd: loads packageName + ".R", matches the nested class by the
	 * part after "$" (pkg.R$drawable gives drawable) and reads the static int field called name,
	 * returning 0 when anything is missing.
	 */
	public static int getResourseIdByName(String packageName, String className, String name) {  
        int id = 0;  
          
        try {
			Class[] classes =  Class.forName(packageName + ".R").getClasses();
		
        Class desireClass = null;  
          
        for (int i = 0; i < classes.length; i++) {  
            if (classes[i].getName().split("\\$")[1].equals(className)) {  
                desireClass = classes[i];  
                break;  
            }  
        }  
          
            if(desireClass != null)  
                id = desireClass.getField(name).getInt(desireClass);  
      } catch (ClassNotFoundException e) {
					e.printStackTrace();
			} catch (IllegalArgumentException e) {
					e.printStackTrace();
			} catch (SecurityException e) {
					e.printStackTrace();
			} catch (IllegalAccessException e) {
					e.printStackTrace();
			} catch (NoSuchFieldException e) {
					e.printStackTrace();
			}  
  
        return id;  
    } 

}
