/*
 * Handles an install referrer broadcast. onReceive splits the referrer extra into key=value pairs
 * and saves ad_type and package into the ReferalTracker preferences. It then reports an INSTALL
 * event by HTTP GET, with those values, this app's package and the device ID. A missing or empty
 * referrer skips all of this, and any exception is logged and dropped.
 */
package com.lib.referaltracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RefererReceiver extends BroadcastReceiver {
	private String referer;
	private String[] queryvalues;
	private String[] referrer_param;
	HashMap<String, String> params = new HashMap<String, String>();
	private int length;

	@Override
	public void onReceive(Context context, Intent intent) {

		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        
		   String pckgname = context.getPackageName();
		referer = intent.getStringExtra("referrer");

		

		Log.i("ReferalTracker", "Referer " + referer);
		// A null referrer counts as length 0, so the length check below also serves as the null
		// check.
		length = referer == null ? 0 : referer.length();

		try {
			if (length > 0) {
				// The referrer holds comma-separated key=value pairs
				queryvalues = referer.split(",");

				for (int i = 0; i < queryvalues.length; i++) {
					// For example, "ad_type=banner,package=com.a.b" yields ad_type to banner and
					// package to com.a.b. A piece with no '=' is skipped, "k=v=w" keeps v, and a
					// repeated key keeps its last value.
					referrer_param = queryvalues[i].split("=");

					if (referrer_param.length > 1) {

						params.put(referrer_param[0], referrer_param[1]);

					}
				}
				Log.i("ReferalTracker", "AdType" + params.get("ad_type"));

				SharedPreferences preferences = context.getSharedPreferences("ReferalTracker", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// Appending "" turns a missing key into the stored text "null" instead of null.
				editor.putString("ad_type", params.get("ad_type") + "");
				editor.putString("frompackage", params.get("package") + "");
				editor.commit();

				HttpClient httpclient = new DefaultHttpClient();

				 String url = "http://ads.example/ad/app_analytics/app_analytics.php?ad_type="
				 + encode(params.get("ad_type")) + "&frompackage=" +
				 encode(params.get("package")) + "&package=" + encode(pckgname) + "&deviceid=" + encode(tm.getDeviceId()) + "&event=INSTALL";
				 HttpGet httpget = new
				 HttpGet(url);
				 
				HttpResponse response = httpclient.execute(httpget);
				Log.i("ReferalTracker", "Send data from referal receiver class" + response.getStatusLine().toString());
				Log.i("ReferalTracker", "Passes Url: " + url);

			}

		} catch (Exception e) {
			Log.i("ReferalTracker", "Error :" + e.toString());
		}

	}

	private static String encode(String value) {
		try {
			// String.valueOf turns null into the text "null", which matches what the preferences
			// store for a missing key.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
