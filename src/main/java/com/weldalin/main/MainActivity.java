/*
 * Builds the main screen: a drawer list with the user's name and avatar, a list-mode ActionBar
 * spinner, and a ViewPager of fragments kept on the same page. onCreate checks authorisation and
 * then runs initView. initView takes the user info from shared preferences, or on first run asks
 * the users API and hands the JSON reply to user_handler, which fills the drawer and caches the
 * values. initView also starts or stops the reminder service from the stored is_remind flag, and
 * onStart shows the page named by a reminder-service intent. The refresh menu item calls into the
 * current page's fragment, while write and settings open other activities through the shared
 * intent field.
 */
package com.weldalin.main;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import com.weldalin.adapter.DrawerListAdapter;
import com.weldalin.adapter.FragmentAdapter;
import com.weldalin.model.UserInfo;
import com.weldalin.service.ReceiveMessageService;
import com.weldalin.util.AuthoriseTool;
import com.weldalin.util.JSONParser;
import com.weldalin.util.SharedPreferencesTool;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.UsersAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 
 * 
 * 
 * 本应用的主界面
 * 
 * 由左滑菜单界面和主界面组成
 * 
 * 其中主界面主要由三个部分组成：<br/>
 * 
 * （1）ActionBar<br/>
 * 
 * （2）ViewPager<br/>
 * 
 * (3) 刷新按钮（作为 ActionBar 的组件来处理）<br/>
 * 
 * 
 * 
 *
 */

public class MainActivity extends FragmentActivity implements ActionBar.OnNavigationListener
{

	/**
	 * The spinner drives the pager through onNavigationItemSelected, and the pager's page listener
	 * selects the matching spinner item, so both show the same index.
	 */
	ActionBar actionBar;
	
	/**
	 * Assigned in initView; onStart uses it, which works because onCreate runs initView before
	 * onStart.
	 */
	ViewPager viewPager;
	
	/**
	 * The refresh action takes fragments from this adapter by page index and casts index 0, 1 and
	 * 2 to HomeFragment, CommentFragment and AtWeiboFragment.
	 */
	FragmentAdapter adapter;
	
	/**
	 * 当前被 ViewPager 显示的 Fragment
	 */
	Fragment currentFragment;
	
	LayoutInflater layoutInflater;
	
	/** 微博提醒服务	 */
	Intent remind_service;
	
	/** 是否开启微博提醒服务	 */
	boolean isRemind;
	
	/**
	 * remind_service 的目的是进入 MainActivity 的时候会启动提醒服务
	 * 
	 * 然后这里用一个暂时用来保存主页选择页面的变量
	 * 
	 * 这样在 MainActivity 被启动后，会自动切换到想要切换到的那个页面
	 */
	static int request_page_index;
	
	/** 用于一些界面的跳转， 比如开启“写微博”，开启“设置”等  */
	Intent intent;
	
	/**
	 * 用于显示侧滑窗口
	 * 
	 * 上面是用户头像信息，下面是各种按钮
	 * 
	 * 包括：<br/>
	 * 
	 * 1. 我关注的微博<br/>
	 * 2. 我的评论<br/>
	 * 3. @ 我的微博<br/>
	 * 4. 设置
	 */
	DrawerListAdapter drawerListAdapter;
	
	/**
	 * 保存用户的信息的
	 * 
	 * 1. user_name：用户名<br/>
	 * 2. user_avatar：大头像url
	 * 
	 */
	HashMap<String,String> info; 
	
	/** 用于实现滑动抽屉机制，实现侧拉侧滑窗口	 */
	private DrawerLayout mDrawerLayout;
	
	/**  侧滑窗口内部的 ListView */
	private ListView mDrawerList;
	
	/** 侧滑窗口的开关 */
	private ActionBarDrawerToggle mDrawerToggle;
	
	// 获取的用户信息，用来处理用户信息的
	Handler user_handler = new Handler()
	{

		// Parses the users API reply into a UserInfo, stores the screen name and large avatar URL
		// in info, and redraws the drawer header from it.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Set under "json" by onComplete in initView.
			String json = msg.getData().getString("json");
			UserInfo userInfo = JSONParser.parseUserInfoJSON_userAPI(json);
			String user_name = userInfo.getScreen_name();
			String user_avatar = userInfo.getAvatar_large();
			info.put("user_name", user_name);
			info.put("user_avatar", user_avatar);
			drawerListAdapter.setInfo(info);
			drawerListAdapter.notifyDataSetChanged();
			// Once user_name is stored, hasKey is true on later launches, so initView takes the
			// cached branch and stops calling the users API.
			SharedPreferencesTool.write(MApplication.getInstance(), "user_name", user_name);
			SharedPreferencesTool.write(MApplication.getInstance(), "user_avatar", user_avatar);
		};
		
	};
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initView uses the token and uid, so a start from a reminder in a new process loads them first.
		AuthoriseTool.authoriseCheck();
		// initView must run here, before onStart, because onStart calls viewPager.setCurrentItem.
		initView();
		
	}
	
	@Override
	protected void onStart()
	{
		
		super.onStart();
		// Runs on every start, not just on creation, so a return from the background also repeats
		// the check.
		AuthoriseTool.authoriseCheck();
		
		// 初始化 request_page_index
		if ( "com.weldalin.service.ReceiveMessageService".equals(getIntent().getAction()) )
		{
			
			// -1 means no page was requested. An extra of 2 shows page index 2, the @-me page in
			// the refresh mapping.
			request_page_index = getIntent().getIntExtra("request_page_index", -1);
			if( request_page_index != -1 )
			{
				viewPager.setCurrentItem(request_page_index);
			}
			// 注意需要将 request_page_index 清除
			// 否则，每次 MainActivity 被启动，不管是 Resume 还是 re-Start 都会再来一遍
			getIntent().removeExtra("request_page_index");
		}
		
	}
	
	public void initView()
	{
		// 首先需要将 左滑窗口处理好
		drawerListAdapter = new DrawerListAdapter(getLayoutInflater());
		
		// A new map on each initView; the handler writes the fetched values into this same map
		// later.
		info = new HashMap<String,String>();
		
		// 如果 app 第一次运行的话，就需要去获取用户信息
		if( !SharedPreferencesTool.hasKey(MApplication.getInstance(), "user_name") )
		{
			// Uses MApplication.accessToken and uid, which authoriseCheck in onCreate loads first.
			UsersAPI userAPI = new UsersAPI(MApplication.accessToken);
			userAPI.show(MApplication.uid, new RequestListener()
			{
				@Override
				public void onIOException(IOException exception)
				{
					// On failure the drawer keeps an empty info map and nothing is cached, so the
					// next initView asks the API again.
					exception.printStackTrace();
				}

				@Override
				public void onError(WeiboException exception)
				{
					exception.printStackTrace();
				}

				@Override
				public void onComplete(String json)
				{
					// Hands the reply to user_handler, so the parse and adapter update run on the
					// thread that owns the handler.
					Message msg  = user_handler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("json", json);
					msg.setData(data);
					user_handler.sendMessage(msg);
				}

				@Override
				public void onComplete4binary(
						ByteArrayOutputStream responseOS)
				{
					
				}
			});
		} else {
			// "loading" is only returned for a key that is missing; e.g. a stored name with no
			// stored avatar gives user_avatar "loading".
			String user_name = SharedPreferencesTool.get(MApplication.getInstance(), "user_name", "loading");
			String user_avatar = SharedPreferencesTool.get(MApplication.getInstance(), "user_avatar", "loading");
			info.put("user_name", user_name);
			info.put("user_avatar", user_avatar);
			// 别忘记 set 数据
			drawerListAdapter.setInfo(info);
			drawerListAdapter.notifyDataSetChanged();
		}
		
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		
		// Spinner items come from R.array.ab_list_item; item position n shows pager page n.
		SpinnerAdapter spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.ab_list_item, android.R.layout.simple_spinner_dropdown_item);
		
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setAdapter(drawerListAdapter);
		
		
		//set a item click listenser
        //item被click了直接将响应的界面显示出来
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		
        // Clicking the home icon opens or closes the drawer. Each open or close rebuilds the
        // options menu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.drawer_toggle, R.string.menu, R.string.app_title) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        // Without this registration the toggle never sees drawer slides, and its icon and menu
        // refresh stay out of step.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		// 然后需要将中心界面处理好
		
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// List mode must be set for the callbacks below to show a spinner in place of the title.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		
		actionBar.setListNavigationCallbacks(spinnerAdapter, this);
	
		
		// 初始化 remind_service，并且在合适的地方 start remind_service
		remind_service = new Intent(getApplicationContext(), ReceiveMessageService.class);
		// The service gets the uid as an extra.
		remind_service.putExtra("uid", MApplication.uid);

		// 如果用户过去开启了微博提醒，那么就启动 remind_service
		// 如果过去没有开启微博提醒，那么就停止 remind_service 
		// app 第一次运行，默认开启微博提醒
		isRemind = SharedPreferencesTool.get(getApplicationContext(), "is_remind", true);
		// is_remind defaults to true when absent, so a first run starts the service.
		if ( isRemind )
		{
			startService(remind_service);
			
		} else {
			
			// Stops a service left running from an earlier run after the user turned reminders
			// off.
			stopService(remind_service);
			
		}
		
		// 然后初始化其它的一些组件
		layoutInflater = getLayoutInflater();
		
		intent = new Intent();
		adapter = new FragmentAdapter(getSupportFragmentManager(), this);
		viewPager.setAdapter(adapter);
		// Keeps pages within three of the current one alive, so switching pages does not rebuild
		// their fragments or lists.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int state)
			{
				
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				
				
			}

			@Override
			public void onPageSelected(int position)
			{
				// Keeps the spinner on the page the user swiped to.
				actionBar.setSelectedNavigationItem(position);
			}
		});
		
	}

	@Override
	protected void onDestroy()
	{
		
		super.onDestroy();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
		
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
	    
		// 如果是 “抽屉抽拉” 的* 按钮的特殊情形处理
        if (mDrawerToggle.onOptionsItemSelected(item)) {
          // The toggle consumes the home-icon tap used to open or close the drawer; other items
          // fall through to the switch.
          return true;
        }
		
		switch( item.getItemId() )
		{
			// 刷新功能
			case R.id.refresh:
				
				int currentIndex = viewPager.getCurrentItem();
				
				currentFragment = adapter.getItem(currentIndex);
				// Index 0 refreshes the home list, 1 the comments and 2 the @-me list. Any other
				// index does nothing.
				switch (currentIndex)
				{
				case 0:
					((HomeFragment)currentFragment).refreshListView();
					break;
				case 1:
					((CommentFragment)currentFragment).refreshListView();
					break;
				case 2:
					((AtWeiboFragment)currentFragment).refreshListView();
					break;
				default:
					break;
				}
				
				break;
			// 写微博功能
			case R.id.write:
				// The one intent field is reused for each launch; setClass replaces its previous
				// target.
				intent.setClass(getApplicationContext(), WriteWeiboActivity.class);
				startActivity(intent);
				break;
		}
		// Handled items still return the superclass result, not true.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 响应 ActionBar 导航以更改 ViewPager 中显示的内容
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId)
	{
		 
		// Returning true tells the ActionBar the selection was handled.
		viewPager.setCurrentItem(itemPosition);
		return true;
		
	}
	
	/**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Syncs the toggle icon with the drawer state restored after onRestoreInstanceState.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * ListView 中每一项内容的点击事件的响应函数
     *
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            
        	// Drawer rows 1 to 3 map to pages 0 to 2; e.g. row 2 shows page 1. Rows 4 and up open
        	// the settings screen.
        	if( position < 4 )
        	{
	        	viewPager.setCurrentItem(position - 1);
	        	mDrawerLayout.closeDrawers();
        	} else {
        		// 如果是设置，那么就调用 intent 跳转到设置界面
        		intent.setClass(getApplicationContext(), SettingActivity.class);
        		startActivity(intent);
        		mDrawerLayout.closeDrawers();
        	}
        }
    }
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The toggle must receive configuration changes so its icon matches the new layout.
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
}
