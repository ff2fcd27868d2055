/*
 * Shows an offer wall. onCreate reads two extras, shows a progress dialog, loads a fixed offer
 * page into a JavaScript-enabled WebView and exposes MyJavaScriptInterface to that page. The
 * page's script calls one of four showofferview methods. Each one stores the passed HTML in
 * offerwall, opens a store listing for a fixed package and finishes. HelloWebViewClient shares
 * mProgress with onCreate: it dismisses the dialog when a page finishes, and when a link is
 * followed it loads the link and closes the activity.
 */
package com.brariria.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class LoadWallAd extends Activity {
	WebView w;
	String adurl,clickurl;
	ProgressDialog mProgress;
	String offerwall="";

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Log.i("DemoService", "inside my onCreate offerwall");
        
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getExtras() returns null when the intent has no extras, and the next line would then
		// throw, so callers must start this activity with extras.
		Bundle extras=getIntent().getExtras();
		adurl=extras.getString("adimgurl");
		clickurl=extras.getString("clickurl");
		Log.i("AdNetwork Demo", "url:"+adurl);
		RelativeLayout popwindow=new RelativeLayout(this);
		FrameLayout.LayoutParams rl=new FrameLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		popwindow.setLayoutParams(rl);

		w = new WebView(this);
		w.setId(256);
		w.setScrollContainer(false);
        
		WebSettings setting=w.getSettings();
		// Without JavaScript the page's script could not reach the interface registered on the
		// next line.
		setting.setJavaScriptEnabled(true);
		w.addJavascriptInterface(new MyJavaScriptInterface(), "OFFERWALLOUT1");//the page's JavaScript calls the interface under this name
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	   params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
	   w.setLayoutParams(params);
	   // The dialog stays up until onPageFinished or a followed link dismisses it.
	   mProgress = new ProgressDialog(this);
       mProgress.setMessage("Loading,Please wait...");
       mProgress.show();
      // The load runs asynchronously and its callbacks arrive on the UI thread after onCreate
      // returns, which is why the client set below still receives them.
      w.loadUrl("http://www.adhost.example/ad/offerad.php");
      WebSettings settings = w.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setSupportZoom(true);
      settings.setBuiltInZoomControls(true);
          w.setWebViewClient(new HelloWebViewClient());  
   
    	popwindow.addView(w);
    	setContentView(popwindow);
	}
	
 private class HelloWebViewClient extends WebViewClient {
 	/**
 	 * Returning true tells the WebView that the app handled this navigation. Here it loads the URL
 	 * itself, dismisses the dialog and finishes, so the new page is only visible until the
 	 * activity closes. A null URL returns false and leaves the navigation to the WebView.
 	 */
 	@Override
 	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		 mProgress.show();
		 Toast.makeText(LoadWallAd.this, "Url:"+url, Toast.LENGTH_LONG).show();
		 if(url!=null){
			 view.loadUrl(url);
			 mProgress.dismiss();
		 	finish();
		 }
		 else {
		 	return false;
		 }
 		
 		return true;
 	}
 	@Override 
    public void onPageFinished(WebView view, String url) { 
        // The isShowing check avoids dismissing a dialog that a followed link has already
        // dismissed.
        if (mProgress.isShowing()) { 
            mProgress.dismiss(); 
        } 
    }
         
 }
		
 //java script interface
 class MyJavaScriptInterface {
	//JavaScriptInterface to handle the JavaScript callback  

/**
	 * These methods are called from JavaScript on a background thread, so the
	 * work is run on the UI thread
	 */
	@JavascriptInterface
	public void showofferview1(final String html) {
		Log.i("DemoService", "Inside offer method");
		runOnUiThread(new Runnable() {
			public void run() {
				Log.i("DemoService", "Inside Offerwall Ad");
			      // offerwall keeps only the HTML from the most recent call, whichever of the four
			      // methods made it.
			      offerwall=html;
			      Toast.makeText(LoadWallAd.this, "First Ad", Toast.LENGTH_LONG).show();
      			// The market: URI opens the store app. If no activity handles it, startActivity
      			// throws ActivityNotFoundException and the catch opens the same listing as a web
      			// page. finish runs on either path, so the wall closes after one choice.
      			try{
				 startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.powersaver1")));
				Log.i("DemoService", "inside Try");
				finish();
			      }
		         catch(ActivityNotFoundException e){
			        startActivity(new Intent(Intent.ACTION_VIEW, Uri
				     .parse("http://play.google.com/store/apps/details?id=com.powersaver1")));
			        finish();
		       		}
			   }
		});
	}
	
	/**
	 * showofferview2, 3 and 4 repeat the first method's steps, differing only in the toast text
	 * and the target package, and they do not log on entry.
	 */
	@JavascriptInterface
	public void showofferview2(final String html) {
		runOnUiThread(new Runnable() {
			public void run() {
				 offerwall=html;
				 Toast.makeText(LoadWallAd.this, "Second Ad", Toast.LENGTH_LONG).show();
				try{
					 startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.mapnavigation")));
					Log.i("DemoService", "inside Try");
					finish();
				        }
			          catch(ActivityNotFoundException e){
				          startActivity(new Intent(Intent.ACTION_VIEW, Uri
					   .parse("http://play.google.com/store/apps/details?id=com.mapnavigation")));
			             finish();
				
				        }
				   }
		    });
	}
	
	@JavascriptInterface
	public void showofferview3(final String html) {
		runOnUiThread(new Runnable() {
			public void run() {
				   offerwall=html;
				  
				      Toast.makeText(LoadWallAd.this, "Third Ad", Toast.LENGTH_LONG).show();
				    
				        try{
					 startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.getpasswordprotection")));
					Log.i("DemoService", "inside Try");
					finish();
				        }
			          catch(ActivityNotFoundException e){
				          startActivity(new Intent(Intent.ACTION_VIEW, Uri
					   .parse("http://play.google.com/store/apps/details?id=com.getpasswordprotection")));
			                  finish();
				
				        }
				        
				}
		});
	}
	@JavascriptInterface
	public void showofferview4(final String html) {
		runOnUiThread(new Runnable() {
			public void run() {
				   offerwall=html;
				
				      Toast.makeText(LoadWallAd.this, "Fourth Ad", Toast.LENGTH_LONG).show();
				     
				      try{
			 startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.hdwallpaper")));
			Log.i("DemoService", "inside Try");
			finish();
		        }
	          catch(ActivityNotFoundException e){
		          startActivity(new Intent(Intent.ACTION_VIEW, Uri
			   .parse("http://play.google.com/store/apps/details?id=com.hdwallpaper")));
	          finish();
		
		        }
				     
				    
				}
		});
	}
 } 
 }
