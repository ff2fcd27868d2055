/*
 * Shows an overlay ad. onCreate reads the ad page, click target and impression URLs from the
 * extras, loads the ad page into a centered 300x250 WebView, and loads the impression URL into a
 * zero-size WebView so that it is requested without being visible. It also pins a 20x20 close
 * button to the ad's top-right corner and zooms the layout in over two seconds. A touch-down on
 * the ad opens clickurl and finishes, while the close button only finishes. HelloWebViewClient
 * shares mProgress with onCreate and dismisses it when a page finishes.
 */
package com.brariria.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class OverlayAd extends Activity implements OnTouchListener{
	String adurl,impurl,clickurl;
	WebView w,webimpr;
	ImageButton closeimage;
	 ProgressDialog mProgress;
	 public void onCreate(Bundle icicle) {
	        super.onCreate(icicle);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // The intent must carry extras; getExtras() returns null without them, and the reads
	        // below would then throw.
	        Bundle extras=getIntent().getExtras();
			adurl=extras.getString("adimgurl");
			clickurl=extras.getString("clickurl");
			impurl=extras.getString("adimpurl");
			Log.i("AdNetwork Demo", "url:"+adurl+impurl);
			mProgress = new ProgressDialog(this);
			mProgress.setMessage("Loading,Please wait...");
			// The dialog stays up until onPageFinished or a followed link dismisses it.
			mProgress.show();
			RelativeLayout popwindow=new RelativeLayout(this);
			RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(300,250);
			popwindow.setLayoutParams(rlp);
			popwindow.setBackgroundColor(Color.TRANSPARENT);
	
	w = new WebView(this);
	w.setId(256);
	WebSettings setting=w.getSettings();
	setting.setJavaScriptEnabled(true);
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 250);
	params.addRule(RelativeLayout.CENTER_IN_PARENT,1); 
	w.setLayoutParams(params);
	
	w.loadUrl(adurl);
	w.setWebViewClient(new HelloWebViewClient());
	// onTouch always returns false, so the WebView still receives each touch after the click
	// handling.
	w.setOnTouchListener(this);
	w.requestFocus(View.FOCUS_DOWN);
	w.setBackgroundColor(Color.TRANSPARENT);
	
	//********************Zero-size view that loads the impression url****************************************
	
	webimpr = new WebView(this);
	webimpr.setId(513);
	WebSettings settingimpr=webimpr.getSettings();
	settingimpr.setJavaScriptEnabled(true);
	RelativeLayout.LayoutParams impparams = new RelativeLayout.LayoutParams(0,0);
	// Anchor rules find w by its id 256, so the ids 256, 513 and 260 must stay distinct within
	// popwindow.
	impparams.addRule(RelativeLayout.ALIGN_BOTTOM,w.getId());
	webimpr.setLayoutParams(impparams);
	webimpr.loadUrl(impurl);
	//********************Add Close Button****************************************
	closeimage = new ImageButton(this);
	closeimage.setId(260);
	// getResourseIdByName returns 0 when the lookup fails, and getDrawable(0) then throws, so the
	// app must ship a drawable named close1.
	int id=getResourseIdByName(getPackageName(), "drawable", "close1");//get resource id using package name and resource name
	Log.i("AdNetwork Demo", "Resource id inside Overlay Ad"+id+getPackageName());
	//closebutton bg image
		Resources res=getResources();
		Drawable drawable=res.getDrawable(id);
		RelativeLayout.LayoutParams cl=new RelativeLayout.LayoutParams(20,20);
		cl.addRule(RelativeLayout.ALIGN_RIGHT,w.getId());
		cl.addRule(RelativeLayout.ALIGN_TOP,w.getId());
		closeimage.setBackgroundDrawable(drawable);
		closeimage.setLayoutParams(cl);
		// Children draw in the order they are added, so the close button, added after w, sits on
		// top of the ad and takes touches in that corner.
		popwindow.addView(w);
		popwindow.addView(closeimage);
		popwindow.addView(webimpr);
		
		// This scales from 1 to 3 on both axes around the view's center (pivot 0.5 of its own
		// size) over 2000 ms. Without fillAfter, the view returns to normal size when the
		// animation ends.
		ScaleAnimation zoom=new ScaleAnimation(1,3,1,3,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		zoom.setDuration(2000);
		
popwindow.setAnimation(zoom);
		zoom.start();
		setContentView(popwindow);
		closeimage.setOnClickListener(new OnClickListener(){
           
			public void onClick(View v) {
				finish();
			}
	    });
	 }
	
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN acts, so one tap opens the link once rather than again on move or
			// up events.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				try{
					Log.i("AdNetwork Demo", "Click Url After  On Touch Click"+clickurl);
					
				        startActivity(new Intent(Intent.ACTION_VIEW, Uri
					   .parse(clickurl)));
				     Log.i("DemoService", "inside Try");
			          finish();	
				         
			          }
		             catch(ActivityNotFoundException e){
			              // If no app can open clickurl, the failure is only logged and the ad
			              // still closes.
			              Log.i("AdNetwork Demo", "No app opens the click URL "+clickurl);
			              finish();
				
				       }	
			}
			return false;
	      }
		// looks up a resource id by reflection on the app's R class; 0 if not found
		static public int getResourseIdByName(String packageName, String className,
		            String name) {
			        int id = 0;
			        try {
			            // Resource groups are nested classes of the app's R class, with binary
			            // names such as pkg.R$drawable.
			            Class r = Class.forName(packageName + ".R");
			            Class[] classes = r.getClasses();
			            Class desireClass = null;
			            for (int i = 0; i < classes.length; ++i) {
					                // Splitting on "$" and taking index 1 gives the group name.
					                // For example, "drawable" matches R$drawable, and
					                // getField("close1") then reads that static int.
					                if (classes[i].getName().split("\\$")[1].equals(className)) {
			                    desireClass = classes[i];
			                    break;
					                }
			            }
	            // If no group matches, or any reflective step throws, the exception is printed and
	            // id stays 0.
	            if (desireClass != null)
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
	
	
	/**
	 * The same navigation handling as the offer wall's client, except that dismiss is guarded.
	 */
	private class HelloWebViewClient extends WebViewClient {
	 	@Override
	 	public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 mProgress.show();
			 Toast.makeText(OverlayAd.this, "Url:"+url, Toast.LENGTH_LONG).show();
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
	        if (mProgress.isShowing()) { 
	            // dismiss can throw when the activity's window is already gone, as after finish in
	            // shouldOverrideUrlLoading, and the empty catch ignores that.
	            try{
	            	mProgress.dismiss();
	            }
	            catch(Exception e){} 
	        } 
	    }
	         
	 }

	

}
