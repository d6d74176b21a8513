// Stand-in for the game center's exit helper: the host process is not killed here, the game
// activity is finished.
package com.nearme.game.sdk.common.util;

import android.app.Activity;

public class AppUtil {
	public static void exitGameProcess(Activity activity) {
		activity.finish();
	}
}
