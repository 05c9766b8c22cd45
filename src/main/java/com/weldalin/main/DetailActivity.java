/*
 * Shows one post with its comments and its counts, and lets the user favorite, comment on or
 * repost it. onCreate reads the WeiboInfo extra, builds the three API clients and the
 * DetailAdapter, then requests the first comment page behind a progress dialog. Each
 * requestComment call also asks for fresh counts. Every response travels as a Message to the
 * handler, which rewrites the comments list, the paging state and the adapter on the thread that
 * created the activity. The buttons and list rows launch CommentActivity or RepostActivity through
 * one shared Intent.
 */
package com.weldalin.main;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldalin.adapter.DetailAdapter;
import com.weldalin.model.CommentInfo;
import com.weldalin.model.UserInfo;
import com.weldalin.model.WeiboInfo;
import com.weldalin.res.Res;
import com.weldalin.util.JSONParser;
import com.weldalin.util.MDialog;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.CommentsAPI;
import com.sina.weibo.sdk.openapi.legacy.FavoritesAPI;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;
import com.sina.weibo.sdk.openapi.legacy.WeiboAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These codes share one handler switch with Res.MSG_IOEXCEPTION and Res.MSG_ERROR, so all of
	 * them must stay distinct; a duplicate case label would not compile.
	 */
	static final int MSG_NEW_COMMENT = 0;
	static final int MSG_OLD_COMMENT = 1;
	static final int MSG_REFRESH_COUNTS = 2;
	static final int MSG_FAVORITE_SUCCESS = 3;
	static final int MSG_FAVORITE_REPEAT = 4;
	ProgressDialog loadingDialog;
	ActionBar actionBar;
	Button detail_favorite;
	Button detail_comment;
	StatusesAPI statusesAPI;
	FavoritesAPI favoritesAPI;
	CommentsAPI commentsAPI;
	WeiboInfo weiboInfo;
	DetailAdapter adapter;
	ArrayList<CommentInfo> comments;
	long weibo_id;
	Button detail_repost;
	PullToRefreshListView detail_list;
	Intent intent;
	ListView listView;
	ArrayList<String> tmp_counts;
	ArrayList<CommentInfo> tmp_old;
	/**
	 * top_id and bottom_id hold the ids of the first and last comments shown. Pull-up passes
	 * bottom_id, but the older-page branch of requestComment pages by number instead.
	 */
	long top_id = 0, bottom_id = 0;
	/**
	 * Number of the last comment page loaded; it is set to 1 on each fresh fetch and raised by one
	 * before each older-page request.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_layout);
		initView();
		intent = new Intent();
		loadingDialog = MDialog.createPrgressDialog(DetailActivity.this);

		weiboInfo = (WeiboInfo) getIntent()
				.getSerializableExtra("weiboInfo");
		// weibo_id is parsed once from the post's string id and reused by every comment, count and
		// favorite request.
		weibo_id = Long.parseLong(weiboInfo.getId());
		commentsAPI = new CommentsAPI(MApplication.accessToken);
		statusesAPI = new StatusesAPI(MApplication.accessToken);
		favoritesAPI = new FavoritesAPI(MApplication.accessToken);
		comments = new ArrayList<CommentInfo>();
		tmp_old = new ArrayList<CommentInfo>();
		tmp_counts = new ArrayList<String>();
		adapter = new DetailAdapter(weiboInfo, comments, getLayoutInflater(),
				getApplicationContext());
		detail_list = (PullToRefreshListView) findViewById(R.id.detail_list);
		detail_list.setMode(PullToRefreshBase.Mode.BOTH);
		detail_list.setAdapter(adapter);
		listView = detail_list.getRefreshableView();
		detail_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Retrieve new comments
						requestComment(weibo_id, 0, MSG_NEW_COMMENT);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Retrieve old comments
						requestComment(weibo_id, bottom_id, MSG_OLD_COMMENT);
					}

				});
		detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				intent.setClass(MApplication.getInstance(),
						CommentActivity.class);
				intent.putExtra("request_comm_type", Res.REQUEST_COMM_TYPE_COMMENT);
				// Two rows sit above the first comment in list positions, so position 2 maps to
				// comments index 0. The comment is converted to the RecCommentInfo form that
				// CommentActivity reads.
				intent.putExtra("recCommentInfo", comments.get(position - 2)
						.convertToRecCommentInfo());
				startActivity(intent);
			}
		});
		// The dialog is dismissed by the first MSG_NEW_COMMENT result, or by a failure (100/101),
		// which also ends the pull-to-refresh indicator.
		requestComment(weibo_id, 0, MSG_NEW_COMMENT);
		loadingDialog.show();
	}

	public void initView() {
		actionBar = getActionBar();
		actionBar.setTitle(R.string.weibo_detail);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		detail_favorite = (Button) findViewById(R.id.detail_favorite);
		detail_comment = (Button) findViewById(R.id.detail_comment);
		detail_repost = (Button) findViewById(R.id.detail_repost);
		
		detail_comment.setOnClickListener(this);
		detail_repost.setOnClickListener(this);
		detail_favorite.setOnClickListener(this);
	}

	/**
	 * Both branches start an asynchronous request and return at once; their listeners differ only
	 * in the message code, which decides whether the handler replaces or appends. Counts are
	 * refreshed after either branch, so every pull also updates the header counts.
	 */
	private synchronized void requestComment(long weibo_id, long comment_id,
			int comment_type) {
		switch (comment_type) {
		case MSG_NEW_COMMENT:
			// Arguments are post id, since id, max id 0, page size and page 1. The page counter is
			// reset when the request is sent and again when its results arrive.
			commentsAPI.show(weibo_id, comment_id, 0, Res.REQUSET_COMM_COUNT, 1,
					WeiboAPI.AUTHOR_FILTER.ALL, new RequestListener() {
						@Override
						public void onComplete4binary(
								ByteArrayOutputStream responseOS) {
						}

						@Override
						public void onIOException(IOException e) {
							Message msg = handler.obtainMessage();
							msg.what = Res.MSG_IOEXCEPTION;
							handler.sendMessage(msg);
						}

						@Override
						public void onError(WeiboException e) {
							Message msg = handler.obtainMessage();
							msg.what = Res.MSG_ERROR;
							handler.sendMessage(msg);
						}

						@Override
						public void onComplete(String response) {
							Message msg = handler.obtainMessage();
							Bundle data = new Bundle();
							data.putString("json", response);
							msg.what = MSG_NEW_COMMENT;
							msg.setData(data);
							handler.sendMessage(msg);
						}
					});
			page = 1;
			break;
		case MSG_OLD_COMMENT:
			// ++page runs before the call, so after a fresh load the first pull-up asks for page 2
			// and the next for page 3. A failed request still leaves page raised.
			commentsAPI.show(weibo_id, 0, 0, Res.REQUSET_COMM_COUNT, ++page, WeiboAPI.AUTHOR_FILTER.ALL,
					new RequestListener() {
						@Override
						public void onComplete4binary(
								ByteArrayOutputStream responseOS) {
						}

						@Override
						public void onIOException(IOException e) {
							Message msg = handler.obtainMessage();
							msg.what = Res.MSG_IOEXCEPTION;
							handler.sendMessage(msg);
						}

						@Override
						public void onError(WeiboException e) {
							Message msg = handler.obtainMessage();
							msg.what = Res.MSG_ERROR;
							handler.sendMessage(msg);
						}

						@Override
						public void onComplete(String response) {
							Message msg = handler.obtainMessage();
							Bundle data = new Bundle();
							data.putString("json", response);
							msg.what = MSG_OLD_COMMENT;
							msg.setData(data);
							handler.sendMessage(msg);
						}
					});
			break;
		}
		refreshCounts(weibo_id);
	}

	/**
	 * The counts request has no failure path: on an IO error or an API error nothing is posted and
	 * the header keeps its last counts.
	 */
	private void refreshCounts(long weibo_id) {
		String[] ids = { String.valueOf(weibo_id) };
		statusesAPI.count(ids, new RequestListener() {
			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
			}

			@Override
			public void onIOException(IOException e) {
			}

			@Override
			public void onError(WeiboException e) {
			}

			@Override
			public void onComplete(String response) {
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("json", response);
				msg.setData(data);
				msg.what = MSG_REFRESH_COUNTS;
				handler.sendMessage(msg);
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_NEW_COMMENT:
				// Only the first load from onCreate has the dialog showing; later refreshes find
				// it hidden and skip the dismiss.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// The list reference is replaced by the new parse result rather than cleared, and
				// the adapter is handed the new list through setComments.
				comments = JSONParser.parseCommentJSON(msg.getData().getString("json"));
				if (comments.size() != 0) {
					page = 1;
					top_id = Long.parseLong(comments.get(0).getId());
					bottom_id = Long.parseLong(comments.get(comments.size() - 1).getId());
					adapter.setComments(comments);
				} else {
					// With no comments, a placeholder entry with the no_comment text and a blank
					// screen name goes into the list, so the adapter still has a row to draw.
					CommentInfo empty_hint = new CommentInfo();
					empty_hint.setText(getResources().getString(R.string.no_comment));
					UserInfo user = new UserInfo();
					user.setScreen_name("");
					empty_hint.setUserInfo(user);
					comments.add(empty_hint);
					adapter.setComments(comments);
				}
				adapter.notifyDataSetChanged();
				detail_list.onRefreshComplete();
				break;
			case MSG_OLD_COMMENT:
				tmp_old = JSONParser.parseCommentJSON(msg.getData().getString("json"));
				// An empty older page leaves the list as it is; otherwise entries are appended in
				// server order and bottom_id follows the new last entry.
				if (tmp_old.size() != 0) {
					comments.addAll(tmp_old);
					bottom_id = Long.parseLong(comments.get(comments.size() - 1).getId());
					adapter.setComments(comments);
				}
				adapter.notifyDataSetChanged();
				detail_list.onRefreshComplete();
				break;
			case MSG_REFRESH_COUNTS:
				tmp_counts = JSONParser.parseCountJSON(msg.getData().getString("json"));
				// The parsed counts are read by position, index 0 then index 1, and passed to
				// setCounts in that order.
				adapter.setCounts(tmp_counts.get(0), tmp_counts.get(1));
				adapter.notifyDataSetChanged();
				break;
			case MSG_FAVORITE_SUCCESS:
				Toast.makeText(getApplicationContext(),
						R.string.favorite_successfully, Toast.LENGTH_SHORT).show();
				break;
			case MSG_FAVORITE_REPEAT:
				Toast.makeText(getApplicationContext(),
						R.string.favorite_repeat, Toast.LENGTH_SHORT).show();
				break;
			case Res.MSG_IOEXCEPTION:
				loadingDialog.dismiss();
				detail_list.onRefreshComplete();
				break;
			case Res.MSG_ERROR:
				loadingDialog.dismiss();
				detail_list.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_favorite:
			// Any API error from the favorite request is shown as the already-favorited message,
			// and an IO failure shows nothing.
			favoritesAPI.create(weibo_id, new RequestListener() {
				@Override
				public void onComplete4binary(ByteArrayOutputStream responseOS) {
				}

				@Override
				public void onIOException(IOException e) {
				}

				@Override
				public void onError(WeiboException e) {
					handler.sendEmptyMessage(MSG_FAVORITE_REPEAT);
				}

				@Override
				public void onComplete(String response) {
					handler.sendEmptyMessage(MSG_FAVORITE_SUCCESS);
				}
			});
			break;
		case R.id.detail_comment:
			intent.setClass(getApplicationContext(), CommentActivity.class);
			intent.putExtra("request_comm_type", Res.REQUEST_COMM_TYPE_WEIBO);
			intent.putExtra("weiboInfo", weiboInfo);
			startActivity(intent);
			break;
		case R.id.detail_repost:
			intent.setClass(getApplicationContext(), RepostActivity.class);
			intent.putExtra("weiboInfo", weiboInfo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.personal_weibo, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.personal_weibo_refresh:
			refreshListView();
			break;
		default:
			break;
		}
		// Every item, including the refresh one, is also passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Takes the same newest-page path as pull-down but starts from the menu, so the indicator is
	 * shown and the list scrolled to its top first.
	 */
	public void refreshListView() {
		detail_list.setRefreshing();
		listView.setSelection(0);
		requestComment(weibo_id, 0, MSG_NEW_COMMENT);
	}
}
