package com.weldalin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.weldalin.main.MApplication;
import com.weldalin.res.Res;
import com.weldalin.util.BitmapTools;
import com.weldalin.util.SharedPreferencesTool;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Posts "weibo_content", with the picture at "img_path" scaled by "upload_img_quality" unless
 * img_path is "null", and tells the result with a toast.
 */
public class WriteWeiboService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String content = intent.getStringExtra("weibo_content");
		final String img_path = intent.getStringExtra("img_path");
		// Scaling the picture reads and writes files, so it runs off the main thread.
		new Thread() {
			@Override
			public void run() {
				StatusesAPI statusesAPI = new StatusesAPI(MApplication.accessToken);
				RequestListener listener = resultListener(WriteWeiboService.this, startId,
						R.string.send_successfully, R.string.send_failure);
				if ("null".equals(img_path)) {
					statusesAPI.update(content, null, null, listener);
				} else {
					int quality = SharedPreferencesTool.get(MApplication.getInstance(), "upload_img_quality", Res.IMAGE_QUALITY_VALUE[1]);
					statusesAPI.upload(content, BitmapTools.compressImage(img_path, quality), null, null, listener);
				}
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * A listener that shows ok_str or fail_str on the main thread, then stops the service for
	 * startId. The send services share it.
	 */
	static RequestListener resultListener(final Service service, final int startId, final int ok_str, final int fail_str) {
		final Handler handler = new Handler(Looper.getMainLooper());
		return new RequestListener() {
			void show(final int str) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(service.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
						service.stopSelf(startId);
					}
				});
			}

			@Override
			public void onComplete(String response) {
				show(ok_str);
			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
				show(ok_str);
			}

			@Override
			public void onError(WeiboException e) {
				e.printStackTrace();
				show(fail_str);
			}

			@Override
			public void onIOException(IOException e) {
				e.printStackTrace();
				show(fail_str);
			}
		};
	}
}
