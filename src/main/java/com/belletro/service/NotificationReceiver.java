/*
 * Turns one broadcast into a notification. It reads the id, sound type, ongoing and connected
 * flags, title and message from the extras, builds a notification whose tap opens an activity,
 * posts it under that id, and then plays a ringtone chosen by sound type. On API 26 and later, a
 * silent channel is created first because the builder there needs a channel id.
 */
package com.belletro.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.belletro.activity.user.Register;
import com.belletro.smarthome.R;
import com.belletro.util.AppConstants;
import com.belletro.util.PrefsUtil;

/**
 * 显示通知：接收 BroadcastIntents.sendNotificationBroadcast 发出的广播，按其中的编号、标题、内容、常驻标志发布通知，
 * 并按声音类型（520 报警、521 布防、523 门锁、524 普通，0 无声）播放推送声音设置里选的铃声。
 */
public class NotificationReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "smarthome";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Missing extras default to id 0, no sound, not ongoing and connected. Posting again under
		// an existing id replaces the earlier notification.
		int notifyId = intent.getIntExtra("NOTIFICATION_ID", 0);
		int soundType = intent.getIntExtra("NOTIFICATION_SOUND_TYPE", 0);
		boolean ongoing = intent.getBooleanExtra("NOTIFICATION_IS_ONGOING", false);
		boolean connected = intent.getBooleanExtra("NOTIFICATION_IS_CONNECTED", true);
		String title = intent.getStringExtra("NOTIFICATION_TITLE");
		String message = intent.getStringExtra("NOTIFICATION_MESSAGE");

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// 声音由下面自行播放，通道本身不带声音
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "智慧家居", NotificationManager.IMPORTANCE_DEFAULT);
			channel.setSound(null, null);
			// Creating a channel that already exists with the same values does nothing, so this
			// can run on every broadcast.
			manager.createNotificationChannel(channel);
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}

		// 点击通知回到应用；扫码登录后的“请先注册”通知（106）打开注册界面
		Intent launch = notifyId == 106 ? new Intent(context, Register.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				: context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// getLaunchIntentForPackage can return null. The empty Intent keeps the putExtra calls
		// below from failing.
		if (launch == null) {
			launch = new Intent();
		}
		launch.putExtra("ieee_id", intent.getStringExtra("ieee_id"));
		launch.putExtra("ep_id", intent.getStringExtra("ep_id"));
		// Using notifyId as the request code gives one PendingIntent per notification id.
		// FLAG_UPDATE_CURRENT replaces its ieee_id and ep_id extras with those of the newest
		// broadcast.
		PendingIntent pending = PendingIntent.getActivity(context, notifyId, launch,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// When connected is false, the system error icon is shown. An ongoing notification is not
		// cancelled when tapped.
		builder.setSmallIcon(connected ? R.drawable.ic_launcher : android.R.drawable.stat_notify_error)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setWhen(System.currentTimeMillis())
				.setOngoing(ongoing)
				.setAutoCancel(!ongoing)
				.setContentIntent(pending);
		manager.notify(notifyId, builder.build());

		playSound(context, soundType);
	}

	/**
	 * Maps the sound type to a preference key; any other type, including the default 0, returns
	 * without sound. With no stored uri, the default notification tone is used, and a null
	 * Ringtone is skipped.
	 */
	private void playSound(Context context, int soundType) {
		String key;
		switch (soundType) {
		case 520:
			key = AppConstants.SOUND_ALARM_KEY;
			break;
		case 521:
			key = AppConstants.SOUND_MONITOR_KEY;
			break;
		case 523:
			key = AppConstants.SOUND_LOCK_KEY;
			break;
		case 524:
			key = AppConstants.SOUND_NORMAL_KEY;
			break;
		default:
			return;
		}
		String uri = PrefsUtil.getString("GPreferences", key);
		Uri sound = uri != null ? Uri.parse(uri) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone ringtone = RingtoneManager.getRingtone(context, sound);
		if (ringtone != null) {
			ringtone.play();
		}
	}
}
