package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evveto.txd.nearme.gamecenter.R;

public class SplashActivity extends Activity {
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen_nano);
		// Move on to the game after a short delay
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(SplashActivity.this,
						AppActivity.class);
				SplashActivity.this.startActivity(intent);
				SplashActivity.this.overridePendingTransition(R.anim.ap2,
						R.anim.ap1);
				SplashActivity.this.finish();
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
