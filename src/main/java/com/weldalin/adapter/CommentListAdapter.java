/*
 * Fills the received-comments list. Each row shows the commenter's avatar, name, time with source,
 * the comment text and the text it answers, plus a button that opens the commented weibo. Rows are
 * inflated once and reused through a ViewHolder, while texts and click listeners are rebound on
 * every getView call. All clicks share the single intent field, resetting its target class and
 * extras before startActivity, and the listeners rely on the context and intent set by the
 * three-argument constructor.
 */
package com.weldalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalin.main.DetailActivity;
import com.weldalin.main.MApplication;
import com.weldalin.main.PersonalHomePageActivity;
import com.weldalin.model.RecCommentInfo;
import com.weldalin.model.WeiboInfo;
import com.weldalin.res.Res;
import com.weldalin.util.ExpressionTool;
import com.weldalin.util.HighlightTool;
import com.weldalin.util.MBaseAdapter;
import com.weldalin.wforfun.R;

import java.util.ArrayList;

public class CommentListAdapter extends MBaseAdapter {
	/**
	 * 用来记录评论界面各项的值
	 */
	ArrayList<RecCommentInfo> data;
	LayoutInflater layoutInflater;
	/**
	 * 跳转意图
	 */
	Intent intent;
	Context context;

	public CommentListAdapter(ArrayList<RecCommentInfo> data,
			LayoutInflater layoutInflater) {
		this.data = data;
		this.layoutInflater = layoutInflater;
	}

	public CommentListAdapter(Context context, ArrayList<RecCommentInfo> data,
			LayoutInflater layoutInflater) {
		this.data = data;
		this.layoutInflater = layoutInflater;
		this.context = context;
		intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public ArrayList<RecCommentInfo> getData() {
		return data;
	}

	public void setData(ArrayList<RecCommentInfo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.comment_list_layout,
					null, false);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.comm_list_avatar);
			holder.name = (TextView) convertView
					.findViewById(R.id.comm_list_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.comm_list_time);
			holder.text = (TextView) convertView
					.findViewById(R.id.comm_list_text);
			// The adapter itself is the touch listener for both text views, which the language
			// allows because MBaseAdapter implements View.OnTouchListener.
			holder.text.setOnTouchListener(this);
			holder.original = (TextView) convertView
					.findViewById(R.id.comm_list_original);
			holder.original.setOnTouchListener(this);
			holder.status = (ImageButton) convertView
					.findViewById(R.id.comm_list_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecCommentInfo tmp_recComm = data.get(index);
		// The avatar loads through the shared application image loader with its common options and
		// first-display listener.
		MApplication.imageLoader.displayImage(tmp_recComm.getUserInfo()
				.getProfile_image_url(), holder.avatar, MApplication.options,
				MApplication.animateFirstListener);
		// Listeners are set again on each bind so that a recycled row opens the user or weibo of
		// its current position rather than the one it showed before.
		holder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent.setClass(context, PersonalHomePageActivity.class);
				intent.putExtra("userInfo", tmp_recComm.getUserInfo());
				context.startActivity(intent);
			}
		});
		holder.name.setText(tmp_recComm.getUserInfo().getScreen_name());
		// Time and source are joined with a single space into one TextView.
		holder.time.setText(tmp_recComm.getCreated_at() + " "
				+ tmp_recComm.getSource());
		// The comment text passes through ExpressionTool with Res.pattern first, and the resulting
		// SpannableString then goes to HighlightTool with Res.at_pattern; the original text below
		// uses the same two-step chain.
		SpannableString text_spannableString = ExpressionTool
				.getExpressionString(context, tmp_recComm.getText(),
						Res.pattern);
		holder.text.setText(HighlightTool.getHighlightAtString(context,
				Res.at_pattern, text_spannableString));
		final WeiboInfo tmp_weiboInfo = data.get(index).getStatus();
		holder.status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent.setClass(context, DetailActivity.class);
				intent.putExtra("weiboInfo", tmp_weiboInfo);
				context.startActivity(intent);
			}
		});
		// When the comment replies to another comment, that reply's text is shown as the original.
		// Otherwise the text of the commented weibo is shown, so getStatus must be non-null in
		// that case.
		if (tmp_recComm.getReply() != null) {
			SpannableString spannableString = ExpressionTool
					.getExpressionString(context, tmp_recComm.getReply()
							.getText(), Res.pattern);
			holder.original.setText(HighlightTool.getHighlightAtString(context,
					Res.at_pattern, spannableString));
		} else {
			SpannableString spannableString = ExpressionTool
					.getExpressionString(context, tmp_recComm.getStatus()
							.getText(), Res.pattern);
			holder.original.setText(HighlightTool.getHighlightAtString(context,
					Res.at_pattern, spannableString));
		}
		return convertView;
	}

	static class ViewHolder {
		/**
		 * 用户头像
		 */
		ImageView avatar;
		/**
		 * 用户用户名
		 */
		TextView name;
		/**
		 * 评论的时间
		 */
		TextView time;
		/**
		 * 用户的评论内容
		 */
		TextView text;
		/**
		 * 用户评论的原微博或者回复的评论等信息
		 */
		TextView original;
		/**
		 * 用来跳转到被评论的微博的按钮
		 */
		ImageButton status;
	}
}
