/*
 * Checks the bridge's WeChat calls through the log lines of the WXAPI stub, and WXEntryActivity's
 * dispatch of WeChat's answer. WXEntryActivity.WX_SHARE_TARGET is static state shared by the
 * bridge and the entry activity. Tests set it before use and expect it back at WX_SHARE_UNKNOW
 * once an answer is handled. The stored payload must reach Lua's dispatch exactly once.
 */
package org.cocos2dx.lua;

import static com.evveto.txd.nearme.gamecenter.wxapi.WXEntryActivity.WX_SHARE_PHOTO;
import static com.evveto.txd.nearme.gamecenter.wxapi.WXEntryActivity.WX_SHARE_RESULT;
import static com.evveto.txd.nearme.gamecenter.wxapi.WXEntryActivity.WX_SHARE_UNKNOW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.evveto.txd.nearme.gamecenter.wxapi.WXEntryActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The WeChat install check, the shares, WeChat's answer and the stored payload. */
public class WeChatTest extends GameTest {

	private void installWeChat() {
		// The install check goes only by a package named com.tencent.mm, so an empty PackageInfo
		// is enough.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(game.getPackageManager()).installPackage(wechat);
	}

	@Test
	public void installCheckFollowsTheWeChatPackage() {
		assertEquals(0, JniFunctions.isInstallWX());
		installWeChat();
		assertEquals(1, JniFunctions.isInstallWX());
	}

	@Test
	public void eachMessageTypeSendsItsRequest() {
		// msgType 1 sends text, 2 an image and 3 a webpage; type 9 and JSON that does not parse
		// send nothing, so three requests are logged.
		JniFunctions.shareMessageToWX("{\"msgType\":1,\"text\":\"hi\",\"scene\":0}");
		JniFunctions.shareMessageToWX("{\"msgType\":2,\"scene\":1}");
		JniFunctions.shareMessageToWX(
				"{\"msgType\":3,\"url\":\"http://example.org/a\",\"title\":\"T\",\"desc\":\"D\",\"scene\":1}");
		JniFunctions.shareMessageToWX("{\"msgType\":9}");
		JniFunctions.shareMessageToWX("{msgType");
		List<String> sent = logs("WXAPI");
		assertEquals(3, sent.size());
		// Text shares use the text itself as the description, and each transaction is the type
		// name followed by digits.
		assertTrue(sent.get(0), sent.get(0).matches("sendReq text\\d+ scene:0 text hi title:null description:hi thumb:0"));
		assertTrue(sent.get(1), sent.get(1).matches("sendReq image\\d+ scene:1 image [1-9]\\d* title:null description:null thumb:0"));
		assertTrue(sent.get(2), sent.get(2).matches(
				"sendReq webpage\\d+ scene:1 webpage http://example.org/a title:T description:D thumb:[1-9]\\d*"));
	}

	@Test
	public void bitmapShareGoesToTheTimelineOnceWeChatIsThere() {
		Bitmap shot = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
		// The target is static and outlives a test, so it is reset first.
		WXEntryActivity.WX_SHARE_TARGET = WX_SHARE_UNKNOW;
		// Without WeChat installed nothing is sent and the target stays as it was.
		JniFunctions.shareBitmapToWechat(shot, WX_SHARE_PHOTO);
		assertEquals(Collections.emptyList(), logs("WXAPI"));
		assertEquals(WX_SHARE_UNKNOW, WXEntryActivity.WX_SHARE_TARGET);

		installWeChat();
		// The overload without a target leaves WX_SHARE_TARGET alone, while the two-argument form
		// records it; both go to the timeline as scene 1 with a thumbnail.
		JniFunctions.shareBitmapToWechat(shot);
		assertEquals(WX_SHARE_UNKNOW, WXEntryActivity.WX_SHARE_TARGET);
		JniFunctions.shareBitmapToWechat(shot, WX_SHARE_PHOTO);
		assertEquals(WX_SHARE_PHOTO, WXEntryActivity.WX_SHARE_TARGET);
		List<String> sent = logs("WXAPI");
		assertEquals(2, sent.size());
		for (String request : sent) {
			assertTrue(request, request.matches("sendReq image\\d+ scene:1 image [1-9]\\d* title:null description:null thumb:[1-9]\\d*"));
		}
	}

	@Test
	public void weChatsAnswerDispatchesTheEventOfTheShareTarget() {
		// Traced by index: unknown with code 0 dispatches FIRST_SHARE_EVENT, photo dispatches
		// EVENT_SHARE_PHOTO and result dispatches EVENT_SHARE_RESULT, while photo with -2
		// dispatches nothing; in every case the target returns to unknown and the entry activity
		// finishes.
		int[] targets = {WX_SHARE_UNKNOW, WX_SHARE_PHOTO, WX_SHARE_RESULT, WX_SHARE_PHOTO};
		int[] codes = {0, 0, 0, -2};
		String[] events = {"FIRST_SHARE_EVENT ", "EVENT_SHARE_PHOTO ", "EVENT_SHARE_RESULT ", null};
		for (int i = 0; i < targets.length; i++) {
			ShadowLog.clear();
			WXEntryActivity.WX_SHARE_TARGET = targets[i];
			Intent answer = new Intent().putExtra("errCode", codes[i]);
			Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
			List<String> dispatched = logs("Cocos2dxHelper");
			assertEquals(events[i] == null ? Collections.<String>emptyList() : Arrays.asList(events[i]), dispatched);
			assertEquals(WX_SHARE_UNKNOW, WXEntryActivity.WX_SHARE_TARGET);
			assertTrue(entry.isFinishing());
		}
	}

	@Test
	public void storedPayloadIsReportedUntilDispatchedOnce() {
		// The stored string is escaped into a data field with flag true; the first
		// notifyEventReady dispatches it and clears it, so the second dispatches nothing and the
		// next read gives flag false.
		JniFunctions.setWxJsonStr("{\"room\":5}");
		assertEquals("{\"flag\":true,\"data\":\"{\\\"room\\\":5}\"}", JniFunctions.getWxJsonStr());
		JniFunctions.notifyEventReady();
		assertEquals("{\"flag\":false}", JniFunctions.getWxJsonStr());
		JniFunctions.notifyEventReady();
		assertEquals(Arrays.asList("FRIENDS_SHARE_EVENT {\"room\":5}"), logs("Cocos2dxHelper"));
	}
}
