/*
 * Shows a user's profile header and their own weibo timeline in a list that refreshes from both
 * ends. The caller passes a serialized UserInfo under "userInfo", and its screen name is used for
 * requests. requestWeibo asks the statuses API for either the newest page or the page at or below
 * bottom_id, and each listener posts the JSON or an error code to handler. handler replaces the
 * list on a newest-page reply, appends on an older-page reply, updates top_id and bottom_id, and
 * ends the refresh animation in every case it handles. Tapping a weibo row opens DetailActivity
 * with that item.
 */
package com.weldalin.main;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldalin.adapter.PersonalHomePageAdapter;
import com.weldalin.model.UserInfo;
import com.weldalin.model.WeiboInfo;
import com.weldalin.res.Res;
import com.weldalin.util.JSONParser;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;
import com.sina.weibo.sdk.openapi.legacy.WeiboAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 点击某条记录的头像，可以进入该用户的个人主页
 * 
 * 我们需要做的有
 * 
 * 1. 显示个人信息
 * 
 *    * 头像 <br/>
 * 
 *    * 个人的名称 <br/>
 * 
 *    * 粉丝数量、关注数量、微博数量 <br/>
 * 
 *    * 一条线分隔开个人信息 和 个人的微博信息 <br/>
 *    
 * 2. 个人的微博信息
 * 
 *    支持下拉刷新和上拉更多展示个人微博
 *    
 *    支持 ActionBar 的刷新功能
 *    
 * 3. 点击某条微博的响应，进入该条微博的详细页面，即 DetailActivity
 * 
 *
 */
public class PersonalHomePageActivity extends BaseActivity
{

	/**
	 * handler 的几个参数
	 */
	public static final int MSG_NEW_WEIBO = 0;
	/**
	 * These are case labels in handler next to Res.MSG_IOEXCEPTION and Res.MSG_ERROR, so all four
	 * values must differ or the switch does not compile.
	 */
	public static final int MSG_OLD_WEIBO = 1;
	
	/**
	 * 用于支持各种跳转 Intent 
	 */
	Intent intent;
	
	ActionBar actionBar;
	
	/**
	 * 下拉刷新、上拉更多 得到的微博数据都存放在这里
	 * 
	 */
	ArrayList<WeiboInfo> list_data;
	
	/**
	 * 上拉更多获取的微博数据都存放在这里
	 */
	ArrayList<WeiboInfo> tmp_old;
	
	/**
	 * 用来装载下拉刷新获取的内容
	 */
	ArrayList<WeiboInfo> tmp_new;
	
	/**
	 * 微博的 API 接口
	 */
	StatusesAPI statusesAPI;
	
	/**
	 * 要显示的用户信息
	 */
	UserInfo userInfo;
	
	// 装载要显示的微博内容
	PullToRefreshListView list;
	/**
	 * The ListView inside the pull-to-refresh wrapper; refreshListView uses it to jump back to the
	 * top.
	 */
	ListView listView;
	
	// 相关成员变量
	PersonalHomePageAdapter adapter;
	
	/**
	 * 微博 API 中的一个参数，这里封装成一个变量，方便调用
	 */
	String user_name;
	
	/** 微博 API 中的 sinceId 参数 */
	long top_id = 0;
	/** 微博 API 中的 maxId 参数 */
	long bottom_id = 0;
	/** 微博 API 中的 uid 参数 */
	long uid = 0;
	
	/**
	 * Receives every API reply; msg.what picks the branch, and only the two success codes carry a
	 * "json" bundle.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			switch( msg.what )
			{
				case MSG_NEW_WEIBO:
					String json_new = msg.getData().getString("json");

					// An empty result leaves the current list on screen, but the refresh animation
					// is still ended below.
					tmp_new = JSONParser.parseWeiboJSON(json_new);
					if( !tmp_new.isEmpty() )
					{
						// Replacing list_data gives the adapter a new list object, which is why
						// setData is called before the adapter is notified.
						list_data = tmp_new;
						// The first item's id becomes top_id and the last item's id becomes
						// bottom_id, which is the maxId for the next pull-up.
						top_id = Long.parseLong(list_data.get(0).getId());
						bottom_id = Long.parseLong(list_data.get(list_data.size() - 1).getId());
						adapter.setData(list_data);
					}
					adapter.notifyDataSetChanged();
					list.onRefreshComplete();
					break;
					
				case MSG_OLD_WEIBO:
					String json_old = msg.getData().getString("json");
					tmp_old = JSONParser.parseWeiboJSON(json_old);
					if( !tmp_old.isEmpty() )
					{
						// 需要去除重复项
						tmp_old.remove(0);
						// E.g. if the list ends at id 500, pull-up requests maxId 500, the reply's
						// first row is dropped and the rest are appended. bottom_id then becomes
						// the last appended id. A reply holding just that one row appends nothing
						// and leaves bottom_id as it was.
						list_data.addAll(tmp_old);
						bottom_id = Long.parseLong(list_data.get(list_data.size() - 1).getId());
						adapter.setData(list_data);
					}
					adapter.notifyDataSetChanged();
					list.onRefreshComplete();
					break;
					
				// Failures only stop the refresh animation; the list and ids stay unchanged.
				case Res.MSG_IOEXCEPTION:
					list.onRefreshComplete();
					break;
					
				case Res.MSG_ERROR:
					list.onRefreshComplete();
					break;
					
				default:
					break;
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_homepage_layout);
		
		initView();
		
		// One intent for every tap; each tap overwrites its "weiboInfo" extra.
		intent = new Intent(getApplicationContext(), DetailActivity.class);
		
		statusesAPI = new StatusesAPI(MApplication.accessToken);
		// 这里个人主页 Activity 是使用 intent 来传递需要的数据的，所以需要提取出来
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		
		uid = userInfo.getId();
		// Both kinds of timeline request identify the user by this screen name.
		user_name = userInfo.getScreen_name();
		
		// 个人主页显示微博内容的组件
		list_data = new ArrayList<WeiboInfo>();
		tmp_new = new ArrayList<WeiboInfo>();
		tmp_old = new ArrayList<WeiboInfo>();
		
		// The adapter also gets userInfo, for the profile header rows above the weibo rows.
		adapter = new PersonalHomePageAdapter(getApplicationContext(), userInfo, list_data, getLayoutInflater());
		
		list = (PullToRefreshListView) findViewById(R.id.personal_homepage_list);
		// BOTH enables pull-down to load the newest page and pull-up to load older items.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setAdapter(adapter);
		listView = list.getRefreshableView();
		
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				
				// sinceId 0 asks for the newest page, whose reply replaces the whole list.
				requestWeibo(user_name, 0, MSG_NEW_WEIBO);
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				
				// Before any newest page has arrived, bottom_id is still 0.
				requestWeibo(user_name, bottom_id, MSG_OLD_WEIBO);
				
			}
		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			// Rows 0 and 1 are headers, so row 2 opens list_data[0]; the headers open nothing.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if( position < 2 )
					return;
				// 减去列表头部占用的两个位置
				intent.putExtra("weiboInfo", list_data.get(position - 2));
				startActivity(intent);
			}
		});
		
		// 首先需要获得用户发的微博的内容
		requestWeibo(user_name, 0, MSG_NEW_WEIBO);
		
	}
	
	public void initView()
	{
		actionBar = getActionBar();
		actionBar.setTitle(R.string.personal_homepage);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	/**
	 * weibo_type decides where weibo_id goes. For MSG_NEW_WEIBO it is the sinceId with maxId 0.
	 * Otherwise it is the maxId with sinceId 0. Both ask for page 1 with Res.REQUSET_COUNT items.
	 */
	public synchronized void requestWeibo(String user_name, long weibo_id, int weibo_type)
	{
		if( weibo_type == MSG_NEW_WEIBO )
		{
			statusesAPI.userTimeline(user_name, weibo_id, 0, Res.REQUSET_COUNT, 1, false, WeiboAPI.FEATURE.ALL, false, new RequestListener()
			{
				
				
				@Override
				public void onIOException(IOException exception)
				{
					// Error replies carry only msg.what, with no data bundle.
					Message msg = handler.obtainMessage();
					msg.what = Res.MSG_IOEXCEPTION;
					handler.sendMessage(msg);
				}

				@Override
				public void onError(WeiboException exception)
				{
					Message msg = handler.obtainMessage();
					msg.what = Res.MSG_ERROR;
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete(String json)
				{
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("json", json);
					// This code makes handler replace the list instead of appending.
					msg.what = MSG_NEW_WEIBO;
					msg.setData(data);
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete4binary(
						ByteArrayOutputStream responseOS)
				{
					
				}
			});
			
		} else {
			
			statusesAPI.userTimeline(user_name, 0, weibo_id, Res.REQUSET_COUNT, 1, false, WeiboAPI.FEATURE.ALL, false, new RequestListener()
			{
				
				
				@Override
				public void onIOException(IOException exception)
				{
					Message msg = handler.obtainMessage();
					msg.what = Res.MSG_IOEXCEPTION;
					handler.sendMessage(msg);
				}

				@Override
				public void onError(WeiboException exception)
				{
					Message msg = handler.obtainMessage();
					msg.what = Res.MSG_ERROR;
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete(String json)
				{
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("json", json);
					// This code makes handler append the reply and advance bottom_id.
					msg.what = MSG_OLD_WEIBO;
					msg.setData(data);
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete4binary(
						ByteArrayOutputStream responseOS)
				{
					
				}
			});
			
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		
		getMenuInflater().inflate(R.menu.personal_weibo, menu);
		return true;
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.personal_weibo_refresh:
			refreshListView();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void refreshListView()
	{
		// Shows the refreshing state, which handler ends with onRefreshComplete once the reply or
		// error arrives.
		list.setRefreshing();
		// Jumps to the top so the reloaded newest items are in view.
		listView.setSelection(0);
		requestWeibo(user_name, 0, MSG_NEW_WEIBO);
	}
	
}
