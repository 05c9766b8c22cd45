/*
 * Lets the user repost a status, passed in the launching Intent under "weiboInfo", with optional
 * text and an option to also comment on it. initView fills the editor, wires the buttons and opens
 * the soft keyboard, and original_weibo_init prepares a popup of the original post that the
 * options menu shows later. onClick handles the toolbar: topic insertion, picking a user to
 * mention (the result comes back through onActivityResult), the smiley panel, and sending. On
 * send, the text, status id and comment type go to RepostWeiboService and the activity finishes.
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
import android.view.View.OnClickListener;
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
import com.weldalin.model.WeiboInfo;
import com.weldalin.res.Res;
import com.weldalin.service.RepostWeiboService;
import com.weldalin.util.ExpressionTool;
import com.weldalin.util.HighlightTool;
import com.weldalin.util.SmileyPickerUtility;
import com.weldalin.util.TextLengthTool;
import com.weldalin.view.SmileyPicker;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.openapi.legacy.WeiboAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RepostActivity extends BaseActivity implements OnClickListener{
	RelativeLayout container,view;
	PopupWindow original_weibo;
	EditText repost_text;
	CheckBox repost_comment;
	ImageButton repost_topic,repost_at,repost_expression,repost_send;
	TextView repost_num;
	ExpressionAdapter ep_adapter;
	SmileyPicker smileyShow;
	Intent intent;
	ActionBar actionBar;
	WeiboInfo weiboInfo;
	/**
	 * These are static, so every instance shares them; initView and the send button overwrite them
	 * each time.
	 */
	static long weibo_id = 0;
	static boolean isComment = false;
	static ArrayList<HashMap<String, Object>> ep_data = new ArrayList<HashMap<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repost_layout);
		intent = new Intent();
		initView();
		original_weibo_init();
	}
	
	public void initView(){
		weiboInfo = (WeiboInfo) getIntent().getSerializableExtra("weiboInfo");
		// The id arrives as a string and is parsed here; the parsed long is what gets sent to the
		// service.
		weibo_id = Long.parseLong(weiboInfo.getId());
		container = (RelativeLayout) findViewById(R.id.repost_container);
		actionBar = getActionBar();
		actionBar.setTitle(R.string.repost_weibo);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		repost_text = (EditText) findViewById(R.id.repost_text);
		repost_topic = (ImageButton) findViewById(R.id.repost_topic);
		repost_at = (ImageButton) findViewById(R.id.repost_at);
		repost_expression = (ImageButton) findViewById(R.id.repost_expression);
		repost_send = (ImageButton) findViewById(R.id.repost_send);
		repost_num = (TextView) findViewById(R.id.repost_num);
		repost_comment = (CheckBox) findViewById(R.id.repost_comment);
		smileyShow = (SmileyPicker) findViewById(R.id.smiley_show);
		
		repost_topic.setOnClickListener(this);
		repost_at.setOnClickListener(this);
		repost_expression.setOnClickListener(this);
		repost_text.setOnClickListener(this);
		repost_send.setOnClickListener(this);
		
		// When the status is itself a repost, the editor is prefilled with "//@author:text" so the
		// chain is kept, with smileys rendered and @mentions highlighted.
		if (weiboInfo.getRetweeted_status() != null) {
			String tmp_pre = "//@"
					+ weiboInfo.getUserInfo().getScreen_name() + ":"
					+ weiboInfo.getText();
			SpannableString spannableString = ExpressionTool
					.getExpressionString(getApplicationContext(), tmp_pre,
							Res.pattern);
			repost_text.setText(HighlightTool.getHighlightAtString(getApplicationContext(), Res.at_pattern, spannableString));
		}
		
		// Attached after the prefill, so setting the initial text above is not seen by this
		// listener.
		repost_text.addTextChangedListener(new TextLengthTool(repost_text, repost_num));
		
		repost_text.setFocusable(true);
		repost_text.setFocusableInTouchMode(true);
		repost_text.requestFocus();
        // The keyboard request runs once after 500 ms on the Timer's thread, and the Timer is then
        // cancelled so its thread does not stay alive.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) repost_text
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(repost_text, 0);
                timer.cancel();
            }
        }, 500);
		
		//表情选择面板添加EditText
		smileyShow.setEditText(this,(LinearLayout) findViewById(R.id.repost_parent),repost_text);
		
	}
	
	public void original_weibo_init(){
		
		// Width is a fixed 650 pixels; the height wraps the inflated content.
		int width = 650;
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		original_weibo = new PopupWindow(width, height);
		View v = getLayoutInflater().inflate(R.layout.show_original_weibo_layout,
				null, false);
		ImageView user_avatar = (ImageView) v.findViewById(R.id.original_user_avatar);
		TextView user_name = (TextView) v.findViewById(R.id.original_user_name);
		TextView text = (TextView) v.findViewById(R.id.original_text);
		RelativeLayout rp_rel = (RelativeLayout) v.findViewById(R.id.original_rp_rel);
		TextView rp_text = (TextView) v.findViewById(R.id.original_rp_text);
		
		user_name.setText(weiboInfo.getUserInfo().getScreen_name());
		MApplication.imageLoader.displayImage(weiboInfo.getUserInfo().getProfile_image_url(), user_avatar, MApplication.options, MApplication.animateFirstListener);
		SpannableString spannableString = ExpressionTool.getExpressionString(getApplicationContext(), weiboInfo.getText(),Res.pattern);
		text.setText(HighlightTool.getHighlightAtString(getApplicationContext(), Res.at_pattern, spannableString));
		
		// For a repost, the quoted original is shown in a grey box as "@author:text", or as bare
		// text when its author is missing; otherwise the box is removed from the layout.
		if (weiboInfo.getRetweeted_status() != null) {
			rp_rel.setVisibility(View.VISIBLE);
			rp_text.setVisibility(View.VISIBLE);
			rp_rel.setBackgroundColor(Color.rgb(224, 224, 224));
			String repost_text;
			if(weiboInfo.getRetweeted_status().getUserInfo() == null)
			 repost_text = weiboInfo.getRetweeted_status().getText();
			else 
				repost_text = "@"+weiboInfo.getRetweeted_status().getUserInfo().getScreen_name()+":"+weiboInfo.getRetweeted_status().getText();
			SpannableString repost_spannableString = ExpressionTool.getExpressionString(getApplicationContext(), repost_text,Res.pattern);
			rp_text.setText(HighlightTool.getHighlightAtString(getApplicationContext(), Res.at_pattern, repost_spannableString));
		} else {
			rp_rel.setVisibility(View.GONE);
		}

		// The background drawable together with focusable and outside-touchable lets a tap outside
		// the popup dismiss it.
		original_weibo.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.show_original_weibo_bg));
		original_weibo.setFocusable(true);
		original_weibo.setOutsideTouchable(true);
		original_weibo.setContentView(v);
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.repost_topic:
			// The current text is held, replaced by "##", then appended after it, and the cursor
			// is put between the two hashes; for example "hello" becomes "##hello" with the cursor
			// at 1.
			SpannableStringBuilder tmp = (SpannableStringBuilder) repost_text.getText();
			repost_text.setText("##");
			repost_text.append(tmp);
			repost_text.setSelection(1);
			break;
		case R.id.repost_at:
			intent.setClass(this, AtUserActivity.class);
			// The chosen name comes back in onActivityResult under REQUEST_CODE_AT.
			startActivityForResult(intent, Res.REQUEST_CODE_AT);
			break;
		case R.id.repost_expression:
			if(smileyShow.isShown()){
				hideSmileyPicker(true);
			}else{
				// The picker animates only when the keyboard is currently showing.
				showSmileyPicker(SmileyPickerUtility.isKeyBoardShow(this));
			}
			break;
		// Tapping the editor swaps the smiley panel back for the keyboard.
		case R.id.repost_text:
			hideSmileyPicker(true);
			break;
		case R.id.repost_send:
			isComment = repost_comment.isChecked();
			String content = repost_text.getText().toString();
			// Empty text only shows a toast; the activity stays open.
			if(content.isEmpty()){
				Toast.makeText(this, R.string.content_not_null, Toast.LENGTH_SHORT).show();
				break;
			}
			// The shared intent object is reused, so setClass here replaces the AtUserActivity
			// target set by an earlier tap.
			intent.setClass(this, RepostWeiboService.class);
			intent.putExtra("repost_content", content);
			intent.putExtra("weibo_id", weibo_id);
			// The checkbox picks the comment type: CUR_STATUSES also comments on this status, NONE
			// reposts only.
			if(isComment)
				intent.putExtra("comment_type", WeiboAPI.COMMENTS_TYPE.CUR_STATUSES);
			else
				intent.putExtra("comment_type", WeiboAPI.COMMENTS_TYPE.NONE);
			startService(intent);
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request code leaves the text unchanged; on success the
		// returned name is appended at the end, not at the cursor.
		if(requestCode == Res.REQUEST_CODE_AT && resultCode == RESULT_OK){
			repost_text.append(data.getStringExtra("at_result"));
		}
	}
	
	/**
	 * 显示表情面板
	 * @param showAnimation
	 */
	private void showSmileyPicker(boolean showAnimation) {
		smileyShow.show(this,showAnimation);
		// Pinning the container to the full content height with weight 0 keeps it from growing
		// when the keyboard goes away behind the panel.
		lockContainerHeight(SmileyPickerUtility.getAppContentHeight(this));
	}
	
	public void hideSmileyPicker(boolean showKeyBoard) {
		if(smileyShow.isShown()) {
			// The container is pinned at the panel's top edge while the keyboard comes up, and
			// weight is restored 200 ms later so the layout does not jump between the two.
			if(showKeyBoard) {			// hide smiley, then show keyboard
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();				
				layoutParams.height = smileyShow.getTop();
				layoutParams.weight = 0.0F;
				smileyShow.hide(this);
				SmileyPickerUtility.showKeyBoard(repost_text);
				
				repost_text.postDelayed(new Runnable() {
					@Override
					public void run() {
						unlockContainerHeightDelayed();
					}
				}, 200L);
			} else {
				smileyShow.hide(this);
				unlockContainerHeightDelayed(); // when keyboard is dismissed
			}
		}
	}
	
	/**
	 * Sets a fixed height and a weight of 0 so the container stops taking the leftover space in
	 * the parent LinearLayout.
	 */
	private void lockContainerHeight(int height) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
		layoutParams.height = height;
		layoutParams.weight = 0.0F;
	}
	
	/**
	 * Setting weight back to 1 lets the container fill the remaining space again; the fixed height
	 * from the lock is left as it was.
	 */
	public void unlockContainerHeightDelayed() { // unlock area after keyboard is
													// dismissed
		((LinearLayout.LayoutParams) container.getLayoutParams()).weight = 1.0F;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.comment, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case R.id.show_original_weibo:
			// The popup is anchored to the focused view's window at the top right, 40 pixels below
			// the action bar.
			original_weibo.showAtLocation(getCurrentFocus(), Gravity.TOP|Gravity.RIGHT, 0,actionBar.getHeight()+40);
		}
		return super.onOptionsItemSelected(item);
	}
}
