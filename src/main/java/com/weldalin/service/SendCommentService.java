package com.weldalin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.weldalin.main.MApplication;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.openapi.legacy.CommentsAPI;

/**
 * Comments "comment_content" on the status "weibo_id". (Comment and repost together goes through
 * RepostWeiboService.)
 */
public class SendCommentService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new CommentsAPI(MApplication.accessToken).create(intent.getStringExtra("comment_content"),
				intent.getLongExtra("weibo_id", 0), false,
				WriteWeiboService.resultListener(this, startId, R.string.comment_successfully, R.string.comment_failure));
		return START_NOT_STICKY;
	}
}
