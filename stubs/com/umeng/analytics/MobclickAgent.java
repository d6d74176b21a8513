// Stand-in for Umeng's analytics service: logs each event with its values.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onEventValue(Context context, String id, Map<String, String> map, int value) {
		Log.i(TAG, id + " " + new TreeMap<String, String>(map) + " " + value);
	}
}
