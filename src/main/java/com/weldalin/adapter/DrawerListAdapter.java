/*
 * Supplies the navigation drawer's rows. Position 0 is a user header showing the name and avatar
 * from the info map, and each later position shows one title from Res.DRAWER_ITEM. The header is
 * disabled as a list item, but its avatar opens AtPersonalHomePageActivity with the stored user
 * name through the prebuilt intent.
 */
package com.weldalin.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalin.main.AtPersonalHomePageActivity;
import com.weldalin.main.MApplication;
import com.weldalin.res.Res;
import com.weldalin.wforfun.R;

import java.util.HashMap;

public class DrawerListAdapter extends BaseAdapter {

	static final int TYPE_AVATAR = 0;

	static final int TYPE_TITLE = 1;

	LayoutInflater inflater;

	HashMap<String, String> info;

	Intent intent;

	public DrawerListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
		// The intent is built once on the application context, hence NEW_TASK. The "screen_name"
		// extra is overwritten on each click.
		intent = new Intent(MApplication.getInstance(),
				AtPersonalHomePageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public HashMap<String, String> getInfo() {
		return info;
	}

	/**
	 * Only stores the map. The header reads the keys user_name and user_avatar at bind time, so
	 * the caller calls notifyDataSetChanged after setting it.
	 */
	public void setInfo(HashMap<String, String> info) {
		this.info = info;
	}

	@Override
	public int getCount() {
		// One row more than the title array: with 5 titles there are 6 rows, and position 3 shows
		// DRAWER_ITEM[2].
		return Res.DRAWER_ITEM.length + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only the header row is disabled, so item clicks reach the title rows alone.
		return position != 0;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_AVATAR : TYPE_TITLE;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		// Both branches inflate a new row on every call instead of reusing convertView, so no tag
		// or holder is kept.
		case TYPE_AVATAR:
			convertView = inflater.inflate(R.layout.drawer_list_layout_avatar,
					null, false);
			ImageView avatar = (ImageView) convertView
					.findViewById(R.id.drawer_list_avatar);
			TextView username = (TextView) convertView
					.findViewById(R.id.drawer_list_username);
			// A null map leaves the layout's default name and avatar, and the avatar click then
			// does nothing.
			if (info != null) {
				username.setText(info.get("user_name"));
				MApplication.imageLoader.displayImage(info.get("user_avatar"),
						avatar, MApplication.options);
			}
			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (info != null) {
						intent.putExtra("screen_name", info.get("user_name"));
						MApplication.getInstance().startActivity(intent);
					}
				}
			});
			break;
		case TYPE_TITLE:
			convertView = inflater.inflate(R.layout.drawer_list_layout_title,
					null, false);
			TextView title = (TextView) convertView
					.findViewById(R.id.drawer_list_title);
			title.setText(Res.DRAWER_ITEM[position - 1]);
			break;
		}
		return convertView;
	}
}
