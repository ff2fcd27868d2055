/*
 * Boot receiver that adds a "sectionid" extra to the incoming intent, then hands it to
 * AdBootReceiver's handling.
 */
package com.elvodex;

import android.content.Context;
import android.content.Intent;

import com.mirevel.AdBootReceiver;

public class BootReceiver extends AdBootReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	intent.putExtra("sectionid", "YOUR_SECTION_ID");
    		super.onReceive(context, intent);
        }
}
