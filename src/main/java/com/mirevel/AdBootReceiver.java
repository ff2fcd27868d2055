package com.mirevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the ad of the section named by the intent's "sectionid" extra; subclassed by the app's
 * boot receiver.
 */
public class AdBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String sectionid = intent.getStringExtra("sectionid");
		new AdController(context, sectionid).loadAd();
	}
}
