/*
 * Calls bridge methods that answer Lua later, idles the main looper, then reads the Lua bridge's
 * log lines. Each answer must be a call with the callback id and a JSON result, followed by a
 * release of that id. By default the SDK stubs fail or decline. The paid test swaps in Robolectric
 * shadows whose methods report success, and it lists the stubs' packages as instrumented so those
 * classes can be shadowed.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unicom.dcLoader.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/** Login, carrier pay, channel pay, exit and the SNP window, each answered through the bridge. */
public class LuaCallbacksTest extends GameTest {
	/**
	 * Log tags of the three carrier stubs, used to see which carrier got each pay call.
	 */
	private static final String[] CARRIERS = {"GameInterface", "Unipay", "EgamePay"};

	private void setSim(String subscriberId) {
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(subscriberId);
	}

	@Test
	public void loginWithoutAccountAnswersFlagFalse() {
		JniFunctions.login("{}", 7);
		idle();
		assertEquals(Arrays.asList("call 7 {\"flag\":false}", "release 7"), lua());
	}

	/** The SIM's prefix picks the carrier; each answers unpaid with the billing index. */
	@Test
	public void carrierPayGoesToTheSimsCarrier() {
		// No SIM, 46000, 46002 and a foreign prefix all fall to GameInterface; 46001 goes to
		// Unipay and 46003 to EgamePay.
		String[][] sims = {{null, "GameInterface"}, {"460001234", "GameInterface"}, {"460021234", "GameInterface"},
				{"460011234", "Unipay"}, {"460031234", "EgamePay"}, {"310260123", "GameInterface"}};
		for (String[] sim : sims) {
			ShadowLog.clear();
			setSim(sim[0]);
			JniFunctions.pay("{\"billingIndex\":\"007\"}", 8);
			idle();
			for (String carrier : CARRIERS) {
				// Exactly one carrier logs per pay, and the message names the SIM and the carrier
				// that broke the rule.
				assertEquals(sim[0] + " " + carrier, carrier.equals(sim[1]) ? 1 : 0, logs(carrier).size());
			}
			assertEquals(sim[0], Arrays.asList("call 8 {\"flag\":false,\"id\":\"007\"}", "release 8"), lua());
		}
		ShadowLog.clear();
		// JSON that does not parse reaches no carrier and gives Lua neither an answer nor a
		// release for id 8.
		JniFunctions.pay("{billingIndex", 8);
		idle();
		assertEquals(Collections.emptyList(), lua());
		for (String carrier : CARRIERS) {
			assertEquals(Collections.emptyList(), logs(carrier));
		}
	}

	@Implements(GameInterface.class)
	public static class PaidChinaMobile {
		@Implementation
		public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
				String cpParam, GameInterface.IPayCallback callback) {
			// Result code 1 reaches Lua as paid here, where the unshadowed stub answers 2 and
			// comes back unpaid.
			callback.onResult(1, billingIndex, null);
		}
	}

	@Implements(Utils.class)
	public static class PaidUnicom {
		@Implementation
		public void pay(Context context, String paycode, Utils.UnipayPayResultListener listener) {
			// The u- prefix shows that the id in the answer comes from the listener's first
			// argument, not from the request.
			listener.PayResult("u-" + paycode, 1, 0, "paid");
		}
	}

	@Implements(EgamePay.class)
	public static class PaidTelecom {
		@Implementation
		public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
			// The id Lua gets is read from the toolsAlias in the params map handed back, so
			// changing it here shows in the answer as t-007.
			params.put("toolsAlias", "t-" + params.get("toolsAlias"));
			listener.paySuccess(params);
		}
	}

	/** A paid answer reaches Lua as flag true, with the id that each carrier hands back. */
	@Test
	@Config(shadows = {PaidChinaMobile.class, PaidUnicom.class, PaidTelecom.class},
			instrumentedPackages = {"cn.cmgame.billing.api", "com.unicom.dcLoader", "cn.egame.terminal.paysdk"})
	public void paidCarrierAnswerReachesLuaWithTheCarriersId() {
		String[][] sims = {{"460001234", "007"}, {"460011234", "u-007"}, {"460031234", "t-007"}};
		for (String[] sim : sims) {
			ShadowLog.clear();
			setSim(sim[0]);
			JniFunctions.pay("{\"billingIndex\":\"007\"}", 8);
			idle();
			assertEquals(Arrays.asList("call 8 {\"flag\":true,\"id\":\"" + sim[1] + "\"}", "release 8"), lua());
		}
	}

	@Test
	public void channelPaySendsMoneyInCentsAndAnswersUnpaid() {
		// money 6 reaches the SDK as amount 600, so the bridge converts whole units to cents by
		// multiplying by 100.
		JniFunctions.pay_channel("{\"id\":\"p1\",\"cpparam\":\"x\",\"money\":6}", 9);
		idle();
		assertTrue(logs("GameCenterSDK").get(0).startsWith("doSinglePay id:p1 amount:600 cpparam:x"));
		assertEquals(Arrays.asList("call 9 {\"flag\":false,\"id\":\"p1\"}", "release 9"), lua());
	}

	@Test
	public void exitAndChannelExitFinishTheGame() {
		JniFunctions.exit(10);
		idle();
		assertTrue(game.isFinishing());
		// startGame builds a fresh activity and runs init again, so exit_channel acts on the new
		// game.
		startGame();
		JniFunctions.exit_channel(11);
		idle();
		assertTrue(game.isFinishing());
		assertEquals(Arrays.asList("onExit confirmed", "onExit confirmed"), logs("GameCenterSDK"));
	}

	@Test
	public void moreGamesAndSnpWindowAskForTheWindow() {
		JniFunctions.moreGame();
		JniFunctions.showSNPWindow();
		idle();
		// More games and the SNP window both open the same SDK window.
		assertEquals(Arrays.asList("showWindow", "showWindow"), logs("SDKManager"));
	}
}
