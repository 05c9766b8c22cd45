/*
 * Drives the weibo detail list. Position 0 is a header showing the weibo itself (author, time,
 * text, source, counts, pictures and any reposted weibo), and every later position shows one entry
 * of the comments list. Two view types keep the header and comment layouts in separate recycling
 * pools, and each stores its own ViewHolder as the row tag. setCounts edits the held WeiboInfo in
 * place, so the header shows new counts on its next bind, and all click handlers share the intent
 * field, changing its class and extras before each start.
 */
package com.weldalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.main.DetailActivity;
import com.weldalin.main.MApplication;
import com.weldalin.main.PersonalHomePageActivity;
import com.weldalin.main.ShowLargeImage;
import com.weldalin.model.CommentInfo;
import com.weldalin.model.PictureInfo;
import com.weldalin.model.WeiboInfo;
import com.weldalin.res.Res;
import com.weldalin.util.ExpressionTool;
import com.weldalin.util.HighlightTool;
import com.weldalin.util.MBaseAdapter;
import com.weldalin.view.FixedGridView;
import com.weldalin.wforfun.R;

import java.util.ArrayList;

public class DetailAdapter extends MBaseAdapter {

	/**
	 * Caches the header row's child views so findViewById runs only when the layout is first
	 * inflated. detail_rp_rel is reused both as the repost frame and as the white frame around the
	 * weibo's own pictures.
	 */
	static class ViewHolder {
		/**
		 * 微博用户头像
		 */
		ImageView detail_user_avatar;
		/**
		 * 微博用户名
		 */
		TextView detail_user_name;
		/**
		 * 微博发布时间
		 */
		TextView detail_ctime;
		/**
		 * 发布微博内容
		 */
		TextView detail_text;
		/**
		 * 微博来自（手机或App）
		 */
		TextView detail_source;
		/**
		 * 微博评论次数
		 */
		TextView detail_comment;
		/**
		 * 微博转发次数
		 */
		TextView detail_repost;
		/**
		 * 微博转发内容
		 */
		TextView detail_rp_text;
		/**
		 * 微博配图
		 */
		FixedGridView detail_image;
		/**
		 * 微博转发图片
		 */
		FixedGridView detail_rp_image;
		/**
		 * 原微博背景
		 */
		RelativeLayout detail_rp_rel;

	}

	/**
	 * Caches the child views of one comment row.
	 */
	static class CommentViewHolder {
		/**
		 * 评论用户头像
		 */
		ImageView detail_comment_avatar;
		/**
		 * 评论用户名字
		 */
		TextView detail_comment_name;
		/**
		 * 评论用户发布的时间
		 */
		TextView detail_comment_time;
		/**
		 * 评论内容
		 */
		TextView detail_comment_text;

	}

	/**
	 * 用来记录微博信息的对象
	 */
	WeiboInfo weiboInfo;
	/**
	 * 用来记录微博的评论内容
	 */
	ArrayList<CommentInfo> comments;
	LayoutInflater layoutInflater;
	Context context;
	/**
	 * 意图用来跳转
	 */
	Intent intent;

	public DetailAdapter(WeiboInfo weiboInfo, ArrayList<CommentInfo> comments,
			LayoutInflater layoutInflater) {
		this.weiboInfo = weiboInfo;
		this.comments = comments;
		this.layoutInflater = layoutInflater;
		intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public DetailAdapter(WeiboInfo weiboInfo, ArrayList<CommentInfo> comments,
			LayoutInflater layoutInflater, Context context) {
		this.weiboInfo = weiboInfo;
		this.comments = comments;
		this.layoutInflater = layoutInflater;
		this.context = context;
		intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/**
	 * 更新评论和转发的次数等
	 * 
	 * @param comment_count
	 * @param repost_count
	 */
	public void setCounts(String comment_count, String repost_count) {
		weiboInfo.setComments_count(comment_count);
		weiboInfo.setReposts_count(repost_count);
	}

	public WeiboInfo getWeiboInfo() {
		return weiboInfo;
	}

	public void setWeiboInfo(WeiboInfo weiboInfo) {
		this.weiboInfo = weiboInfo;
	}

	public ArrayList<CommentInfo> getComments() {
		return comments;
	}

	public void setComments(ArrayList<CommentInfo> comments) {
		this.comments = comments;
	}

	@Override
	public int getCount() {
		// Adds one row for the weibo header. With 3 comments the count is 4 and positions 1 to 3
		// map to comments 0 to 2, while an empty comment list still gives one row.
		return comments.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the WeiboInfo for the header and otherwise the comment shifted back by one, the
		// same offset getView uses.
		return getItemViewType(position) == TYPE_WEIBO ? weiboInfo : comments
				.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * These values double as view-type ids, so they must stay within 0 to getViewTypeCount() - 1.
	 */
	final int TYPE_WEIBO = 0;

	final int TYPE_COMMENT = 1;

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_WEIBO : TYPE_COMMENT;
	}

	@Override
	public boolean isEnabled(int position) {
		// The header is never clickable as a list item. A comment row is enabled only when its
		// author's screen name is non-empty, matching the check in the comment avatar click below.
		return position == 0 ? false : !comments.get(position - 1)
				.getUserInfo().getScreen_name().equals("");
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, here TYPE_WEIBO and
		// TYPE_COMMENT.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Because getViewTypeCount reports two types, a recycled convertView always comes from the
		// same type, so the tag cast in each branch matches the holder that branch stored.
		switch (getItemViewType(position)) {
		case TYPE_WEIBO:
			// 获取  微博整体View
			ViewHolder weibo_holder;
			if (null == convertView) {
				weibo_holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.detail_weibo_layout, null, false);
				weibo_holder.detail_user_avatar = (ImageView) convertView
						.findViewById(R.id.detail_user_avatar);
				weibo_holder.detail_image = (FixedGridView) convertView
						.findViewById(R.id.detail_image);
				weibo_holder.detail_rp_image = (FixedGridView) convertView
						.findViewById(R.id.detail_rp_image);
				weibo_holder.detail_user_name = (TextView) convertView
						.findViewById(R.id.detail_user_name);
				weibo_holder.detail_ctime = (TextView) convertView
						.findViewById(R.id.detail_ctime);
				weibo_holder.detail_text = (TextView) convertView
						.findViewById(R.id.detail_text);
				// The adapter registers itself as the touch listener for the weibo text, repost
				// text and comment text, which works because MBaseAdapter implements
				// View.OnTouchListener.
				weibo_holder.detail_text.setOnTouchListener(this);
				weibo_holder.detail_rp_text = (TextView) convertView
						.findViewById(R.id.detail_rp_text);
				weibo_holder.detail_rp_text.setOnTouchListener(this);
				weibo_holder.detail_rp_rel = (RelativeLayout) convertView
						.findViewById(R.id.detail_rp_rel);
				weibo_holder.detail_source = (TextView) convertView
						.findViewById(R.id.detail_source);
				weibo_holder.detail_comment = (TextView) convertView
						.findViewById(R.id.detail_comment);
				weibo_holder.detail_repost = (TextView) convertView
						.findViewById(R.id.detail_repost);
				convertView.setTag(weibo_holder);
			} else {
				weibo_holder = (ViewHolder) convertView.getTag();
			}
			// With a null weiboInfo, the header keeps whatever it showed before or the inflated
			// defaults.
			if (weiboInfo != null) {
				weibo_holder.detail_user_name.setText(weiboInfo.getUserInfo()
						.getScreen_name());
				weibo_holder.detail_ctime.setText(weiboInfo.getCreated_at());
				SpannableString detail_spannableString = ExpressionTool
						.getExpressionString(context, weiboInfo.getText(),
								Res.pattern);
				weibo_holder.detail_text.setText(HighlightTool
						.getHighlightAtString(context,
								Res.at_pattern,
								detail_spannableString));
				weibo_holder.detail_source.setText(weiboInfo.getSource());
				// Each count label is reset to its string resource before the count is appended,
				// so repeated binds do not pile up text.
				weibo_holder.detail_comment.setText(R.string.comment);
				weibo_holder.detail_comment.append(weiboInfo
						.getComments_count());
				weibo_holder.detail_repost.setText(R.string.repost);
				weibo_holder.detail_repost.append(weiboInfo.getReposts_count());
				MApplication.imageLoader.displayImage(weiboInfo.getUserInfo()
						.getProfile_image_url(),
						weibo_holder.detail_user_avatar,
						MApplication.options, MApplication.animateFirstListener);
				weibo_holder.detail_user_avatar
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								intent.setClass(context,
										PersonalHomePageActivity.class);
								intent.putExtra("userInfo",
										weiboInfo.getUserInfo());
								context.startActivity(intent);
							}
						});

				// Every visibility is set on each bind because a recycled header may have shown
				// the other layout. For a repost, the weibo's own grid is hidden and the repost
				// frame gets its background.
				if (weiboInfo.getRetweeted_status() != null) {
					weibo_holder.detail_rp_text.setVisibility(View.VISIBLE);
					weibo_holder.detail_image.setVisibility(View.GONE);
					weibo_holder.detail_rp_rel.setVisibility(View.VISIBLE);
					weibo_holder.detail_rp_rel
							.setBackgroundResource(R.drawable.repost_weibo_bg);
					weibo_holder.detail_rp_rel
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// A reposted weibo whose user info is null only shows a toast.
									// Otherwise the detail screen opens for the reposted weibo,
									// started from the application instance, which the NEW_TASK
									// flag allows.
									if (weiboInfo.getRetweeted_status()
											.getUserInfo() == null) {
										Toast.makeText(
												MApplication.getInstance(),
												R.string.repost_deleted,
												Toast.LENGTH_SHORT).show();
									} else {
										intent.setClass(
												MApplication.getInstance(),
												DetailActivity.class);
										intent.putExtra(
												"weiboInfo",
												weiboInfo
														.getRetweeted_status());
										MApplication.getInstance()
												.startActivity(intent);
									}
								}
							});
					// The list is final so the item-click handler can read it; a click at grid
					// index i opens the large image URL of picture i.
					final ArrayList<PictureInfo> re_picture = weiboInfo
							.getRetweeted_status().getPicture();
					if (re_picture != null) {
						weibo_holder.detail_rp_image
								.setVisibility(View.VISIBLE);
						GridViewPictureAdapter adapter = new GridViewPictureAdapter(
								layoutInflater, re_picture);
						weibo_holder.detail_rp_image.setAdapter(adapter);
						weibo_holder.detail_rp_image
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int index, long id) {
										intent.setClass(context,
												ShowLargeImage.class);
										intent.putExtra(
												"image_url",
												re_picture.get(index)
														.getLarge());
										context.startActivity(intent);
									}
								});
					} else {
						weibo_holder.detail_rp_image.setVisibility(View.GONE);
					}
					String repost_text;
					// Without user info the reposted text is shown as is. With it the author is
					// prefixed, so author abc and text hello become @abc:hello before the
					// expression and highlight passes.
					if (weiboInfo.getRetweeted_status().getUserInfo() == null) {
						repost_text = weiboInfo.getRetweeted_status().getText();
					} else {
						repost_text = "@"
								+ weiboInfo.getRetweeted_status().getUserInfo()
										.getScreen_name() + ":"
								+ weiboInfo.getRetweeted_status().getText();
					}
					SpannableString repost_spannableString = ExpressionTool
							.getExpressionString(context, repost_text,
									Res.pattern);
					weibo_holder.detail_rp_text.setText(HighlightTool
							.getHighlightAtString(context,
									Res.at_pattern,
									repost_spannableString));
				} else {
					// With no repost, the repost text and grid are hidden. detail_rp_rel, if
					// shown, frames the weibo's own pictures on a white background, and with no
					// pictures the frame and grid are both hidden.
					weibo_holder.detail_rp_text.setVisibility(View.GONE);
					weibo_holder.detail_rp_image.setVisibility(View.GONE);
					final ArrayList<PictureInfo> re_picture = weiboInfo
							.getPicture();
					if (re_picture != null) {
						weibo_holder.detail_rp_rel.setVisibility(View.VISIBLE);
						weibo_holder.detail_rp_rel
								.setBackgroundResource(android.R.color.white);
						weibo_holder.detail_image.setVisibility(View.VISIBLE);
						GridViewPictureAdapter adapter = new GridViewPictureAdapter(
								layoutInflater, re_picture);
						weibo_holder.detail_image.setAdapter(adapter);
						weibo_holder.detail_image
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int index, long id) {
										intent.setClass(context,
												ShowLargeImage.class);
										intent.putExtra(
												"image_url",
												re_picture.get(index)
														.getLarge());
										context.startActivity(intent);
									}
								});
					} else {
						weibo_holder.detail_rp_rel.setVisibility(View.GONE);
						weibo_holder.detail_image.setVisibility(View.GONE);
					}
				}
			}
			break;
		case TYPE_COMMENT:
			// 获得 评论整体View
			CommentViewHolder comment_holder;
			if (null == convertView) {
				comment_holder = new CommentViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.detail_comment_layout, null, false);
				comment_holder.detail_comment_avatar = (ImageView) convertView
						.findViewById(R.id.detail_comment_avatar);
				comment_holder.detail_comment_name = (TextView) convertView
						.findViewById(R.id.detail_comment_name);
				comment_holder.detail_comment_text = (TextView) convertView
						.findViewById(R.id.detail_comment_text);
				comment_holder.detail_comment_text.setOnTouchListener(this);

				comment_holder.detail_comment_time = (TextView) convertView
						.findViewById(R.id.detail_comment_time);
				convertView.setTag(comment_holder);
			} else {
				comment_holder = (CommentViewHolder) convertView.getTag();
			}
			// Comment rows are offset by one for the header, so position 1 shows comments.get(0).
			final CommentInfo commentInfo = comments.get(position - 1);
			comment_holder.detail_comment_time.setText(commentInfo
					.getCreated_at());
			comment_holder.detail_comment_name.setText(commentInfo
					.getUserInfo().getScreen_name());
			SpannableString comment_spannableString = ExpressionTool
					.getExpressionString(context, commentInfo.getText(),
							Res.pattern);
			comment_holder.detail_comment_text.setText(HighlightTool
					.getHighlightAtString(context,
							Res.at_pattern,
							comment_spannableString));
			MApplication.imageLoader.displayImage(commentInfo.getUserInfo()
					.getProfile_image_url(),
					comment_holder.detail_comment_avatar, MApplication.options,
					MApplication.animateFirstListener);
			// 点击跳转到此条消息的相关 personInfo
			comment_holder.detail_comment_avatar
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A comment whose author has an empty screen name does not open a
							// profile, the same rule isEnabled applies to the whole row.
							if (!commentInfo.getUserInfo().getScreen_name()
									.isEmpty()) {
								intent.setClass(context,
										PersonalHomePageActivity.class);
								intent.putExtra("userInfo",
										commentInfo.getUserInfo());
								context.startActivity(intent);
							}
						}
					});
			break;
		}
		return convertView;
	}
}
