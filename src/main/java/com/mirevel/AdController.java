/*
 * Shows one ad of a section, the placement passed to the ad server, in a form chosen by the type
 * of the context. loadAd asks AdManager.CheckAdAvailable for the ad and reads its entries as image
 * URL, click URL and impression URL. A context that is not an Activity gets a notification that
 * views the click URL. An Activity gets an image, Open and Close buttons and a zero-size
 * impression web view added over its content, plus a ShakeDetector and a delayed ShakeExpiryTask.
 * Image, Open and shake clicks open the click URL and then close the ad like Close does.
 */
package com.mirevel;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.brariria.manager.AdManager;

/**
 * The ads of one section: the section id is the ad server's placement. In an activity the ad is
 * shown over its content and a shake opens it until the shake time expires; elsewhere (at boot)
 * it is posted as a notification.
 */
public class AdController {
	private static final String TAG = "LBAdController";
	private static final long SHAKE_EXPIRY_MS = 30000;
	private static final int NOTIFICATION_ID = 2;

	private Context context;
	private String sectionid;
	private String clickurl;
	private LinearLayout adView;
	private ShakeDetector detector;

	public AdController(Context context, String sectionid) {
		this.context = context;
		this.sectionid = sectionid;
	}

	public void loadAd() {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String[] ad = new AdManager(context).CheckAdAvailable(sectionid, tm.getDeviceId(), "", "", "");
		// Without a click URL neither form has anything to open, so a null array or a null second
		// entry shows nothing and only logs.
		if (ad == null || ad[1] == null) {
			AdLog.i(TAG, "no ad for section " + sectionid);
			return;
		}
		clickurl = ad[1];

		// A context that is not an Activity, such as the one a boot receiver gets, has no window
		// to add views to, so the ad becomes a notification instead.
		if (!(context instanceof Activity)) {
			PendingIntent pending = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(clickurl)),
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_notify_more)
					.setContentTitle(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()))
					.setContentIntent(pending).setAutoCancel(true).build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
			AdLog.i(TAG, "section ad posted as a notification: " + clickurl);
			return;
		}

		Activity activity = (Activity) context;
		ImageView image = new ImageView(activity);
		// On a read error the ImageView stays empty, while the buttons and the shake still open or
		// close the ad.
		try (InputStream in = new URL(ad[0]).openStream()) {
			image.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			AdLog.i(TAG, "ad image not read: " + e);
		}
		image.setOnClickListener(new AdImageClickListener(this));
		Button open = new Button(activity);
		open.setText("Open");
		open.setOnClickListener(new AdOpenClickListener(this));
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new AdCloseClickListener(this));
		// Zero-size view that loads the impression url
		WebView impression = new WebView(activity);
		impression.loadUrl(ad[2]);

		adView = new LinearLayout(activity);
		adView.setOrientation(LinearLayout.VERTICAL);
		adView.addView(image);
		adView.addView(open);
		adView.addView(close);
		adView.addView(impression, new LinearLayout.LayoutParams(0, 0));
		activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		detector = new ShakeDetector(activity, this);
		detector.startDetection();
		// The expiry task gets the detector and this controller and runs SHAKE_EXPIRY_MS (30000
		// ms) later on the calling thread's looper.
		new Handler().postDelayed(new ShakeExpiryTask(detector, this), SHAKE_EXPIRY_MS);
	}

	/**
	 * Shared by the image and Open listeners and by ShakeDetector: it views the click URL and then
	 * removes the ad the same way Close does.
	 */
	void handleAdClick() {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickurl)));
		handleButtonClick();
	}

	/**
	 * Detaches the ad view from the parent that addContentView gave it and unregisters the
	 * accelerometer listener. Both fields are set only on loadAd's Activity path, so this must not
	 * run before that path has run.
	 */
	void handleButtonClick() {
		((ViewGroup) adView.getParent()).removeView(adView);
		detector.stopDetection();
	}
}
