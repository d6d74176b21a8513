/*
 * Walks the real start path under Robolectric. It resolves the package's launch intent and builds
 * each splash screen from the intent the screen before it started. For each screen it checks the
 * background colour and the timed hand-off. The path ends in AppActivity, where
 * AppActivity.instance and JniFunctions.activity must both point to that same game.
 */
package org.cocos2dx.lua;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.evveto.txd.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start: from the launcher through both splash screens to the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private static int background(Activity activity) {
		// The first child of the content frame must have a ColorDrawable background, or the cast
		// throws.
		ViewGroup content = activity.findViewById(android.R.id.content);
		return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
	}

	/** Shows the screen for 1.5 s, then starts the next one with the ap2/ap1 transition and finishes. */
	private static Intent leaves(Activity splash, Class<?> next) {
		// Idling only 1000 ms first proves nothing starts early; the further 500 ms reaches the
		// 1500 ms delay.
		ShadowLooper.idleMainLooper(1000, MILLISECONDS);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(next.getName(), started.getComponent().getClassName());
		assertEquals(R.anim.ap2, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.ap1, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
		assertTrue(splash.isFinishing());
		return started;
	}

	@Test
	public void launcherShowsBothSplashScreensThenStartsTheGame() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SDKSplashActivity.class.getName(), launch.getComponent().getClassName());

		Activity sdkSplash = Robolectric.buildActivity(SDKSplashActivity.class, launch).setup().get();
		// Colours are ARGB with a full alpha of FF, so the screens are opaque.
		assertEquals(0xFF1A237E, background(sdkSplash));
		Intent toSplash = leaves(sdkSplash, SplashActivity.class);

		Activity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
		assertEquals(0xFFE65100, background(splash));
		Intent toGame = leaves(splash, AppActivity.class);

		AppActivity game = Robolectric.buildActivity(AppActivity.class, toGame).setup().get();
		assertSame(game, AppActivity.instance);
		assertSame(game, JniFunctions.activity);
		// A fresh Robolectric package manager has no WeChat package, so the check gives 0.
		assertEquals(0, JniFunctions.isInstallWX());
	}
}
