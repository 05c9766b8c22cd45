/*
 * Shows the signed-in user's @-mention posts in a pull-to-refresh list and opens a detail screen
 * when one is tapped. At start the last mention JSON saved in shared preferences is replayed; if
 * there is none, the newest page is fetched instead. Pull-down and refreshListView fetch the
 * newest page, and pull-up fetches posts older than bottom_id. Every network callback posts a
 * Message to handler, which parses the JSON, updates list_data and the ids, and stops the refresh
 * spinner.
 */
package com.weldalin.main;

import android.app.NotificationManager;
import android.app.ProgressDialog;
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
import com.weldalin.adapter.WeiboListAdapter;
import com.weldalin.api.RemindAPI;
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

public class AtWeiboFragment extends Fragment
{
	WeiboListAdapter adapter;
	/**
	 * Backing list for the adapter: a new-page response replaces it with a freshly parsed list, an
	 * older-page response appends to it, and each time it is handed back through setData.
	 */
	ArrayList<WeiboInfo> list_data;//数据链表
	ArrayList<WeiboInfo> tmp_new,tmp_old;//新数据链表，旧链表
	PullToRefreshListView home_list;//下拉刷新列表
	RemindAPI remindAPI;
	StatusesAPI statusesAPI;
	ListView listView;//微博显示列表
	long top_id=0;//显示的微博列表中最新微博的ID
	/**
	 * Example: after a page whose last post has id 900, a pull-up sends 900 as the upper bound of
	 * the next request.
	 */
	long bottom_id=0;//显示的微博列表中最老微博的ID
	ProgressDialog loadingDialog;
	NotificationManager notificationManager;
	View view;
	Intent intent;//intent用于启动微博详细activity
	Context context;
	/**
	 * These two codes are both the handler's msg.what values and the weibo_type argument of
	 * requestAtWeibo.
	 */
	public static final int MSG_NEW_WEIBO = 0;
	public static final int MSG_OLD_WEIBO = 1;
	
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		AuthoriseTool.authoriseCheck();
		// Built once and reused for every tap; each click only overwrites the weiboInfo extra.
		intent = new Intent(this.getActivity().getApplicationContext(),DetailActivity.class);
		intent.putExtra("request_comm_type",Res.REQUEST_COMM_TYPE_WEIBO);//传递访问类型到微博详细界面
		statusesAPI = new StatusesAPI(MApplication.accessToken);
		notificationManager = (NotificationManager) MApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);//获取通知管理器
		view = inflater.inflate(R.layout.home_fragment, null, false);	
		list_data = new ArrayList<WeiboInfo>();
		tmp_new = new ArrayList<WeiboInfo>();
		tmp_old = new ArrayList<WeiboInfo>();
		adapter = new WeiboListAdapter(this.getActivity().getApplicationContext(),list_data,inflater);
		home_list = (PullToRefreshListView) view.findViewById(R.id.home_list);
		// BOTH enables pull-down (newest page) and pull-up (older page) on the same list.
		home_list.setMode(PullToRefreshBase.Mode.BOTH);
		home_list.setAdapter(adapter);
		listView = home_list.getRefreshableView();
		
		//下拉刷新后要实现的功能
		home_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestAtWeibo(0, MSG_NEW_WEIBO);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestAtWeibo(bottom_id, MSG_OLD_WEIBO);
			}		 
		});
		//显示微博详细信息
		home_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				intent.putExtra("weiboInfo", list_data.get(position-1));//list的起始位置为1，需要减一才可获取正确的position
				startActivity(intent);
			}});
		//访问shared_preference中缓存的json消息
		String stored_at_weibo_json = SharedPreferencesTool.get(MApplication.getInstance(), "stored_at_weibo_json", "empty");
		// "empty" is the default returned when nothing was saved. A cached JSON goes through the
		// same MSG_NEW_WEIBO path as a live response, so the list fills without waiting for the
		// network.
		if(stored_at_weibo_json.equals("empty"))
			requestAtWeibo(0, MSG_NEW_WEIBO);//请求最新的@用户的微博
		else
		{
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("json", stored_at_weibo_json);
			msg.what = MSG_NEW_WEIBO;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		return view;
	}
	
	//处理请求@用户微博后返回的消息
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
				case MSG_NEW_WEIBO:
					String json = msg.getData().getString("json");
					list_data = JSONParser.parseWeiboJSON(json);
					if(!list_data.isEmpty())
					{
						// Ids come from the first and last parsed entries. Example: ids 1000…900
						// give top_id 1000 and bottom_id 900. An empty parse leaves both ids
						// unchanged.
						top_id = Long.parseLong(list_data.get(0).getId());
						bottom_id = Long.parseLong(list_data.get(list_data.size()-1).getId());
					}
					adapter.setData(list_data);
					adapter.notifyDataSetChanged();
					home_list.onRefreshComplete();
					//将获取到的数据存入shared_preference
					SharedPreferencesTool.write(MApplication.getInstance(), "stored_at_weibo_json", json);
					// RemindAPI is created on first use. Resetting the mention_status count and
					// cancelling notification 500 also happen when only the cached JSON was
					// replayed.
					if(remindAPI==null)
						remindAPI = new RemindAPI(MApplication.accessToken);
					remindAPI.resetCount("mention_status");
					notificationManager.cancel(500);
					break;
				case MSG_OLD_WEIBO:
					tmp_old = JSONParser.parseWeiboJSON(msg.getData().getString("json"));
					// The older-page request is bounded by bottom_id, so its first entry is the
					// post already at the bottom and is dropped. A result of one entry or fewer
					// adds nothing and leaves bottom_id as it was.
					if(tmp_old.size() > 1)
					{
						tmp_old.remove(0);
						list_data.addAll(tmp_old);
						bottom_id = Long.parseLong(list_data.get(list_data.size()-1).getId());
					}
					adapter.setData(list_data);
					adapter.notifyDataSetChanged();
					home_list.onRefreshComplete();
					break;
				// Failures only stop the refresh spinner; the shown list stays as it was.
				case Res.MSG_IOEXCEPTION:
					home_list.onRefreshComplete();
					break;
				case Res.MSG_ERROR:
					home_list.onRefreshComplete();
					break;
			}
		 }
	 };
	
	//请求@用户的微博	 
	 public synchronized void requestAtWeibo(final long weibo_id, final int weibo_type)
	 {
		// A new-page request passes weibo_id as the first mentions argument; an older-page request
		// passes it as the second. Both request page 1 of Res.REQUSET_COUNT items with all
		// filters.
		if(weibo_type == MSG_NEW_WEIBO)
		{
		 statusesAPI.mentions(weibo_id, 0, Res.REQUSET_COUNT, 1, WeiboAPI.AUTHOR_FILTER.ALL, WeiboAPI.SRC_FILTER.ALL,WeiboAPI.TYPE_FILTER.ALL, false, new RequestListener() {
			
			@Override
			public void onIOException(IOException e) 
			{
				Message msg = handler.obtainMessage();
				msg.what = Res.MSG_IOEXCEPTION;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onError(WeiboException e)
			{
				Message msg = handler.obtainMessage();
				msg.what = Res.MSG_ERROR;
				handler.sendMessage(msg);
			}
			
			// Binary responses are ignored; only the String callback carries data.
			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
			}
			
			@Override
			public void onComplete(String response) 
			{
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("json", response);
				msg.what = MSG_NEW_WEIBO;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		}
		else
		{
			 statusesAPI.mentions(0, weibo_id, Res.REQUSET_COUNT, 1, WeiboAPI.AUTHOR_FILTER.ALL, WeiboAPI.SRC_FILTER.ALL,WeiboAPI.TYPE_FILTER.ALL, false, new RequestListener() {
					@Override
					public void onIOException(IOException e) 
					{
						Message msg = handler.obtainMessage();
						msg.what = Res.MSG_IOEXCEPTION;
						handler.sendMessage(msg);
					}
					
					@Override
					public void onError(WeiboException e)
					{
						Message msg = handler.obtainMessage();
						msg.what = Res.MSG_ERROR;
						handler.sendMessage(msg);
					}
					
					@Override
					public void onComplete4binary(ByteArrayOutputStream responseOS) {
					}
					
					@Override
					public void onComplete(String response) 
					{
						Message msg = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putString("json", response);
						msg.what = MSG_OLD_WEIBO;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
		}
	 }
	 
	/**
	 * Shows the spinner and scrolls to the first row before asking for the newest page, so a
	 * programmatic refresh looks like a user pull-down.
	 */
	public void refreshListView()//通过下拉刷新来更新微博列表，并显示最新微博
	{
		home_list.setRefreshing();
		listView.setSelection(0);
		requestAtWeibo(0, MSG_NEW_WEIBO);
	}
}
