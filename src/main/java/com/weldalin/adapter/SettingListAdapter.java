/*
 * Shows a settings list. item holds every row in display order, and tag lists which of those rows
 * are section headers. A row whose text also appears in tag uses the setting_list_tag layout and
 * cannot be clicked. Every other row uses setting_list_item and stays clickable. getView inflates
 * the right layout, caches its TextView in a holder, and sets the row text.
 */
package com.weldalin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldalin.wforfun.R;

import java.util.ArrayList;

public class SettingListAdapter extends BaseAdapter {
	
	private ArrayList<String> tag;
	private ArrayList<String> item;
	static final int TYPE_TAG = 0;
	static final int TYPE_ITEM = 1;
	private LayoutInflater inflater;

	public SettingListAdapter(LayoutInflater inflater, ArrayList<String> tag, ArrayList<String> item) {
		super();
		this.inflater = inflater;
		this.tag = tag;
		this.item = item;
	}

	@Override
	public int getCount() {
		return this.item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Matching is by string equality, so any item equal to a tag string counts as a header.
		// For example, tag [A] and item [A, B, C] make row 0 a disabled header and rows 1 and 2
		// clickable.
		return !tag.contains(item.get(position));
	}
	
	@Override
	public int getItemViewType(int position) {
		// Uses the same test as isEnabled, so disabled rows and header layouts always coincide.
		return tag.contains(item.get(position)) ? TYPE_TAG : TYPE_ITEM;
	}
	
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder tag_holder = null;
		ViewHolder item_holder = null;
		
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case TYPE_TAG:
				tag_holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.setting_list_tag, null, false);
				tag_holder.text = (TextView) convertView.findViewById(R.id.setting_tag);
				convertView.setTag(tag_holder);
				break;
			case TYPE_ITEM:
				item_holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.setting_list_item, null, false);
				item_holder.text = (TextView) convertView.findViewById(R.id.setting_item);
				convertView.setTag(item_holder);
				break;
			}
		} else {
			// ListView recycles only rows of the same type, so the tag holds the holder for that
			// type.
			switch (getItemViewType(position)) {
			case TYPE_TAG:
				tag_holder = (ViewHolder) convertView.getTag();
				break;
			case TYPE_ITEM:
				item_holder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		
		switch (getItemViewType(position)) {
		case TYPE_TAG:
			// Both types show the item string itself; only the layout differs.
			tag_holder.text.setText(item.get(position));
			break;
		case TYPE_ITEM:
			item_holder.text.setText(item.get(position));
			break;
		}
		
		return convertView;
	}
	
	public static class ViewHolder {
		TextView text;
	}
}
