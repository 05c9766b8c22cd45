/*
 * Binds a list of WeiboInfo posts to list rows, using one of two row layouts depending on whether
 * a post carries a retweeted post. getItemViewType picks the layout, and getView inflates or
 * recycles the row. It keeps the row's child views in a ViewHolder stored as the row's tag, then
 * fills in the counts, header text, avatar, post text and a picture grid. Tapping the comment
 * count, the repost count, the avatar or a grid picture starts another activity through one shared
 * Intent. Each click handler retargets and loads that Intent just before starting it.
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

import com.weldalin.main.CommentActivity;
import com.weldalin.main.MApplication;
import com.weldalin.main.PersonalHomePageActivity;
import com.weldalin.main.RepostActivity;
import com.weldalin.main.ShowLargeImage;
import com.weldalin.model.PictureInfo;
import com.weldalin.model.WeiboInfo;
import com.weldalin.res.Res;
import com.weldalin.util.ExpressionTool;
import com.weldalin.util.HighlightTool;
import com.weldalin.util.MBaseAdapter;
import com.weldalin.view.FixedGridView;
import com.weldalin.view.ImageTextView;
import com.weldalin.wforfun.R;

import java.util.ArrayList;

public class WeiboListAdapter extends MBaseAdapter{
	/**
	 * These are the values getItemViewType returns. They must stay between 0 and
	 * getViewTypeCount() - 1, because the list uses them to choose which recycled rows to hand
	 * back.
	 */
	public static final int TYPE_WITH_REPOST = 0;	//带转发
	public static final int TYPE_WITHOUT_REPOST = 1;	//不带转发
	ArrayList<WeiboInfo> data;
	LayoutInflater layoutInflater;
	/**
	 * These hold the views of the row bound by the latest getView call and are reassigned on every
	 * call. After the first switch in getView, only the one matching the current row's type refers
	 * to that row.
	 */
	ViewHolder holder_with_repost = null;
	ViewHolder holder_without_repost = null;
	Context context;	//用于启动其他新的Acitivity时
	/**
	 * Every click handler created in getView shares this Intent. Each handler overwrites the
	 * target class and the one extra it needs right before calling startActivity.
	 */
	Intent intent;
	
	public WeiboListAdapter(Context context,ArrayList<WeiboInfo> data,LayoutInflater layoutInflater) {
		super();
		this.data = data;
		this.layoutInflater = layoutInflater;
		this.context = context;
		intent = new Intent();
		// NEW_TASK lets startActivity succeed when the context is not an Activity, such as an
		// application context; Android refuses such a launch without this flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
	
	/**
	 * The click handlers started by getView start activities from the inflater's context.
	 */
	public WeiboListAdapter(ArrayList<WeiboInfo> data,LayoutInflater layoutInflater){
		this(layoutInflater.getContext(), data, layoutInflater);
	}
	
	
	public ArrayList<WeiboInfo> getData() {
		return data;
	}
	public void setData(ArrayList<WeiboInfo> data) {
		// The list is replaced by reference and the list view is not notified here, so rows
		// already shown keep their old content until the list is refreshed.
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
		// The position doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		// Only a post with a non-null retweeted post gets the repost layout; every other post uses
		// the plain one.
		if(data.get(position).getRetweeted_status()!=null){//带转发的微博
			return TYPE_WITH_REPOST;
		}
		else{
			return TYPE_WITHOUT_REPOST;
		}
	}
	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct values getItemViewType can return, here the two
		// TYPE constants.
		return 2;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// Because two view types are declared, the list passes back only a convertView that was
		// inflated for the same type, so the tag cast in the else branch matches the layout.
		if(convertView==null)
		{
			switch (type) {
			case TYPE_WITH_REPOST://有转发的微博
				holder_with_repost = new ViewHolder();
				// Inflating with a null parent means the row root's layout_ attributes are not
				// resolved against the list.
				convertView = layoutInflater.inflate(R.layout.weibo_list_layout_with_repost,null,false);
				holder_with_repost.wb_user_avatar = (ImageView)convertView.findViewById(R.id.wb_user_avatar);
				holder_with_repost.wb_rp_image = (FixedGridView) convertView.findViewById(R.id.wb_rp_image);	//转发而来的九宫格图
				holder_with_repost.wb_user_name = (TextView)convertView.findViewById(R.id.wb_user_name);
				holder_with_repost.wb_ctime = (TextView)convertView.findViewById(R.id.wb_ctime);
				holder_with_repost.wb_text = (TextView)convertView.findViewById(R.id.wb_text);
				// The adapter itself, as an MBaseAdapter, receives touch events on both the post
				// text and the retweeted text.
				holder_with_repost.wb_text.setOnTouchListener(this);
				holder_with_repost.wb_rp_text = (TextView) convertView.findViewById(R.id.wb_rp_text);
				holder_with_repost.wb_rp_text.setOnTouchListener(this);
				holder_with_repost.wb_rp_rel = (RelativeLayout) convertView.findViewById(R.id.wb_rp_rel);
				holder_with_repost.wb_source = (TextView)convertView.findViewById(R.id.wb_source);
				holder_with_repost.wb_comment = (ImageTextView) convertView.findViewById(R.id.wb_comment);
				holder_with_repost.wb_repost = (ImageTextView) convertView.findViewById(R.id.wb_repost);
				holder_with_repost.wb_rel = (RelativeLayout) convertView.findViewById(R.id.weibo_rel);	//为微博的整个相对布局
				// The holder is stored as the row's tag, so later recycles of this row skip the
				// findViewById lookups.
				convertView.setTag(holder_with_repost);
				break;
				
			case TYPE_WITHOUT_REPOST:
				holder_without_repost = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.weibo_list_layout_without_repost,null,false);
				holder_without_repost.wb_user_avatar = (ImageView)convertView.findViewById(R.id.wb_user_avatar);
				// Only the plain layout has wb_image. In this holder, wb_rp_text, wb_rp_image and
				// wb_rp_rel stay null.
				holder_without_repost.wb_image = (FixedGridView) convertView.findViewById(R.id.wb_image);
				holder_without_repost.wb_user_name = (TextView)convertView.findViewById(R.id.wb_user_name);
				holder_without_repost.wb_ctime = (TextView)convertView.findViewById(R.id.wb_ctime);
				holder_without_repost.wb_text = (TextView)convertView.findViewById(R.id.wb_text);
				holder_without_repost.wb_text.setOnTouchListener(this);
				holder_without_repost.wb_source = (TextView)convertView.findViewById(R.id.wb_source);
				holder_without_repost.wb_comment = (ImageTextView) convertView.findViewById(R.id.wb_comment);
				holder_without_repost.wb_repost = (ImageTextView) convertView.findViewById(R.id.wb_repost);
				holder_without_repost.wb_rel = (RelativeLayout) convertView.findViewById(R.id.weibo_rel);	//为微博的整个相对布局
				convertView.setTag(holder_without_repost);
				break;

			default:
				break;
			}
		}
		else{
			switch (type) {
			case TYPE_WITH_REPOST:
				// A recycled row reuses the holder saved at inflation instead of looking its views
				// up again.
				holder_with_repost = (ViewHolder) convertView.getTag();
				break;

			case TYPE_WITHOUT_REPOST:
				holder_without_repost = (ViewHolder) convertView.getTag();
				break;

			default:
				break;
			}
		}
		
		if(data.size() == 0)
			return convertView;
		
		// 判断是带转发微博还是不带转发微博，为相应数组填充内容
		final WeiboInfo weiboInfo = data.get(position);
		switch (type) {
		case TYPE_WITH_REPOST:
			//评论
			holder_with_repost.wb_comment.setText(weiboInfo.getComments_count());
			holder_with_repost.wb_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.setClass(context, CommentActivity.class);
					// The whole post is passed under the weiboInfo key; the repost handler below
					// passes it under the same key.
					intent.putExtra("weiboInfo", weiboInfo);
					context.startActivity(intent);
				}
			});
			
			//转发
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
			// The post text goes through ExpressionTool with Res.pattern first, and the resulting
			// spannable is then passed to HighlightTool with Res.at_pattern. The retweeted text
			// below goes through the same two steps.
			SpannableString weibo_spannableString = ExpressionTool.getExpressionString(context, weiboInfo.getText(), Res.pattern);
			holder_with_repost.wb_text.setText(HighlightTool.getHighlightAtString(context, Res.at_pattern,weibo_spannableString));
			holder_with_repost.wb_source.setText(weiboInfo.getSource());				
			//加载头像
			MApplication.imageLoader.displayImage(weiboInfo.getUserInfo().getProfile_image_url(),
					holder_with_repost.wb_user_avatar, MApplication.options, MApplication.animateFirstListener);
			
			//设置头像点击监听事件
			holder_with_repost.wb_user_avatar.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					// Opens the poster's page, with the poster's user object under the userInfo
					// key.
					intent.setClass(context, PersonalHomePageActivity.class);
					intent.putExtra("userInfo", weiboInfo.getUserInfo());
					context.startActivity(intent);					
				}
			});
			
			//下面是转发的微博内容
			holder_with_repost.wb_rp_rel.setVisibility(View.VISIBLE);	//转发单元可见
			// Both repost views are made visible again on every bind, not only when the row is
			// inflated.
			holder_with_repost.wb_rp_text.setVisibility(View.VISIBLE);
			
			//设置转发单元的背景
			holder_with_repost.wb_rp_rel.setBackgroundResource(R.drawable.repost_weibo_bg);
			
			//微博中的九宫格图单元
			final ArrayList<PictureInfo> re_picture = weiboInfo.getRetweeted_status().getPicture();
			// A null picture list hides the grid with GONE, so it takes no space. Otherwise a new
			// GridViewPictureAdapter is built for this post on each bind.
			if(re_picture != null){
				holder_with_repost.wb_rp_image.setVisibility(View.VISIBLE);	              
				GridViewPictureAdapter adapter = new GridViewPictureAdapter(layoutInflater, re_picture);
				holder_with_repost.wb_rp_image.setAdapter(adapter);
				holder_with_repost.wb_rp_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						intent.setClass(context, ShowLargeImage.class);
						// Here position is the grid cell's index and shadows the row position, so
						// it indexes re_picture. That picture's large URL is passed under
						// image_url.
						intent.putExtra("image_url", re_picture.get(position).getLarge());
						context.startActivity(intent);						
					}
				});
			}
			else{
				holder_with_repost.wb_rp_image.setVisibility(View.GONE);
			}																			
			//被转发微博内容
			String repost_text;
			// If the retweeted post has no user, only its text is shown. Otherwise the name is
			// prefixed: name alice and text hi give @alice:hi.
			if(weiboInfo.getRetweeted_status().getUserInfo() == null){
				repost_text = weiboInfo.getRetweeted_status().getText();
			}
			else{
				repost_text = "@" + weiboInfo.getRetweeted_status().getUserInfo().getScreen_name() + ":" + weiboInfo.getRetweeted_status().getText();
			}
			SpannableString repost_spannableString = ExpressionTool.getExpressionString(context, repost_text, Res.pattern);
			holder_with_repost.wb_rp_text.setText(HighlightTool.getHighlightAtString(context, Res.at_pattern,repost_spannableString));									
			break;

		case TYPE_WITHOUT_REPOST:
			//评论
			holder_without_repost.wb_comment.setText(weiboInfo.getComments_count());
			// The comment and repost handlers here are built the same way as in the repost branch
			// and capture this branch's weiboInfo.
			holder_without_repost.wb_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.setClass(context, CommentActivity.class);
					intent.putExtra("weiboInfo", weiboInfo);
					context.startActivity(intent);
				}
			});
			
			//转发
			holder_without_repost.wb_repost.setText(weiboInfo.getReposts_count());
			holder_without_repost.wb_repost.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.setClass(context, RepostActivity.class);
					intent.putExtra("weiboInfo", weiboInfo);
					context.startActivity(intent);
				}
			});
			
			// The header fields, text and avatar are filled exactly as in the repost branch. Only
			// the picture grid differs, and there is no retweeted block.
			holder_without_repost.wb_user_name.setText(weiboInfo.getUserInfo().getScreen_name());
			holder_without_repost.wb_ctime.setText(weiboInfo.getCreated_at());
			SpannableString weibo_spannableString2 = ExpressionTool.getExpressionString(context, weiboInfo.getText(), Res.pattern);
			holder_without_repost.wb_text.setText(HighlightTool.getHighlightAtString(context, Res.at_pattern,weibo_spannableString2));
			holder_without_repost.wb_source.setText(weiboInfo.getSource());
			
			MApplication.imageLoader.displayImage(weiboInfo.getUserInfo().getProfile_image_url(),
					holder_without_repost.wb_user_avatar, MApplication.options, MApplication.animateFirstListener);

			//设置头像点击监听事件
			holder_without_repost.wb_user_avatar.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					intent.setClass(context, PersonalHomePageActivity.class);
					intent.putExtra("userInfo", weiboInfo.getUserInfo());
					context.startActivity(intent);					
				}
			});
			
			//微博中的九宫格图单元
			final ArrayList<PictureInfo> picture = weiboInfo.getPicture();
			// This grid shows the post's own pictures from getPicture, not those of a retweeted
			// post. A null list hides it with GONE.
			if(picture != null){
				holder_without_repost.wb_image.setVisibility(View.VISIBLE);	              
				GridViewPictureAdapter adapter = new GridViewPictureAdapter(layoutInflater, picture);
				holder_without_repost.wb_image.setAdapter(adapter);
				holder_without_repost.wb_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						intent.setClass(context, ShowLargeImage.class);
						// The cell's own position indexes picture, so row position has no effect
						// on which image URL is sent.
						intent.putExtra("image_url", picture.get(position).getLarge());
						context.startActivity(intent);						
					}
				});
			}
			else{
				holder_without_repost.wb_image.setVisibility(View.GONE);
			}
			
			break;			
			
		default:
			break;
		}
				
		// The returned row is either newly inflated or recycled, and is now bound to the post at
		// this position.
		return convertView;
	}
	
	/**
	 * 常用类型视图缓存
	 *
	 */
	static class ViewHolder{
		ImageView wb_user_avatar;	//用户头像
		TextView wb_user_name;	//用户名
		TextView wb_ctime;	//创建时间
		TextView wb_text;	//微博内容
		TextView wb_source; //微博来源
		TextView wb_rp_text;	//被转发微博内容
		/**
		 * wb_image is set only in plain-layout holders. wb_rp_text, wb_rp_image and wb_rp_rel are
		 * set only in repost-layout holders and stay null in the other type.
		 */
		FixedGridView wb_image; //微博图片
		FixedGridView wb_rp_image;	//被转发微博图片
		ImageTextView wb_repost;	//转发数量
		ImageTextView wb_comment;	//评论数量
		RelativeLayout wb_rel;	//微博单元的整体相对布局
		RelativeLayout wb_rp_rel;	//被转发微博的整体相对布局
	}
}
