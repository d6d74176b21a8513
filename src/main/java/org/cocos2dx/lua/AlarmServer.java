/*
 * Turns a "push.alarm" broadcast into a status-bar notification whose id and text come from the
 * intent's "id" and "msg" extras. Tapping the notification opens AppActivity. The id is parsed
 * before the action is checked, so any broadcast reaching onReceive needs a numeric id.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evveto.txd.nearme.gamecenter.R;

import java.util.Calendar;

public class AlarmServer extends BroadcastReceiver {
	private static final String TAG = "AlarmServer";

	@Override
	public void onReceive(Context context, Intent intent) {		
		String action = intent.getAction();
		String id_msg = String.valueOf(intent.getCharSequenceExtra("id"));
		int id = 0;
		// The notification id is the part after "_", if any
		if (id_msg.contains("_")) {
			// For "alarm_12", the first "_" is at 5, so the substring is "12". Only the first "_"
			// counts, so "a_b_3" gives "b_3", which throws NumberFormatException, as does a
			// missing extra read as "null".
			id = Integer.parseInt(id_msg.substring(
					id_msg.indexOf("_") + 1, id_msg.length()));
		} else {
			id = Integer.parseInt(id_msg);
		}
		// A missing msg extra shows as the text "null".
		String msg = String.valueOf(intent.getCharSequenceExtra("msg"));

		// The time fields are only logged.
		Calendar _calendar = Calendar.getInstance();
		int _hour = _calendar.get(Calendar.HOUR_OF_DAY);
		int _min = _calendar.get(Calendar.MINUTE);
		int _sec = _calendar.get(Calendar.SECOND);

		Log.i(TAG, "### recv action: " + action + " hour:" + _hour
				+ " min:" + _min + " sec:" + _sec + " id:" + id + " msg:" + msg);

		// Any other action is logged and shows nothing.
		if (action.equals("push.alarm")) {
			this.showNotification(id, R.drawable.icon,
					context.getString(R.string.app_name),
					context.getString(R.string.app_name), msg, context);
		}
	}
	
	public void showNotification(int id, int icon, String tickertext,
			String title, String content, Context context) {
		Log.i(TAG, 
						"#### tick: " + tickertext + " title: " + title + " content: " + content);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 设置图标，状态显示的文字，显示时间
		Notification notification = new Notification(icon, tickertext,
				System.currentTimeMillis());

		// 设置默认声音

		notification.defaults = Notification.DEFAULT_ALL;
		// Plain assignment, not OR, so the only flag is auto-cancel: a tap dismisses the
		// notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(context, AppActivity.class);
		// Brings an existing AppActivity to the front instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 and no flags, so every notification shares one PendingIntent. Notifying
		// with an id already shown replaces that notification.
		PendingIntent pt = PendingIntent.getActivity(context, 0, intent, 0);
		notification.setLatestEventInfo(context, title, content, pt);
		// 发动通知
		nm.notify(id, notification);
	}
}
