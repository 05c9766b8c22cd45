/*
 * Shows the signed-in user's friends timeline in a two-way pull-to-refresh list and keeps it
 * across restarts. Requests go out through requestWeibo, and each SDK callback only posts a
 * Message to handler. handleMessage then parses the JSON, updates list_data, the top and bottom
 * ids and the adapter, and stops the refresh animation. Every loaded page is kept as raw JSON in
 * stored_status_json. onPause writes that text and the scroll offsets to shared preferences, and
 * onCreateView rebuilds the list from them instead of hitting the network when anything is stored.
 */
package com.weldalin.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.weldalin.adapter.WeiboListAdapter;
import com.weldalin.model.WeiboInfo;
import com.weldalin.res.Res;
import com.weldalin.util.AuthoriseTool;
import com.weldalin.util.JSONParser;
import com.weldalin.util.SharedPreferencesTool;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;
import com.sina.weibo.sdk.openapi.legacy.WeiboAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class HomeFragment extends Fragment implements AbsListView.OnScrollListener{
	
	public static final int MSG_NEW_WEIBO = 0;
	public static final int MSG_OLD_WEIBO = 1;
	public static final int MSG_RESOTRE_WEIBO = 2;
	/**
	 * All pages loaded since the last pull-down, joined by "~&~". The literal "empty" means
	 * nothing is stored, and it is also the default read back in onCreateView.
	 */
	String stored_status_json = "empty";
	Context context;
	View view;
	
	ArrayList<WeiboInfo> list_data;
	ArrayList<WeiboInfo> tmp_old;
	
	WeiboListAdapter adapter;
	PullToRefreshListView home_list;
	ListView listView;
	StatusesAPI statusesAPI;
	
	Intent intent;
	
	long top_id = 0L;
	/**
	 * The id of the last shown status, sent as max_id when the user pulls up for older statuses.
	 */
	long bottom_id = 0L;
	
	/**
	 * Every list, id and adapter change happens here rather than in the network callbacks, so the
	 * adapter is only touched on the thread this Handler is bound to.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_NEW_WEIBO:
				String json = msg.getData().getString("json");
				// A pull-down replaces the whole list. An empty page keeps the old ids.
				list_data = JSONParser.parseWeiboJSON(json);
				if(!list_data.isEmpty())
				{
					top_id = Long.parseLong(list_data.get(0).getId());
					bottom_id = Long.parseLong(list_data.get(list_data.size()-1).getId());
				}
				adapter.setData(list_data);
				adapter.notifyDataSetChanged();
				home_list.onRefreshComplete();
				// Resets the stored text to this single page, which discards any older pages that
				// pull-ups had appended.
				stored_status_json = json;
				break;
			case MSG_OLD_WEIBO:
				String json2 = msg.getData().getString("json");
				tmp_old = JSONParser.parseWeiboJSON(json2);
				// the first status repeats the previous bottom one, so a page of one brings nothing new
				if(tmp_old.size() > 1)
				{
					tmp_old.remove(0);
					list_data.addAll(tmp_old);
					bottom_id = Long.parseLong(list_data.get(list_data.size()-1).getId());
					// The separator lets MSG_RESOTRE_WEIBO split the text back into pages. Its
					// first-status duplicate is still inside json2, so restore has to drop it
					// again.
					stored_status_json += "~&~" + json2;
				}
				adapter.setData(list_data);
				adapter.notifyDataSetChanged();
				home_list.onRefreshComplete();
				break;
			case MSG_RESOTRE_WEIBO:
				// For example, a first page of 20 and a later page of 20 give two strings. Adding
				// 20 and then 19 rebuilds 39 entries, the same as the live list held.
				String[] stored_jsons = msg.getData().getString("json").split("~&~");
				for(int i = 0; i < stored_jsons.length; i++)
				{
					if(i == 0)
					{
						list_data.addAll(JSONParser.parseWeiboJSON(stored_jsons[i]));
					}
					else
					{
						tmp_old = JSONParser.parseWeiboJSON(stored_jsons[i]);
						tmp_old.remove(0);
						list_data.addAll(tmp_old);
					}
				}
				if(!list_data.isEmpty())
				{
					top_id = Long.parseLong(list_data.get(0).getId());
					bottom_id = Long.parseLong(list_data.get(list_data.size()-1).getId());
				}
				adapter.setData(list_data);
				adapter.notifyDataSetChanged();
				home_list.onRefreshComplete();
				// Runs after the adapter holds the rebuilt rows, so the saved first position and
				// its pixel offset point at real items.
				listView.setSelectionFromTop(scroll_position, scroll_top);
				break;
			// On failure the list and both ids stay as they were; only the refresh indicator is
			// stopped.
			case Res.MSG_IOEXCEPTION:
				home_list.onRefreshComplete();
				break;
			case Res.MSG_ERROR:
				home_list.onRefreshComplete();
				break;
			}
		}
	};
	
	/**
	 * Scroll state saved in onPause and replayed after a restore: the first visible row and its
	 * top offset in pixels.
	 */
	int scroll_position;
	int scroll_top;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		AuthoriseTool.authoriseCheck();
		intent = new Intent(getActivity().getApplicationContext(), DetailActivity.class);
		intent.putExtra("request_comm_type", Res.REQUEST_COMM_TYPE_WEIBO);
		
		// MApplication.accessToken must already be set (LoginActivity does this) before this
		// fragment is created.
		statusesAPI = new StatusesAPI(MApplication.accessToken);
		
		view = inflater.inflate(R.layout.home_fragment,  null, false);
		
		list_data = new ArrayList<WeiboInfo>();
		tmp_old = new ArrayList<WeiboInfo>();
		adapter = new WeiboListAdapter(getActivity().getApplicationContext(), list_data, inflater);
		
		home_list = (PullToRefreshListView) view.findViewById(R.id.home_list);
		// BOTH mode: pulling down reloads the newest page, and pulling up appends statuses older
		// than bottom_id.
		home_list.setMode(PullToRefreshBase.Mode.BOTH);
		home_list.setAdapter(adapter);
		home_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestWeibo(0, MSG_NEW_WEIBO);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestWeibo(bottom_id, MSG_OLD_WEIBO);
			}
		});
		
		home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list puts a header row at position 0, so position 1 is
				// list_data index 0.
				intent.putExtra("weiboInfo", list_data.get(position-1));
				startActivity(intent);
			}
		});
		
		listView = home_list.getRefreshableView();
		
		listView.setScrollingCacheEnabled(false);
		
		final boolean pauseOnScroll = false; // or true
		final boolean pauseOnFling = true; // or false
		// Image loads pause only during flings. The fragment itself is passed in so its
		// onScrollStateChanged still receives the scroll events this listener forwards.
		PauseOnScrollListener listener = new PauseOnScrollListener(MApplication.imageLoader, pauseOnScroll, pauseOnFling, this);
		listView.setOnScrollListener(listener);
		
		// If pages are stored, the list is rebuilt from them; otherwise the newest page is
		// fetched.
		stored_status_json = SharedPreferencesTool.get(MApplication.getInstance(), "stored_status_json", "empty");
		if(stored_status_json.equals("empty"))
		{
			requestWeibo(0, MSG_NEW_WEIBO);
		}
		else
		{
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putString("json", stored_status_json);
			msg.what = MSG_RESOTRE_WEIBO;
			msg.setData(data);
			// The message is only queued, so the two scroll values below are read before
			// handleMessage restores the list and scrolls to them.
			handler.sendMessage(msg);
			scroll_position = SharedPreferencesTool.get(MApplication.getInstance(), "scroll_position", 0);
			scroll_top = SharedPreferencesTool.get(MApplication.getInstance(), "scroll_top", 0);
		}
		
		return view;
	}
	
	/**
	 * Picks since_id or max_id by weibo_type, always asking for page 1 of Res.REQUSET_COUNT
	 * statuses. The answer later reaches handleMessage under the same type, or under an error
	 * type.
	 */
	public synchronized void requestWeibo(long weibo_id, final int weibo_type)
	{
		if(weibo_type == MSG_NEW_WEIBO)
		{
			// since_id 0 with max_id 0 asks for the newest statuses, which is how both pull-down
			// and the first load call it.
			statusesAPI.friendsTimeline(weibo_id, 0, Res.REQUSET_COUNT, 1, false, WeiboAPI.FEATURE.ALL, false, new RequestListener(){

				@Override
				public void onComplete(final String response) {
					
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("json", response);
					msg.what = MSG_NEW_WEIBO;
					msg.setData(data);
					handler.sendMessage(msg);
				}

				@Override
				public void onError(final WeiboException e) {
					Message msg = handler.obtainMessage();
					msg.what = Res.MSG_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}

				@Override
				public void onIOException(final IOException e) {
					Message msg = handler.obtainMessage();
					msg.what = Res.MSG_IOEXCEPTION;
					handler.sendMessage(msg);
					e.printStackTrace();
				}

				@Override
				public void onComplete4binary(ByteArrayOutputStream responseOS) {
					
				}
			});
		}
		else
		{
			// max_id set to bottom_id asks for statuses up to that id, which is why the reply
			// starts with the current bottom status.
			statusesAPI.friendsTimeline(0, weibo_id, Res.REQUSET_COUNT, 1, false, WeiboAPI.FEATURE.ALL, false, new RequestListener(){

				@Override
				public void onComplete(final String response) {
					
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("json", response);
					msg.what = MSG_OLD_WEIBO;
					msg.setData(data);
					handler.sendMessage(msg);
				}

				@Override
				public void onError(final WeiboException e) {
					Message msg = handler.obtainMessage();
					msg.what = Res.MSG_ERROR;
					handler.sendMessage(msg);
				}

				@Override
				public void onIOException(final IOException e) {
					Message msg = handler.obtainMessage();
					msg.what = Res.MSG_IOEXCEPTION;
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete4binary(ByteArrayOutputStream responseOS) {
					
				}
			});
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The first visible position is only recorded once scrolling stops. The pixel offset is
		// refreshed on every state change.
		if(scrollState == SCROLL_STATE_IDLE)
		{
			scroll_position = listView.getFirstVisiblePosition();
		}
		if (list_data == null)
		{
			return;
		}
		View v = listView.getChildAt(0);
		// The first child is absent when the list has no rows, so the offset falls back to 0.
		scroll_top = v == null ? 0 : v.getTop();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Saving on every pause lets the next onCreateView take the restore path instead of
		// reloading from the network.
		SharedPreferencesTool.write(MApplication.getInstance(), "stored_status_json", stored_status_json);
		SharedPreferencesTool.write(MApplication.getInstance(), "scroll_position", scroll_position);
		SharedPreferencesTool.write(MApplication.getInstance(), "scroll_top", scroll_top);
	}
	
	public void refreshListView()
	{
		if(listView != null)
		{
			Log.i("listView_not_null", ">>>>>>");
		}
		if(home_list != null)
		{
			Log.i("homeList_not_null", ">>>>>>");
		}
		// Shows the refresh indicator, jumps to the top row and reloads the newest page. The
		// result replaces the whole list through MSG_NEW_WEIBO.
		home_list.setRefreshing();
		listView.setSelection(0);
		requestWeibo(0, MSG_NEW_WEIBO);
	}
}
