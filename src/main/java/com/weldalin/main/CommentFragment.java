/*
 * Shows the comments addressed to the signed-in user in a pull-to-refresh list. onCreateView wires
 * two request listeners, the list and its refresh callbacks, then either replays JSON saved in
 * shared preferences or asks the server for the newest page. Every network result is posted as a
 * Message to the handler field, so parsing and adapter updates run on the thread that created the
 * fragment rather than on the callback thread. The handler keeps list_data, the adapter and the
 * static paging ids top_id and bottom_id in step, and refreshListView lets a host start a fresh
 * fetch.
 */
package com.weldalin.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldalin.adapter.CommentListAdapter;
import com.weldalin.api.RemindAPI;
import com.weldalin.model.RecCommentInfo;
import com.weldalin.res.Res;
import com.weldalin.util.AuthoriseTool;
import com.weldalin.util.JSONParser;
import com.weldalin.util.SharedPreferencesTool;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.CommentsAPI;
import com.sina.weibo.sdk.openapi.legacy.WeiboAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CommentFragment extends Fragment {

	PullToRefreshListView comment_list;
	ArrayList<RecCommentInfo> list_data;
	CommentListAdapter adapter;
	Intent intent;
	NotificationManager notificationManager;

	View view;
	RequestListener old_listener, new_listener;
	RemindAPI remindAPI;
	ListView listView;
	CommentsAPI commentAPI;
	long weibo_id;
	ArrayList<RecCommentInfo> tmp_old;
	/**
	 * Static, so the paging ids outlive a single fragment instance and are shared by all of them;
	 * bottom_id is the id of the last row shown and bounds the next older-page request.
	 */
	static long top_id = 0, bottom_id = 0;
	static final int MSG_NEW_REC_COMM = 600;
	static final int MSG_OLD_REC_COMM = 601;
	static final int MSG_RESOTRE_COMM = 603;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AuthoriseTool.authoriseCheck();
		// One Intent is built here and reused for every row tap; its "recCommentInfo" extra is
		// overwritten before each start.
		intent = new Intent(MApplication.getInstance(), CommentActivity.class);
		intent.putExtra("request_comm_type", Res.REQUEST_COMM_TYPE_COMMENT);
		commentAPI = new CommentsAPI(MApplication.accessToken);
		notificationManager = (NotificationManager) MApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The two listeners differ only in the message code they post, which tells the handler
		// whether to replace the list or append to it; failures post the shared error codes, which
		// only end the refresh indicator.
		new_listener = new RequestListener() {
			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
			}

			@Override
			public void onIOException(IOException e) {
				handler.sendEmptyMessage(Res.MSG_IOEXCEPTION);
			}

			@Override
			public void onError(WeiboException e) {
				handler.sendEmptyMessage(Res.MSG_ERROR);
			}

			@Override
			public void onComplete(String response) {
				Message msg = handler.obtainMessage();
				msg.what = MSG_NEW_REC_COMM;
				Bundle bundle = new Bundle();
				bundle.putString("json", response);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		};
		old_listener = new RequestListener() {
			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
			}

			@Override
			public void onIOException(IOException e) {
				handler.sendEmptyMessage(Res.MSG_IOEXCEPTION);
			}

			@Override
			public void onError(WeiboException e) {
				handler.sendEmptyMessage(Res.MSG_ERROR);
			}

			@Override
			public void onComplete(String response) {
				Message msg = handler.obtainMessage();
				msg.what = MSG_OLD_REC_COMM;
				Bundle bundle = new Bundle();
				bundle.putString("json", response);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		};

		tmp_old = new ArrayList<RecCommentInfo>();
		list_data = new ArrayList<RecCommentInfo>();
		adapter = new CommentListAdapter(MApplication.getInstance(),
				list_data, inflater);

		view = inflater.inflate(R.layout.comment_fragment, null, false);
		comment_list = (PullToRefreshListView) view
				.findViewById(R.id.comment_list);
		comment_list.setMode(PullToRefreshBase.Mode.BOTH);
		comment_list.setAdapter(adapter);
		listView = comment_list.getRefreshableView();

		comment_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						requestRecComment(0, MSG_NEW_REC_COMM);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						requestRecComment(bottom_id, MSG_OLD_REC_COMM);

					}
				});
		comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The refresh view's header row takes list position 0, so position 1 is list_data
				// index 0.
				intent.putExtra("recCommentInfo", list_data.get(position - 1));
				startActivity(intent);
			}
		});

		// The "empty" default means no response has been stored yet; otherwise the saved JSON is
		// replayed through the handler, so the list fills without a network call.
		String stored_comment_json = SharedPreferencesTool.get(
				MApplication.getInstance(), "stored_comment_json", "empty");
		if (stored_comment_json.equals("empty")) {
			requestRecComment(0, MSG_NEW_REC_COMM);
		} else {
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putString("json", stored_comment_json);
			msg.what = MSG_RESOTRE_COMM;
			msg.setData(data);
			handler.sendMessage(msg);
		}

		return view;
	}

	/**
	 * The first id argument of toME is the lower bound and the second the upper bound, so 0 and 0
	 * fetch the newest page, while an older-page request passes bottom_id as the upper bound. Any
	 * other type value sends nothing.
	 */
	private synchronized void requestRecComment(long rec_comment_id,
			int rec_comment_type) {
		if (rec_comment_type == MSG_NEW_REC_COMM) {
			commentAPI.toME(rec_comment_id, 0, Res.REQUSET_COMM_COUNT, 1, WeiboAPI.AUTHOR_FILTER.ALL,
					WeiboAPI.SRC_FILTER.ALL, new_listener);
		} else if (rec_comment_type == MSG_OLD_REC_COMM) {
			commentAPI.toME(0, rec_comment_id, Res.REQUSET_COMM_COUNT, 1, WeiboAPI.AUTHOR_FILTER.ALL,
					WeiboAPI.SRC_FILTER.ALL, old_listener);
		}

	}

	/**
	 * Built with the default constructor, so messages run on the thread that created the fragment,
	 * where the list views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MSG_NEW_REC_COMM:
				String json = msg.getData().getString("json");
				// Replaces the whole list; a null parse result leaves the adapter, the stored JSON
				// and the paging ids unchanged but still stops the refresh indicator.
				list_data = JSONParser.parseRecCommentJSON(json);
				if (list_data != null) {
					if (!list_data.isEmpty()) {
						top_id = Long.parseLong(list_data.get(0).getId());
						bottom_id = Long.parseLong(list_data.get(list_data.size() - 1).getId());
					}
					adapter.setData(list_data);
					adapter.notifyDataSetChanged();
					// Only a fresh first page is saved, so the next restore shows that page and
					// not pages appended later.
					SharedPreferencesTool.write(
							MApplication.getInstance(),
							"stored_comment_json", json);
					if (remindAPI == null) {
						remindAPI = new RemindAPI(
								MApplication.accessToken);
					}
					// Once the list is shown, the server-side unread count "cmt" is reset and the
					// local notification with id 501 is removed.
					remindAPI.resetCount("cmt");
					notificationManager.cancel(501);
				}
				comment_list.onRefreshComplete();
				break;
			case MSG_OLD_REC_COMM:
				tmp_old = JSONParser
						.parseRecCommentJSON(msg.getData().getString("json"));
				// The first entry repeats the row at bottom_id, because that id was the upper
				// bound, so it is dropped and a page of one entry adds nothing. Example: with
				// bottom_id 90 the server returns 90, 85, 80; 85 and 80 are appended and bottom_id
				// becomes 80.
				if (tmp_old.size() > 1) {
					tmp_old.remove(0);
					list_data.addAll(tmp_old);
					bottom_id = Long.parseLong(list_data.get(list_data.size() - 1).getId());
					adapter.setData(list_data);
					adapter.notifyDataSetChanged();
				}
				comment_list.onRefreshComplete();
				break;
			case MSG_RESOTRE_COMM:
				String json2 = msg.getData().getString("json");
				list_data = JSONParser.parseRecCommentJSON(json2);
				// Restored data updates the paging ids and the adapter but, unlike a fresh fetch,
				// neither rewrites the stored JSON nor resets the unread count.
				if (!list_data.isEmpty()) {
					top_id = Long.parseLong(list_data.get(0).getId());
					bottom_id = Long.parseLong(list_data.get(list_data.size() - 1).getId());
				}
				adapter.setData(list_data);
				adapter.notifyDataSetChanged();
				comment_list.onRefreshComplete();

				break;
			case Res.MSG_IOEXCEPTION:
				comment_list.onRefreshComplete();
				break;
			case Res.MSG_ERROR:
				comment_list.onRefreshComplete();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Shows the refresh indicator, scrolls to the top and fetches the newest page; the handler
	 * ends the indicator when the response or a failure arrives.
	 */
	public void refreshListView() {
		comment_list.setRefreshing();
		listView.setSelection(0);
		requestRecComment(0, MSG_NEW_REC_COMM);
	}
}
