/*
 * Fetches one push ad from the ad server and posts it as a notification whose tap starts Adview.
 * recieveData builds a GET URL from the app id given to the constructor, the package name, the
 * telephony device id and the default locale's country, each passed through Adview.encode. A
 * non-empty answer is parsed as a JSON object with "title" and "url". These two values, the app id
 * and the three device values go into the intent's Value1 to Value6 extras. Any failure of the
 * request or the parse is caught and only logged, so no notification is posted.
 */
package com.lanrozo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Asks the ad server for the app's push ad and posts it as a notification that opens Adview.
 */
public class PushNotification {

	public String TAG = "PUSHNOTIFY";

	String appid;

	public PushNotification(Context context, String appid) {
		this.appid = appid;
	}

	public void recieveData(Context context, NotificationManager notify) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String packagename = context.getPackageName();
		String devid = tm.getDeviceId();
		String country = Locale.getDefault().getCountry();

		HttpClient httpclient = new DefaultHttpClient();
		String url = "http://ads.example/ad/push_ad/push_ad.php?appid=" + Adview.encode(appid) + "&package=" + Adview.encode(packagename)
				+ "&deviceid=" + Adview.encode(devid) + "&country=" + Adview.encode(country);
		try {
			HttpResponse response = httpclient.execute(new HttpGet(url));
			String answer = EntityUtils.toString(response.getEntity()).trim();
			Log.i(TAG, "Push ad for " + url + ": " + answer);
			// A blank body after trimming means the server has no ad for this app id, so the
			// method stops before the JSON parse.
			if (answer.length() == 0) {
				Log.i(TAG, "No push ad for appid " + appid);
				return;
			}
			JSONObject ad = new JSONObject(answer);
			String title = ad.getString("title");

			Intent i = new Intent(context, Adview.class);
			i.putExtra("Value1", ad.getString("url"));
			i.putExtra("Value2", appid);
			i.putExtra("Value3", title);
			i.putExtra("Value4", packagename);
			i.putExtra("Value5", devid);
			i.putExtra("Value6", country);
			// Request code 0 with FLAG_UPDATE_CURRENT lets a later push replace the extras of an
			// existing matching pending intent instead of keeping the old ones.
			PendingIntent pending = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_notify_more)
					.setTicker(title).setContentTitle(title).setContentIntent(pending).setAutoCancel(true).build();
			// The fixed id 1 makes a newer push ad replace the one already shown rather than add a
			// second.
			notify.notify(1, notification);
		} catch (Exception x) {
			Log.i(TAG, "Error in getting push ad:" + x.toString());
		}
	}
}
