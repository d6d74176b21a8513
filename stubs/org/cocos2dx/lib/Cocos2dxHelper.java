// Stand-in for the Cocos2d-x engine's helper: logs each event that the Lua side would receive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";

	public static void dispatchEventEx(String event, String data) {
		Log.i(TAG, event + " " + data);
	}
}
