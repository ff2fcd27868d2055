package com.mirevel;

import android.util.Log;

/**
 * The section ads' log, handed on to android.util.Log.
 */
final class AdLog {

	static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
