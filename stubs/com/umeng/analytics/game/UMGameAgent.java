// Stand-in for Umeng's game analytics service: logs each event with its values.
package com.umeng.analytics.game;

import android.util.Log;

public class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	public static void startLevel(String level) {
		Log.i(TAG, "startLevel " + level);
	}

	public static void failLevel(String level) {
		Log.i(TAG, "failLevel " + level);
	}

	public static void finishLevel(String level) {
		Log.i(TAG, "finishLevel " + level);
	}

	public static void buy(String item, int number, int price) {
		Log.i(TAG, "buy " + item + " " + number + " " + price);
	}
}
