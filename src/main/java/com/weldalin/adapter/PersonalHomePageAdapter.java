/*
 * Binds a user's profile page to a ListView: row 0 shows the UserInfo header, and each later row
 * shows one WeiboInfo post from data, shifted by one. Each post row uses one of two layouts,
 * chosen by whether the post carries a retweeted status, so the list has three view types. getView
 * inflates a layout for each new row, caches its views in a holder through setTag, and refills
 * them on every call. Taps on the comment and repost counters and on thumbnails start
 * CommentActivity, RepostActivity or ShowLargeImage through one Intent held by the adapter.
 * setData and setUserInfo swap the objects the next getView reads.
 */
package com.weldalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldalin.main.CommentActivity;
import com.weldalin.main.MApplication;
import com.weldalin.main.RepostActivity;
import com.weldalin.main.ShowLargeImage;
import com.weldalin.model.PictureInfo;
import com.weldalin.model.UserInfo;
import com.weldalin.model.WeiboInfo;
import com.weldalin.res.Res;
import com.weldalin.util.ExpressionTool;
import com.weldalin.util.HighlightTool;
import com.weldalin.util.MBaseAdapter;
import com.weldalin.view.FixedGridView;
import com.weldalin.view.ImageTextView;
import com.weldalin.wforfun.R;

import java.util.ArrayList;

public class PersonalHomePageAdapter extends MBaseAdapter {
	
	UserInfo userInfo;
	ArrayList<WeiboInfo> data;
	LayoutInflater layoutInflater;
	
	Context context;
	/**
	 * Shared by all click handlers; each handler sets its target class and extras just before
	 * calling startActivity.
	 */
	Intent intent;
	
	/**
	 * View-type ids must stay within 0 to getViewTypeCount() - 1, because ListView uses them to
	 * index its pools of recycled rows.
	 */
	public static final int TYPE_WITH_REPOST = 0;
	public static final int TYPE_WITHOUT_REPOST = 1;
	public static final int TYPE_INFO = 2;
	
	public PersonalHomePageAdapter(Context context, UserInfo userInfo, ArrayList<WeiboInfo> data, LayoutInflater layoutInflater) {
		super();
		this.userInfo = userInfo;
		this.data = data;
		this.layoutInflater = layoutInflater;
		
		this.context = context;
		this.intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
	
	public ArrayList<WeiboInfo> getData() {
		return data;
	}

	public void setData(ArrayList<WeiboInfo> data) {
		this.data = data;
	}
	
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public int getCount() {
		// The extra row is the profile header, so an empty data list still yields one row, and
		// three posts give four rows.
		return data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the header; position p maps to data index p - 1, so position 3 returns
		// data.get(2).
		if (position == 0) {
			return userInfo;
		} else {
			return data.get(position - 1);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_INFO;
		}
		// A non-null getRetweeted_status() selects the layout with the nested repost block.
		WeiboInfo weiboInfo = data.get(position - 1);
		return weiboInfo.getRetweeted_status() != null ? TYPE_WITH_REPOST : TYPE_WITHOUT_REPOST;
	}

	@Override
	public int getViewTypeCount() {
		// Two post layouts plus the header layout.
		return 3;
	}

	/**
	 * Works in two stages for the current view type: first it inflates a new row and caches a
	 * holder, or reads the cached holder from a recycled row, and then it fills that holder. Only
	 * the holder for the current type is non-null. ListView passes back a convertView only of the
	 * same type, so the cast of getTag() matches.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder_with_repost = null;
		ViewHolder holder_without_repost = null;
		ViewHolderInfo holder_info = null;
		
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case TYPE_WITH_REPOST:
				{
					holder_with_repost = new ViewHolder();
					
					// Inflated without a parent; the ListView attaches the returned row itself.
					convertView = layoutInflater.inflate(R.layout.weibo_list_layout_with_repost, null, false);
					
					holder_with_repost.wb_user_avatar = (ImageView) convertView.findViewById(R.id.wb_user_avatar);
					holder_with_repost.wb_rp_image = (FixedGridView) convertView.findViewById(R.id.wb_rp_image);
					holder_with_repost.wb_user_name = (TextView) convertView.findViewById(R.id.wb_user_name);
					holder_with_repost.wb_ctime = (TextView) convertView.findViewById(R.id.wb_ctime);
					holder_with_repost.wb_text = (TextView) convertView.findViewById(R.id.wb_text);
					// The adapter itself, as MBaseAdapter, receives touches on both the post text
					// and the reposted text.
					holder_with_repost.wb_text.setOnTouchListener(this);
					holder_with_repost.wb_rp_text = (TextView) convertView.findViewById(R.id.wb_rp_text);
					holder_with_repost.wb_rp_text.setOnTouchListener(this);
					holder_with_repost.wb_rp_rel = (RelativeLayout) convertView.findViewById(R.id.wb_rp_rel);
					holder_with_repost.wb_source = (TextView) convertView.findViewById(R.id.wb_source);
					holder_with_repost.wb_comment = (ImageTextView) convertView.findViewById(R.id.wb_comment);
					holder_with_repost.wb_repost = (ImageTextView) convertView.findViewById(R.id.wb_repost);
					
					// Cached so that a recycled row skips the findViewById lookups.
					convertView.setTag(holder_with_repost);
					break;
				}
			case TYPE_WITHOUT_REPOST:
				{
					holder_without_repost = new ViewHolder();
					
					convertView = layoutInflater.inflate(R.layout.weibo_list_layout_without_repost, null, false);
					
					holder_without_repost.wb_user_avatar = (ImageView) convertView.findViewById(R.id.wb_user_avatar);
					// Rows without a repost fill only wb_image. Rows with a repost fill
					// wb_rp_image, wb_rp_text and wb_rp_rel instead. The fields a layout does not
					// use stay null in the shared ViewHolder.
					holder_without_repost.wb_image = (FixedGridView) convertView.findViewById(R.id.wb_image);
					holder_without_repost.wb_user_name = (TextView) convertView.findViewById(R.id.wb_user_name);
					holder_without_repost.wb_ctime = (TextView) convertView.findViewById(R.id.wb_ctime);
					holder_without_repost.wb_text = (TextView) convertView.findViewById(R.id.wb_text);
					holder_without_repost.wb_text.setOnTouchListener(this);
					holder_without_repost.wb_source = (TextView) convertView.findViewById(R.id.wb_source);
					holder_without_repost.wb_comment = (ImageTextView) convertView.findViewById(R.id.wb_comment);
					holder_without_repost.wb_repost = (ImageTextView) convertView.findViewById(R.id.wb_repost);
					
					convertView.setTag(holder_without_repost);
					break;
				}
			case TYPE_INFO:
				{
					holder_info = new ViewHolderInfo();
					
					convertView = layoutInflater.inflate(R.layout.personal_hompage_info_layout, null, false);
					
					holder_info.gender = (Button) convertView.findViewById(R.id.info_gender);
					holder_info.name = (TextView) convertView.findViewById(R.id.info_username);
					holder_info.address = (TextView) convertView.findViewById(R.id.info_address);
					holder_info.profile = (TextView) convertView.findViewById(R.id.info_profile);
					holder_info.avatar = (ImageView) convertView.findViewById(R.id.info_avatar);
					holder_info.fans = (Button) convertView.findViewById(R.id.info_fans);
					holder_info.focus = (Button) convertView.findViewById(R.id.info_focus);
					holder_info.weibo = (Button) convertView.findViewById(R.id.info_weibo);
					
					convertView.setTag(holder_info);
					break;
				}
			}
		} else {
			// Reused row: its holder was stored by the branch above when the row was first
			// inflated.
			switch (getItemViewType(position)) {
			case TYPE_WITH_REPOST:
				holder_with_repost = (ViewHolder) convertView.getTag();
				break;
			case TYPE_WITHOUT_REPOST:
				holder_without_repost = (ViewHolder) convertView.getTag();
				break;
			case TYPE_INFO:
				holder_info = (ViewHolderInfo) convertView.getTag();
				break;
			}
		}
		
		switch (getItemViewType(position)) {
		case TYPE_WITH_REPOST:
			// With data of size n, post rows are positions 1 to n and read index position - 1.
			if (data.size() != 0) {
				final WeiboInfo weiboInfo = data.get(position - 1);
				holder_with_repost.wb_comment.setText(weiboInfo.getComments_count());
				// Listeners are set again on every bind, so a recycled row opens the post it now
				// shows, captured by the final weiboInfo, rather than the post it showed before.
				holder_with_repost.wb_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						intent.setClass(context, CommentActivity.class);
						intent.putExtra("weiboInfo", weiboInfo);
						context.startActivity(intent);
					}
				});
				holder_with_repost.wb_repost.setText(weiboInfo.getReposts_count());
				holder_with_repost.wb_repost.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						intent.setClass(context, RepostActivity.class);
						intent.putExtra("weiboInfo", weiboInfo);
						context.startActivity(intent);
					}
				});
				holder_with_repost.wb_user_name.setText(weiboInfo.getUserInfo().getScreen_name());
				holder_with_repost.wb_ctime.setText(weiboInfo.getCreated_at());
				
				String origin_text = weiboInfo.getText();
				// The raw text goes through ExpressionTool with Res.pattern first. The
				// SpannableString it returns is then passed to HighlightTool with Res.at_pattern,
				// so the second step works on the first step's result.
				SpannableString weibo_spannableString = ExpressionTool.getExpressionString(context, origin_text, Res.pattern);
				holder_with_repost.wb_text.setText(HighlightTool.getHighlightAtString(context, Res.at_pattern, weibo_spannableString));
				
				holder_with_repost.wb_source.setText(weiboInfo.getSource());
				
				// MApplication holds one image loader, its display options and the first-display
				// listener, and every row uses them.
				MApplication.imageLoader.displayImage
				(weiboInfo.getUserInfo().getProfile_image_url(), holder_with_repost.wb_user_avatar, MApplication.options, MApplication.animateFirstListener);
				
				// Set visible on every bind because this row may be a recycled one.
				holder_with_repost.wb_rp_rel.setVisibility(View.VISIBLE);
				holder_with_repost.wb_rp_text.setVisibility(View.VISIBLE);
				holder_with_repost.wb_rp_rel.setBackgroundResource(R.drawable.repost_weibo_bg);
				
				// Thumbnails here come from the retweeted post, not the outer one. A null list
				// hides the grid with GONE, which also frees its space.
				final ArrayList<PictureInfo> re_picture = weiboInfo.getRetweeted_status().getPicture();
				if (re_picture != null) {
					holder_with_repost.wb_rp_image.setVisibility(View.VISIBLE);
					// A new grid adapter is made for each bind, so the grid lists only the current
					// post's pictures.
					GridViewPictureAdapter adapter = new GridViewPictureAdapter(layoutInflater, re_picture);
					holder_with_repost.wb_rp_image.setAdapter(adapter);
					
					holder_with_repost.wb_rp_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							intent.setClass(context, ShowLargeImage.class);
							intent.putExtra("image_url", re_picture.get(position).getLarge());
							context.startActivity(intent);
						}
					});
				} else {
					holder_with_repost.wb_rp_image.setVisibility(View.GONE);
				}
				
				String repost_text;
				// When the retweeted status has no user, its text is shown as is. Otherwise it
				// becomes "@" + screen name + ":" + text, so name N and text T give @N:T.
				if (weiboInfo.getRetweeted_status().getUserInfo() == null) {
					repost_text = weiboInfo.getRetweeted_status().getText();
				} else {
					repost_text = "@" + weiboInfo.getRetweeted_status().getUserInfo().getScreen_name() + ":" +
							weiboInfo.getRetweeted_status().getText();
				}
				SpannableString repost_spannableString = ExpressionTool.getExpressionString(context, repost_text, Res.pattern);
				holder_with_repost.wb_rp_text.setText(HighlightTool.getHighlightAtString(context, Res.at_pattern, repost_spannableString));
				
			}
			break;
		case TYPE_WITHOUT_REPOST:
			if (data.size() != 0) {
				final WeiboInfo weiboInfo = data.get(position - 1);
				holder_without_repost.wb_comment.setText(weiboInfo.getComments_count());
				holder_without_repost.wb_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						intent.setClass(context, CommentActivity.class);
						intent.putExtra("weiboInfo", weiboInfo);
						context.startActivity(intent);
					}
				});
				holder_without_repost.wb_repost.setText(weiboInfo.getReposts_count());
				holder_without_repost.wb_repost.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						intent.setClass(context, RepostActivity.class);
						intent.putExtra("weiboInfo", weiboInfo);
						context.startActivity(intent);
					}
				});
				holder_without_repost.wb_user_name.setText(weiboInfo.getUserInfo().getScreen_name());
				holder_without_repost.wb_ctime.setText(weiboInfo.getCreated_at());
				String origin_text = weiboInfo.getText();
				SpannableString weibo_spannableString = ExpressionTool.getExpressionString(context, origin_text, Res.pattern);
				holder_without_repost.wb_text.setText(HighlightTool.getHighlightAtString(context, Res.at_pattern, weibo_spannableString));
				holder_without_repost.wb_source.setText(weiboInfo.getSource());
				
				MApplication.imageLoader.displayImage(weiboInfo.getUserInfo().getProfile_image_url(), 
						holder_without_repost.wb_user_avatar, MApplication.options, MApplication.animateFirstListener);
				
				// The post's own pictures; a null list hides the grid.
				final ArrayList<PictureInfo> picture = weiboInfo.getPicture();
				if (picture != null) {
					holder_without_repost.wb_image.setVisibility(View.VISIBLE);
					GridViewPictureAdapter adapter = new GridViewPictureAdapter(layoutInflater, picture);
					holder_without_repost.wb_image.setAdapter(adapter);
					
					holder_without_repost.wb_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							intent.setClass(context, ShowLargeImage.class);
							intent.putExtra("image_url", picture.get(position).getLarge());
							context.startActivity(intent);
						}
					});
				} else {
					holder_without_repost.wb_image.setVisibility(View.GONE);
				}
				
			}
			break;
		case TYPE_INFO:
			{
				// getGender() must return non-null here. "m" and "f" pick their own drawables, and
				// any other value falls back to info_gender_o.
				String gender = userInfo.getGender();
				if (gender.equals("m")) {
					holder_info.gender.setBackgroundResource(R.drawable.info_gender_m);
				} else if (gender.equals("f")) {
					holder_info.gender.setBackgroundResource(R.drawable.info_gender_f);
				} else {
					holder_info.gender.setBackgroundResource(R.drawable.info_gender_o);
				}
				
				MApplication.imageLoader.displayImage
				(userInfo.getAvatar_large(), holder_info.avatar, MApplication.options, MApplication.animateFirstListener);
				
				holder_info.name.setText(userInfo.getScreen_name());
				holder_info.address.setText(userInfo.getLocation());
				String description = userInfo.getDescription();
				// An empty description shows the no_profile string resource; equals needs a
				// non-null description.
				if (description.equals("")) {
					holder_info.profile.setText(R.string.no_profile);
				} else {
					holder_info.profile.setText(description);
				}
				// Each button shows a count on its first line and a fixed label on the second.
				// focus shows the friends count and fans shows the followers count.
				holder_info.focus.setText(userInfo.getFriends_count() + "\n关注");
				holder_info.fans.setText(userInfo.getFollowers_count() + "\n粉丝");
				holder_info.weibo.setText(userInfo.getStatuses_count() + "\n微博");
			}
			break;
		}
		
		return convertView;
	}
	
	/**
	 * One holder class serves both post layouts, and each field is looked up once for each
	 * inflated row.
	 */
	static class ViewHolder {
		ImageView wb_user_avatar;
		FixedGridView wb_image;
		FixedGridView wb_rp_image;
		TextView wb_user_name;
		TextView wb_ctime;
		TextView wb_text;
		TextView wb_rp_text;
		TextView wb_source;
		RelativeLayout wb_rp_rel;
		ImageTextView wb_comment;
		ImageTextView wb_repost;
	}
	
	/**
	 * Header views, filled again from userInfo on every bind.
	 */
	static class ViewHolderInfo {
		Button gender;
		TextView name;
		TextView address;
		TextView profile;
		ImageView avatar;
		Button fans;
		Button focus;
		Button weibo;
	}
}
