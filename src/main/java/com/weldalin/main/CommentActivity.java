/*
 * Lets the user write a comment on a post, or a reply to a comment, and hands it to a background
 * service. The int request_comm_type extra picks the mode. That choice decides which serialized
 * object original_weibo_init reads, which ids it stores and which service onClick starts when
 * sending. A popup opened from the menu previews the post or comment being answered. Opening the
 * smiley picker fixes the input container's height; hiding it restores a weight of 1 so the layout
 * does not jump while the keyboard and picker swap places.
 */
package com.weldalin.main;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.adapter.ExpressionAdapter;
import com.weldalin.model.RecCommentInfo;
import com.weldalin.model.UserInfo;
import com.weldalin.model.WeiboInfo;
import com.weldalin.res.Res;
import com.weldalin.service.ReplyCommentService;
import com.weldalin.service.RepostWeiboService;
import com.weldalin.service.SendCommentService;
import com.weldalin.util.ExpressionTool;
import com.weldalin.util.HighlightTool;
import com.weldalin.util.SmileyPickerUtility;
import com.weldalin.util.TextLengthTool;
import com.weldalin.view.SmileyPicker;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.openapi.legacy.WeiboAPI;

import java.util.Timer;
import java.util.TimerTask;

public class CommentActivity extends BaseActivity implements View.OnClickListener
{
	EditText comment_text;
	RelativeLayout view,container;
	/**
	 * These static ids are set in original_weibo_init and read when sending. Being static, they
	 * are shared by every instance and keep their values between launches.
	 */
	static long weibo_id=0;//微博ID
	static int REQUEST_COMM_TYPE;//请求访问方式，评论或者回复
	SmileyPicker smileyShow;
	TextView comment_num;//用来显示还可输入多少个字链
	CheckBox comment_repost;//是否需要转发微博到自己的微博
	/**
	 * Holds the checkbox state captured at send time. In post mode it picks repost over comment;
	 * in reply mode it is passed on as comment_original.
	 */
	static boolean isChecked = false;//CheckBox是否选中
	static long comment_id = 0;//评论的ID号，用于回复某一评论时
	ImageButton comment_topic,comment_at,comment_expression,comment_send;//话题，@，表情，发送按钮
	ActionBar actionBar;
	Intent intent;
	ExpressionAdapter ep_adapter;
	WeiboInfo weiboInfo;
	RecCommentInfo recCommentInfo;//请求类型为回复评论时
	PopupWindow original_weibo;
	int offsetY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout);
		// Must be read before initView and original_weibo_init, because both branch on it; a
		// missing extra means post mode.
		REQUEST_COMM_TYPE = getIntent().getIntExtra("request_comm_type", Res.REQUEST_COMM_TYPE_WEIBO);
		intent = new Intent();
		initView();
		original_weibo_init();
	}
	
	public void initView()
	{
		actionBar = getActionBar();
		actionBar.setTitle(R.string.comment);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		offsetY = actionBar.getHeight()+SmileyPickerUtility.getStatusBarHeight(this);
		container = (RelativeLayout) findViewById(R.id.comment_container);
		comment_text = (EditText) findViewById(R.id.comment_text);
		comment_topic = (ImageButton) findViewById(R.id.comment_topic);
		comment_at = (ImageButton) findViewById(R.id.comment_at);
		comment_expression = (ImageButton) findViewById(R.id.comment_expression);
		comment_send = (ImageButton) findViewById(R.id.comment_send);
		comment_num = (TextView) findViewById(R.id.comment_num);
		comment_repost = (CheckBox) findViewById(R.id.comment_repost);
		// In reply mode the checkbox means "also comment on the original post"; otherwise it means
		// "repost to my timeline".
		if(REQUEST_COMM_TYPE == Res.REQUEST_COMM_TYPE_COMMENT)
			comment_repost.setText(R.string.comment_original_weibo);
		else
			comment_repost.setText(R.string.repost_to_my_weibo);
		smileyShow = (SmileyPicker) findViewById(R.id.smiley_show);
		
		comment_topic.setOnClickListener(this);
		comment_at.setOnClickListener(this);
		comment_expression.setOnClickListener(this);
		comment_text.setOnClickListener(this);
		comment_send.setOnClickListener(this);
		// TextLengthTool watches the text and updates comment_num with the remaining length.
		comment_text.addTextChangedListener(new TextLengthTool(comment_text, comment_num));
		
		//延时显示输入法软键盘
		comment_text.setFocusable(true);
        comment_text.setFocusableInTouchMode(true);
        comment_text.requestFocus();
		// The soft keyboard is requested 500 ms after focus is taken. The timer cancels itself
		// after the single run so its thread ends.
		final Timer timer = new Timer(); 
		timer.schedule(new TimerTask() 
		{  
	        public void run()
	        {  
	             InputMethodManager inputManager = (InputMethodManager)comment_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	             inputManager.showSoftInput(comment_text,0);  
	             timer.cancel();
	        }  
	    },500);
		
		/**
		* 此方法用于设置表情选择框的显示隐藏将此
		* 布局挂于编辑框底部底部,并将此编辑框作为参
		* 数传入。
		* param context 程序上下文
		* param contentView  包裹编辑框的布局
		* param editText  编辑框
		*/
		smileyShow.setEditText(this, (LinearLayout) findViewById(R.id.comment_parent), comment_text);
	}
	
	public void original_weibo_init()
	{
		// Fixed width of 650 pixels with wrap-content height.
		original_weibo = new PopupWindow(650,LinearLayout.LayoutParams.WRAP_CONTENT);
		View v = getLayoutInflater().inflate(R.layout.show_original_weibo_layout, null, false);
		ImageView user_avatar = (ImageView) v.findViewById(R.id.original_user_avatar);
		TextView user_name = (TextView) v.findViewById(R.id.original_user_name);
		TextView text = (TextView) v.findViewById(R.id.original_text);
		RelativeLayout rp_rel = (RelativeLayout) v.findViewById(R.id.original_rp_rel);
		TextView rp_text = (TextView) v.findViewById(R.id.original_rp_text);
		if(REQUEST_COMM_TYPE == Res.REQUEST_COMM_TYPE_WEIBO)
		{
			WeiboInfo weiboInfo = (WeiboInfo) getIntent().getSerializableExtra("weiboInfo");
			// This id is the target later sent to the comment or repost service.
			weibo_id = Long.parseLong(weiboInfo.getId());
			user_name.setText(weiboInfo.getUserInfo().getScreen_name());
			MApplication.imageLoader.displayImage(weiboInfo.getUserInfo().getProfile_image_url(), user_avatar, MApplication.options, MApplication.animateFirstListener);
			
			SpannableString spannableString = ExpressionTool.getExpressionString(getApplicationContext(),
					weiboInfo.getText(),Res.pattern);
			text.setText(HighlightTool.getHighlightAtString(getApplicationContext(), Res.at_pattern, spannableString));
			if(weiboInfo.getRetweeted_status() != null)
			{
				rp_rel.setVisibility(View.VISIBLE);
				rp_text.setVisibility(View.VISIBLE);
				rp_rel.setBackgroundColor(Color.rgb(224, 224, 224));
				String repost_text;
				// If the reposted post has no user, only its text is shown; otherwise it is
				// prefixed, e.g. "@alice:original text".
				if(weiboInfo.getRetweeted_status().getUserInfo() == null)
					repost_text =weiboInfo.getRetweeted_status().getText();
				else
					repost_text = "@"+weiboInfo.getRetweeted_status().getUserInfo().getScreen_name()+":"+weiboInfo.getRetweeted_status().getText();
				SpannableString repost_spannableString = ExpressionTool.getExpressionString(getApplicationContext(),
						repost_text,Res.pattern);
				rp_text.setText(HighlightTool.getHighlightAtString(getApplicationContext(), Res.at_pattern,repost_spannableString));
			}
			else
				rp_rel.setVisibility(View.GONE);
		}
		else
		{
			// In reply mode the post id comes from the comment's status and comment_id from the
			// comment itself; the repost box is hidden.
			recCommentInfo = (RecCommentInfo) getIntent().getSerializableExtra("recCommentInfo");
			weibo_id = Long.parseLong(recCommentInfo.getStatus().getId());
			comment_id = Long.parseLong(recCommentInfo.getId());
			rp_rel.setVisibility(View.GONE);
			UserInfo userInfo = recCommentInfo.getUserInfo();
			user_name.setText(userInfo.getScreen_name());
			MApplication.imageLoader.displayImage(userInfo.getProfile_image_url(), user_avatar, MApplication.options, MApplication.animateFirstListener);
			SpannableString spannableString = ExpressionTool.getExpressionString(getApplicationContext(),
					recCommentInfo.getText(),Res.pattern);
			text.setText(HighlightTool.getHighlightAtString(getApplicationContext(), Res.at_pattern, spannableString));
		}
		original_weibo.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.show_original_weibo_bg));
		// A background drawable is set and the popup is focusable and outside-touchable, so
		// touches outside it dismiss it.
		original_weibo.setFocusable(true);
		original_weibo.setOutsideTouchable(true); 
		original_weibo.setContentView(v);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.comment_topic://插入"##"
				// Wraps existing text after a topic marker. Example: "hello" becomes "##hello",
				// with the cursor at index 1 between the two hashes.
				SpannableStringBuilder tmp = (SpannableStringBuilder) comment_text.getText();
				comment_text.setText("##");
				comment_text.append(tmp);
				comment_text.setSelection(1);
				break;
			case R.id.comment_at:
				intent.setClass(this, AtUserActivity.class);
				startActivityForResult(intent, Res.REQUEST_CODE_AT);
				break;
			case R.id.comment_expression:
				// Toggles the picker. Opening it animates only when the keyboard is currently
				// showing.
				if(smileyShow.isShown())
					hideSmileyPicker(true);
				else
					showSmileyPicker(SmileyPickerUtility.isKeyBoardShow(this));
				break;
			case R.id.comment_send:
				isChecked = comment_repost.isChecked();
				String content = comment_text.getText().toString();
				// Only an empty string is rejected; whitespace-only text is still sent.
				if(content.length()==0)
				{
					Toast.makeText(this,R.string.content_not_null, Toast.LENGTH_SHORT).show();
					break;
				}
				if(REQUEST_COMM_TYPE == Res.REQUEST_COMM_TYPE_WEIBO)
				{
					// Unchecked sends a plain comment. Checked reposts with CUR_STATUSES as the
					// comment type. Each path finishes the activity once the service is started.
					if(!isChecked)
					{
						intent.setClass(this, SendCommentService.class);
						intent.putExtra("weibo_id", weibo_id);
						intent.putExtra("comment_content", content);
						startService(intent);
						finish();
					}
					else
					{
						intent.setClass(this, RepostWeiboService.class);
						intent.putExtra("repost_content", content);
						intent.putExtra("weibo_id", weibo_id);
						intent.putExtra("comment_type", WeiboAPI.COMMENTS_TYPE.CUR_STATUSES);
						startService(intent);
						finish();
					}
				}
				else
				{
					// Replies always go to ReplyCommentService, with both ids and the checkbox
					// flag.
					intent.setClass(this, ReplyCommentService.class);
					intent.putExtra("weibo_id", weibo_id);
					intent.putExtra("comment_content", content);
					intent.putExtra("comment_id", comment_id);
					intent.putExtra("comment_original", isChecked);
					startService(intent);
					finish();
				}
				break;
			case R.id.comment_text:
				// Tapping the text field while the picker is open swaps it for the keyboard.
				hideSmileyPicker(true);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Res.REQUEST_CODE_AT && resultCode == RESULT_OK)
		{
			// The picked @-mention text is appended at the end of the field, not at the cursor.
			comment_text.append(data.getStringExtra("at_result"));
		}
	}

	/**
	 * shows the smiley picker
	 * 
	 * @param showAnimation
	 *            use animation or not
	 */
	private void showSmileyPicker(boolean showAnimation)
	{
			smileyShow.show(this, showAnimation);
		// Fixes the container at the full app content height so opening the picker does not resize
		// it.
		lockContainerHeight(SmileyPickerUtility.getAppContentHeight(this));
	}
	
	/**
	 * hides the smiley picker view
	 * 
	 * @param showKeyboard
	 *            upon dimiss, show keyboard if true
	 */
	public void hideSmileyPicker(boolean showKeyboard)
	{
		// Does nothing when the picker is already hidden.
		if(smileyShow.isShown())
		{
			if(showKeyboard)
			{
				// if keyboard is going to be shown first calculate its position
				// and lock container with that layout
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container
						.getLayoutParams();
				// The container is held at the picker's top edge, the space it had beside the
				// picker, while the keyboard takes over. The weight is released 200 ms later.
				layoutParams.height = smileyShow.getTop();
				layoutParams.weight = 0.0F;
				smileyShow.hide(this);
				SmileyPickerUtility.showKeyBoard(comment_text);
				comment_text.postDelayed(new Runnable() {
					@Override
					public void run() 
					{
						unlockContainerHeightDelayed();
					}
				}, 200L);

			}
			else
			{
				// No keyboard is coming, so the weight is restored at once.
				smileyShow.hide(this);
				unlockContainerHeightDelayed();
			}
		}
	}

	/**
	 * Zero weight makes the explicit height apply instead of the LinearLayout sharing out the
	 * remaining space.
	 */
	private void lockContainerHeight(int height)
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		layoutParams.height = height;
		layoutParams.weight = 0.0F;
	}

	/**
	 * Runs immediately despite its name; any delay comes from the caller. Only the weight is
	 * restored, and the height set earlier is left in place.
	 */
	public void unlockContainerHeightDelayed()
	{
		((LinearLayout.LayoutParams) container.getLayoutParams()).weight = 1.0F;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.comment, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.show_original_weibo:
			// Anchored to the focused view at the top-right corner, 40 pixels below the action
			// bar's height.
			original_weibo.showAtLocation(getCurrentFocus(), Gravity.RIGHT|Gravity.TOP, 0, actionBar.getHeight()+40);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
