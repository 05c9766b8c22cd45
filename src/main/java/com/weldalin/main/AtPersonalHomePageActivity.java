package com.weldalin.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weldalin.model.UserInfo;
import com.weldalin.res.Res;
import com.weldalin.util.JSONParser;
import com.weldalin.util.MDialog;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.UsersAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Opened with the extra "screen_name" (an @name link, the drawer avatar): loads that user and
 * opens PersonalHomePageActivity with it.
 */
public class AtPersonalHomePageActivity extends BaseActivity {

	ProgressDialog progressDialog;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			UserInfo userInfo = null;
			if (msg.what == 0)
				userInfo = JSONParser.parseUserInfoJSON_userAPI(msg.getData().getString("json"));
			// An unknown name or a failed request only closes this screen.
			if (userInfo != null) {
				Intent intent = new Intent(getApplicationContext(), PersonalHomePageActivity.class);
				intent.putExtra("userInfo", userInfo);
				startActivity(intent);
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = MDialog.createPrgressDialog(this);
		progressDialog.show();
		String screen_name = getIntent().getStringExtra("screen_name");
		new UsersAPI(MApplication.accessToken).show(screen_name, new RequestListener() {
			@Override
			public void onComplete(String json) {
				Message msg = handler.obtainMessage(0);
				Bundle data = new Bundle();
				data.putString("json", json);
				msg.setData(data);
				handler.sendMessage(msg);
			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
				handler.sendEmptyMessage(Res.MSG_ERROR);
			}

			@Override
			public void onError(WeiboException exception) {
				exception.printStackTrace();
				handler.sendEmptyMessage(Res.MSG_ERROR);
			}

			@Override
			public void onIOException(IOException exception) {
				exception.printStackTrace();
				handler.sendEmptyMessage(Res.MSG_IOEXCEPTION);
			}
		});
	}
}
