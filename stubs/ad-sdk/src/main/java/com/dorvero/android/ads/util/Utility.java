package com.dorvero.android.ads.util;

import android.util.Log;

/**
 * Stand-in for the ad SDK: logging through android.util.Log. The viewability partner's stand-in
 * (VmaxMOATAdapter) is always there, so the MOAT check passes.
 */
public class Utility {

	public static void showDebugLog(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void showErrorLog(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void showInfoLog(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static boolean checkMOATCompatibility() {
		return true;
	}
}
