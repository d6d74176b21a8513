// Stand-in for the LT analytics service: logs each event with its values, in the order given.
package com.longtu.logic.utils;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class LTGameAgent {
	private static final String TAG = "LTGameAgent";

	private static void log(String event, Object... values) {
		Log.i(TAG, event + " " + Arrays.toString(values));
	}

	public static void initUserInfo(String openid, String accountId, String accountName, String accountType,
			String roleId, String roleName, int age, String gender, String clientId) {
		log("initUserInfo", openid, accountId, accountName, accountType, roleId, roleName, age, gender, clientId);
	}

	public static void register(int level, int vipLevel, String sessionId, String extra) {
		log("register", level, vipLevel, sessionId, extra);
	}

	public static void roleLogin(int level, int vipLevel, String sessionId, String money, String value,
			Map<String, String> map, String extra) {
		log("roleLogin", level, vipLevel, sessionId, money, value, map, extra);
	}

	public static void roleLogout(int level, int vipLevel, String sessionId, String money, String value,
			String onlineTime, Map<String, String> map, String extra) {
		log("roleLogout", level, vipLevel, sessionId, money, value, onlineTime, map, extra);
	}

	public static void payment(int level, int vipLevel, String sessionId, String provider, String transactionId,
			String amount, String currency, String status, int ownBefore, int ownAfter, int val, String id,
			String family, String extra) {
		log("payment", level, vipLevel, sessionId, provider, transactionId, amount, currency, status, ownBefore,
				ownAfter, val, id, family, extra);
	}

	public static void consume(int level, int vipLevel, String sessionId, String type, String actionId,
			String amount, String currency, String status, int ownBefore, int ownAfter, int val, String id,
			String family, String extra) {
		log("consume", level, vipLevel, sessionId, type, actionId, amount, currency, status, ownBefore, ownAfter,
				val, id, family, extra);
	}

	public static void social(int level, int vipLevel, String sessionId, String type, String actionId,
			String amount, String currency, String status, String sendKey, String socialAccount, int ownAfter,
			String extra) {
		log("social", level, vipLevel, sessionId, type, actionId, amount, currency, status, sendKey, socialAccount,
				ownAfter, extra);
	}

	public static void action(int level, int vipLevel, String sessionId, String type, String actionId,
			String amount, String currency, String status, String eventId, String diamondConsume,
			String diamondGet, String ownBefore, int ownAfter, Map<String, String> map, String extra) {
		log("action", level, vipLevel, sessionId, type, actionId, amount, currency, status, eventId,
				diamondConsume, diamondGet, ownBefore, ownAfter, map, extra);
	}
}
