// Stand-in for the SNP SDK's web window, which is not here: logs that the window was asked for.
package com.evveto.snpsdk.utils;

import android.util.Log;

public class SDKManager {
	private static final String TAG = "SDKManager";

	public static void showWindow() {
		Log.i(TAG, "showWindow");
	}
}
