package com.weldalin.main;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.adapter.AtUserAdapter;
import com.weldalin.model.AtUserInfo;
import com.weldalin.util.JSONParser;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.SearchAPI;
import com.sina.weibo.sdk.openapi.legacy.WeiboAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Picks users to mention: the typed text is looked up in the @-suggestions, the checked users are
 * shown in at_result and returned as "at_result", the "@name " texts one after another.
 */
public class AtUserActivity extends BaseActivity {

	EditText at_text;
	HorizontalScrollView at_sv;
	TextView at_result;
	ListView at_list;
	AtUserAdapter adapter;
	SearchAPI searchAPI;
	/**
	 * 已选中的 "@name "，换了搜索词也保留
	 */
	ArrayList<String> chosen = new ArrayList<String>();

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply to an older query is dropped.
			if (msg.getData().getString("q").equals(at_text.getText().toString().trim()))
				showUsers(JSONParser.parseAtUserJSON(msg.getData().getString("json")));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_user_layout);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.at_user_page_title);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		searchAPI = new SearchAPI(MApplication.accessToken);

		at_text = (EditText) findViewById(R.id.at_text);
		at_sv = (HorizontalScrollView) findViewById(R.id.at_sv);
		at_result = (TextView) findViewById(R.id.at_result);
		at_list = (ListView) findViewById(R.id.at_list);
		at_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// The adapter reads the list's own checked positions.
		adapter = new AtUserAdapter(new ArrayList<AtUserInfo>(), at_list.getCheckedItemPositions(), getLayoutInflater());
		at_list.setAdapter(adapter);

		at_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = "@" + adapter.getParse_result().get(position).getNickname() + " ";
				chosen.remove(name);
				if (at_list.isItemChecked(position))
					chosen.add(name);
				StringBuilder sb = new StringBuilder();
				for (String tmp : chosen)
					sb.append(tmp);
				at_result.setText(sb);
				at_sv.post(new Runnable() {
					@Override
					public void run() {
						at_sv.fullScroll(View.FOCUS_RIGHT);
					}
				});
			}
		});

		at_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString().trim());
			}
		});
	}

	public void search(final String q) {
		if (q.length() == 0) {
			showUsers(new ArrayList<AtUserInfo>());
			return;
		}
		searchAPI.atUsers(q, 20, WeiboAPI.FRIEND_TYPE.ATTENTIONS, WeiboAPI.RANGE.ALL, new RequestListener() {
			@Override
			public void onComplete(String json) {
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("q", q);
				data.putString("json", json);
				msg.setData(data);
				handler.sendMessage(msg);
			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
			}

			@Override
			public void onError(WeiboException exception) {
				exception.printStackTrace();
			}

			@Override
			public void onIOException(IOException exception) {
				exception.printStackTrace();
			}
		});
	}

	/**
	 * Shows new suggestions; the users already chosen stay checked.
	 */
	void showUsers(ArrayList<AtUserInfo> users) {
		adapter.setParse_result(users);
		at_list.clearChoices();
		for (int i = 0; i < users.size(); i++) {
			if (chosen.contains("@" + users.get(i).getNickname() + " "))
				at_list.setItemChecked(i, true);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.at, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.confirm_at_user) {
			Intent intent = new Intent();
			intent.putExtra("at_result", at_result.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
