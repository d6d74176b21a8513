/*
 * Drives the static JniFunctions bridge of a game that GameTest has already started, then checks
 * what the bridge left in Robolectric's shadows: scheduled alarms, posted notifications, broadcast
 * intents and telephony reads, plus the log lines of the analytics stubs. Alarm tests find each
 * alarm by its PendingIntent request code. They fire it with send() and idle the main looper, so
 * AlarmServer has posted its notification before the checks run. Expected alarm times come from a
 * local Calendar built the same way as the bridge's target time, so they match in whatever zone
 * the tests run.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** Local notifications, the desktop shortcut, device and app info, and analytics. */
public class DeviceServicesTest extends GameTest {

	/** Wake-up alarms by request code. */
	private Map<Integer, ShadowAlarmManager.ScheduledAlarm> alarms() {
		Map<Integer, ShadowAlarmManager.ScheduledAlarm> byCode = new HashMap<Integer, ShadowAlarmManager.ScheduledAlarm>();
		// Each alarm must be an RTC_WAKEUP one and is filed under its request code, which the
		// tests expect to be the number in the key (push_3 gives 3, and "4" gives 4); a later
		// alarm with an equal code would replace the earlier one in the map.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(
				(AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			byCode.put(shadowOf(alarm.operation).getRequestCode(), alarm);
		}
		return byCode;
	}

	/** Today plus days, at the given time. */
	private static long at(int days, int hour, int min, int sec) {
		// Starts from the current local time, sets the clock fields and clears milliseconds, then
		// adds the days, so at(1, 0, 0, 0) is the midnight that starts tomorrow and month ends
		// roll over through Calendar.add.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, sec);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTimeInMillis();
	}

	private NotificationManager notifications() {
		return (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void notificationAlarmPostsTheMessageThatOpensTheGame() throws Exception {
		// Only push_3 is scheduled, so alarm 3 exists; send() fires it and idle() runs the
		// broadcast and the notification it posts on the main looper.
		JniFunctions.setGameLocalNotification(
				"{\"push_3\":{\"time\":\"08:00:00\",\"intervalDays\":0,\"message\":\"hello\"}}");
		alarms().get(3).operation.send();
		idle();
		// The notification id equals the alarm's request code, here 3.
		Notification posted = shadowOf(notifications()).getNotification(3);
		assertEquals("TXD", posted.tickerText);
		assertEquals("TXD", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("hello", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Auto-cancel means a tap on the notification also removes it.
		assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(AppActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

		// A broadcast with action "other" and id push_5 leaves the count at the single
		// notification from push_3, so it posts nothing.
		game.sendBroadcast(new Intent("other").setClass(game, AlarmServer.class).putExtra("id", "push_5"));
		idle();
		assertEquals(1, shadowOf(notifications()).size());
	}

	/** A time already past moves to tomorrow; intervalDays above 0 are added on either side of now. */
	@Test
	public void alarmTimeAndIdFollowTheKeyAndTheDays() throws Exception {
		// a_1 at 00:00:00 with 0 days is already past today and lands tomorrow, at(1, 0, 0, 0);
		// a_2 at 23:59:59 is still ahead and stays today; a_3 and key 4 with 2 days land two days
		// on, whichever side of now their time falls.
		JniFunctions.setGameLocalNotification("{"
				+ "\"a_1\":{\"time\":\"00:00:00\",\"intervalDays\":0,\"message\":\"m1\"},"
				+ "\"a_2\":{\"time\":\"23:59:59\",\"intervalDays\":0,\"message\":\"m2\"},"
				+ "\"a_3\":{\"time\":\"00:00:00\",\"intervalDays\":2,\"message\":\"m3\"},"
				+ "\"4\":{\"time\":\"23:59:59\",\"intervalDays\":2,\"message\":\"m4\"}}");
		Map<Integer, ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
		assertEquals(4, alarms.size());
		assertEquals(at(1, 0, 0, 0), alarms.get(1).getTriggerAtMs());
		assertEquals(at(0, 23, 59, 59), alarms.get(2).getTriggerAtMs());
		assertEquals(at(2, 0, 0, 0), alarms.get(3).getTriggerAtMs());
		assertEquals(at(2, 23, 59, 59), alarms.get(4).getTriggerAtMs());

		// Firing alarm 4 posts m4 under id 4, so each alarm's message follows its own key.
		alarms.get(4).operation.send();
		idle();
		assertEquals("m4", shadowOf(notifications()).getNotification(4).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void addShortcutAsksTheLauncherForAnIconThatStartsTheSplash() {
		JniFunctions.addShortcut();
		Intent shortcut = shadowOf(game).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("TXD", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The default of true makes this check fail when the extra is absent, not just when it is
		// true.
		assertFalse(shortcut.getBooleanExtra("duplicate", true));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		// The icon is named as package:type/name, so the launcher can resolve it from the game's
		// own resources.
		assertEquals("com.evveto.txd.nearme.gamecenter:drawable/icon", icon.resourceName);
		Intent start = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, start.getAction());
		assertTrue(start.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void deviceAndAppInfo() throws Exception {
		TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		assertEquals("860000000000001", JniFunctions.getDeviceId());

		// A subscriber id starting 46001 gives 2 and one starting 46003 gives 3, while no id gives
		// 1; LuaCallbacksTest uses the same prefixes to choose Unipay and EgamePay.
		shadowOf(phone).setSubscriberId("460011234");
		assertEquals(2, JniFunctions.getMobileNetworkType());
		shadowOf(phone).setSubscriberId("460031234");
		assertEquals(3, JniFunctions.getMobileNetworkType());
		shadowOf(phone).setSubscriberId(null);
		assertEquals(1, JniFunctions.getMobileNetworkType());

		// SystemClock.sleep moves Robolectric's clock ahead by 3725400 ms (1 h 2 min 5.4 s)
		// without waiting; the bridge returns whole seconds as a string, so integer division drops
		// the fraction.
		SystemClock.sleep(3725400);
		assertEquals(String.valueOf(SystemClock.elapsedRealtime() / 1000), JniFunctions.elapsedRealtime());
		assertEquals("1.0", JniFunctions.getGameVersion());

		PackageManager packages = game.getPackageManager();
		PackageInfo own = packages.getPackageInfo(game.getPackageName(), 0);
		// Two signatures are installed but only the first one's hex characters come back.
		own.signatures = new Signature[] {new Signature("3082abcd"), new Signature("01")};
		shadowOf(packages).installPackage(own);
		assertEquals("3082abcd", JniFunctions.getSignatures());
	}

	/** Without a telephony id the wlan0 address stands in, or nothing where there is none. */
	@Test
	public void deviceIdFallsBackToTheWlanAddress() throws Exception {
		File wlan = new File("/sys/class/net/wlan0/address");
		// The expected value comes from the same file that the bridge falls back to, or null where
		// the machine has no such file.
		String address = wlan.exists() ? new String(Files.readAllBytes(wlan.toPath()), "UTF-8").trim() : null;
		TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId(null);
		assertEquals(address, JniFunctions.getDeviceId());
		// An empty id is handled like a missing one.
		shadowOf(phone).setDeviceId("");
		assertEquals(address, JniFunctions.getDeviceId());
	}

	@Test
	public void umengEventsReachAnalyticsWithTheirValues() {
		// Level events log their name and level, and um_buy logs its three numbers in the order
		// they are passed.
		JniFunctions.um_startLevel(3);
		JniFunctions.um_failLevel(3);
		JniFunctions.um_finishLevel(3);
		JniFunctions.um_buy(5, 2, 30);
		assertEquals(Arrays.asList("startLevel 3", "failLevel 3", "finishLevel 3", "buy 5 2 30"), logs("UMGameAgent"));
		// As the expected lines show, um_count puts each argument into the map under its own name,
		// um_use_prop maps its arguments to op, level and prop_id, and um_time passes 42 as the
		// last number where the others pass 1.
		JniFunctions.um_count("a", "b");
		JniFunctions.um_use_prop("use", "3", "p9");
		JniFunctions.um_time("t", 42, "i");
		assertEquals(Arrays.asList("a {a=a, b=b} 1", "use {level=3, op=use, prop_id=p9} 1", "t {i=i, t=t} 42"),
				logs("MobclickAgent"));
	}

	@Test
	public void ltEventsReachTheAgentInTheOrderItNames() {
		// One JSON object holds every field any LT event reads, and each event picks its own
		// subset.
		String json = "{\"openidParam\":\"o\",\"accountIdParam\":\"ai\",\"accountNameParam\":\"an\","
				+ "\"accountTypeParam\":\"at\",\"roleidParam\":\"ri\",\"roleNameParam\":\"rn\",\"ageParam\":30,"
				+ "\"genderParam\":\"g\",\"clientidParam\":\"c\",\"level\":4,\"vip_level\":1,\"sessionId\":\"s\","
				+ "\"money\":\"10\",\"value\":\"v\",\"map\":{\"k\":5},\"extra\":\"e\",\"online_time\":\"ot\","
				+ "\"amount\":\"am\",\"currency\":\"cu\",\"status\":\"st\",\"own_before\":7,\"own_after\":8,\"val\":9,"
				+ "\"id\":\"id\",\"family\":\"fa\",\"provider\":\"pr\",\"transactionid\":\"tx\",\"type\":\"ty\","
				+ "\"actionid\":\"ac\",\"sendkey\":\"sk\",\"social_account\":\"sa\",\"eventid\":\"ev\","
				+ "\"diamond_consume\":\"dc\",\"diamond_get\":\"dg\"}";
		JniFunctions.zqlt_initUserInfo(json);
		JniFunctions.zqlt_registerAccount(json);
		JniFunctions.zqlt_roleLogin(json);
		JniFunctions.zqlt_roleLogout(json);
		JniFunctions.zqlt_payment(json);
		JniFunctions.zqlt_consume(json);
		JniFunctions.zqlt_social(json);
		JniFunctions.zqlt_action(json);
		// Each line lists values in the parameter order of the LTGameAgent stub: the ints level 4
		// and vip_level 1 come first, age arrives as the number 30, and map arrives as the map
		// {k=5}.
		assertEquals(Arrays.asList("initUserInfo [o, ai, an, at, ri, rn, 30, g, c]",
				"register [4, 1, s, e]",
				"roleLogin [4, 1, s, 10, v, {k=5}, e]",
				"roleLogout [4, 1, s, 10, v, ot, {k=5}, e]",
				"payment [4, 1, s, pr, tx, am, cu, st, 7, 8, 9, id, fa, e]",
				"consume [4, 1, s, ty, ac, am, cu, st, 7, 8, 9, id, fa, e]",
				"social [4, 1, s, ty, ac, am, cu, st, sk, sa, 8, e]",
				"action [4, 1, s, ty, ac, am, cu, st, ev, dc, dg, 7, 8, {k=5}, e]"), logs("LTGameAgent"));
	}

	/** A missing map passes null; a map that is not an object, or json that does not parse, drops the event. */
	@Test
	public void ltMapIsOptionalAndBadJsonDropsTheEvent() {
		// With only level given, vip_level falls back to 0, the string fields to empty strings and
		// map to null.
		JniFunctions.zqlt_roleLogin("{\"level\":4}");
		assertEquals(Collections.singletonList("roleLogin [4, 0, , , , null, ]"), logs("LTGameAgent"));
		ShadowLog.clear();
		// A map of 3 or "x" is not an object, and "{level" does not parse, so none of these three
		// events reaches the agent.
		JniFunctions.zqlt_roleLogout("{\"map\":3}");
		JniFunctions.zqlt_action("{\"map\":\"x\"}");
		JniFunctions.zqlt_payment("{level");
		assertEquals(Collections.emptyList(), logs("LTGameAgent"));
	}
}
