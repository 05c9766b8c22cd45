package com.weldalin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.weldalin.main.MApplication;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;
import com.sina.weibo.sdk.openapi.legacy.WeiboAPI;

/**
 * Reposts "weibo_id" with "repost_content"; "comment_type" says whether it is also a comment.
 */
public class RepostWeiboService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		WeiboAPI.COMMENTS_TYPE comment_type = (WeiboAPI.COMMENTS_TYPE) intent.getSerializableExtra("comment_type");
		new StatusesAPI(MApplication.accessToken).repost(intent.getLongExtra("weibo_id", 0),
				intent.getStringExtra("repost_content"), comment_type,
				WriteWeiboService.resultListener(this, startId, R.string.repost_successfully, R.string.repost_failure));
		return START_NOT_STICKY;
	}
}
