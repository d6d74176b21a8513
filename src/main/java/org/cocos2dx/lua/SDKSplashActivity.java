package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evveto.txd.nearme.gamecenter.R;

public class SDKSplashActivity extends Activity {
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen_sdk);
		// Move on to the game splash screen after a short delay
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(SDKSplashActivity.this,
						SplashActivity.class);
				SDKSplashActivity.this.startActivity(intent);
				SDKSplashActivity.this.overridePendingTransition(R.anim.ap2,
						R.anim.ap1);
				SDKSplashActivity.this.finish();
			}
		}, 1500);
	}

	@Override
	protected void onDestroy() {
		// Drop the pending move when the screen goes first, so a left splash opens nothing
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
