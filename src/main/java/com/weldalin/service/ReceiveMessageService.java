package com.weldalin.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.weldalin.api.RemindAPI;
import com.weldalin.main.MApplication;
import com.weldalin.main.MainActivity;
import com.weldalin.model.RemindInfo;
import com.weldalin.res.Res;
import com.weldalin.util.AuthoriseTool;
import com.weldalin.util.JSONParser;
import com.weldalin.util.SharedPreferencesTool;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 微博提醒服务: polls the unread counts of "uid" every "remind_interval_value" ms and notifies new
 * mentions (500) and new comments (501). A notification opens MainActivity on that page.
 */
public class ReceiveMessageService extends Service {

	static final String CHANNEL_ID = "remind";

	long uid;
	RemindAPI remindAPI;
	NotificationManager notificationManager;
	/**
	 * 上次通知时的未读数，未读数不变时不再通知
	 */
	int last_mention = 0, last_cmt = 0;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RemindInfo remindInfo = JSONParser.parseRemindJSON(msg.getData().getString("json"));
			if (remindInfo == null)
				return;
			int mention = remindInfo.getMention_status();
			int cmt = remindInfo.getCmt();
			if (mention > 0 && mention != last_mention)
				showNotification(500, R.string.new_at_me_weibo, R.string.count_of_weibo, mention, 2);
			if (cmt > 0 && cmt != last_cmt)
				showNotification(501, R.string.new_comment, R.string.count_of_comment, cmt, 1);
			last_mention = mention;
			last_cmt = cmt;
		}
	};

	Runnable poll = new Runnable() {
		@Override
		public void run() {
			remindAPI.unreadCount(uid, new RequestListener() {
				@Override
				public void onComplete(String json) {
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("json", json);
					msg.setData(data);
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete4binary(ByteArrayOutputStream responseOS) {
				}

				@Override
				public void onError(WeiboException e) {
					e.printStackTrace();
				}

				@Override
				public void onIOException(IOException e) {
					e.printStackTrace();
				}
			});
			// The interval is read each round, so a new setting takes effect at the next poll.
			handler.postDelayed(this, SharedPreferencesTool.get(getApplicationContext(), "remind_interval_value", Res.DEFAULT_REMIND_INTERVAL));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.remind_title), NotificationManager.IMPORTANCE_DEFAULT));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AuthoriseTool.authoriseCheck();
		uid = intent.getLongExtra("uid", MApplication.uid);
		remindAPI = new RemindAPI(MApplication.accessToken);
		// A second start (the remind setting) restarts the polling instead of adding another.
		handler.removeCallbacks(poll);
		handler.post(poll);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	void showNotification(int id, int title, int text, int count, int page_index) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setAction("com.weldalin.service.ReceiveMessageService");
		intent.putExtra("request_page_index", page_index);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(title))
				.setContentText(getString(text, count))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		notificationManager.notify(id, builder.build());
	}
}
