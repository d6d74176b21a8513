// Stand-in for the game center's sign-in and billing service: no account is signed in and
// nothing is paid; the player confirms the exit.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {
	private static final String TAG = "GameCenterSDK";
	private static final GameCenterSDK INSTANCE = new GameCenterSDK();

	public static GameCenterSDK getInstance() {
		return INSTANCE;
	}

	public void doLogin(Context context, ApiCallback callback) {
		Log.i(TAG, "doLogin");
		callback.onFailure("no account", -1);
	}

	public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
		Log.i(TAG, "doSinglePay " + payInfo);
		callback.onFailure("unpaid", -1);
	}

	public void onExit(Activity activity, GameExitCallback callback) {
		Log.i(TAG, "onExit confirmed");
		callback.exitGame();
	}
}
