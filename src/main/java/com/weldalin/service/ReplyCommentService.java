package com.weldalin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.weldalin.main.MApplication;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.openapi.legacy.CommentsAPI;

/**
 * Replies "comment_content" to the comment "comment_id" on the status "weibo_id";
 * "comment_original" also comments on the original status.
 */
public class ReplyCommentService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new CommentsAPI(MApplication.accessToken).reply(intent.getLongExtra("comment_id", 0),
				intent.getLongExtra("weibo_id", 0), intent.getStringExtra("comment_content"), false,
				intent.getBooleanExtra("comment_original", false),
				WriteWeiboService.resultListener(this, startId, R.string.comment_successfully, R.string.comment_failure));
		return START_NOT_STICKY;
	}
}
