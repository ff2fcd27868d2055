/*
 * Records a push-ad click and then sends the user to the ad's target. onCreate reads six string
 * extras, builds a full-screen WebView layout, sends an analytics GET through sendData, opens the
 * Value1 URL in another activity and finishes itself. encode prepares every query value for
 * sendData.
 */
package com.lanrozo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Adview extends Activity {
	WebView webView;
	 
	public String TAG = "PUSHNOTIFY";
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(this);
        Log.d(TAG,"adview class");
        
        Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("Value1");
		String application = bundle.getString("Value2");
		String title = bundle.getString("Value3");
		String packagename = bundle.getString("Value4");
		String devid = bundle.getString("Value5");
		String country = bundle.getString("Value6");
		
		
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.FILL_PARENT);
	        LinearLayout root = new LinearLayout(this);
	        root.setOrientation(LinearLayout.VERTICAL);
	        root.addView(webView, params);

	        setContentView(root);
	        webView.setWebViewClient(new HelloWebViewClient());
	        
	        // Value2 goes out as the appid parameter and Value3 as ad_app; the request completes
	        // or fails before the URL is opened.
	        sendData(application,packagename,title,devid,country);
	        
	        Log.i(TAG,"Url to be clicked: "+url);
	        
	        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
	        
	        finish();
				        
	 }
	 
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back moves through the WebView history and consumes the key, so it never closes the
	        // activity directly.
	        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	            webView.goBack();
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }//Method ends
	 
	 private class HelloWebViewClient extends WebViewClient {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true;
	        }
	    }//Class ends
	 
	 public void sendData(String appid,String pckg,String title,String deid,String country)
	    {
	    	 HttpClient httpclient = new DefaultHttpClient();
				// Spaces are stripped from title before encoding, so "Fun Game" goes out as
				// ad_app=FunGame; the other values are only URL-encoded.
				String url = "http://ads.example/ad/push_ad/ad_analytics.php?ad_event=PUSH_NOTIFICATION&appid="+encode(appid)+"&package="+encode(pckg)+"&deviceid="+encode(deid)+"&ad_app="+encode(title.replace(" ", ""))+"&country="+encode(country);
				HttpGet httpget = new HttpGet(url);
				
				// Any failure, network or otherwise, is only logged, so onCreate carries on and
				// still opens the URL.
				try{
					HttpResponse response = httpclient.execute(httpget);
					Log.i(TAG,"Url passed: "+url);
					 Log.i(TAG,"Response: "+response.getStatusLine().toString());
				}catch(Exception x)
				{
					Log.i(TAG,"Error in sending data:" + x.toString());
				}
	    }
	 
	 static String encode(String value)
	    {
	    	try{
	    		// String.valueOf turns null into the text "null", so a missing extra is sent as
	    		// null instead of failing; "United States" encodes to United+States.
	    		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	    	}catch(UnsupportedEncodingException e)
	    	{
	    		return "";
	    	}
	    }
	 
	 @Override
	  public void onStop() {
	    
	    super.onStop();
	    
	    finish();
	  }//Method ends
}
