package com.weldalin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weldalin.wforfun.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The smiley grid: each cell shows the "drawable" of its entry.
 */
public class ExpressionAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<HashMap<String, Object>> data;

	public ExpressionAdapter(LayoutInflater inflater, ArrayList<HashMap<String, Object>> data) {
		this.inflater = inflater;
		this.data = data;
	}

	public void setData(ArrayList<HashMap<String, Object>> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.smiley_grid_layout, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.ep_grid_image);
		image.setImageResource((Integer) data.get(position).get("drawable"));
		return convertView;
	}
}
