package com.weldalin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weldalin.main.MApplication;
import com.weldalin.model.PictureInfo;
import com.weldalin.wforfun.R;

import java.util.ArrayList;

/**
 * The thumbnails of a status's pictures.
 */
public class GridViewPictureAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<PictureInfo> pictures;

	public GridViewPictureAdapter(LayoutInflater inflater, ArrayList<PictureInfo> pictures) {
		this.inflater = inflater;
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.picture_grid_layout, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.picture_grid_image);
		MApplication.imageLoader.displayImage(pictures.get(position).getThumbnail(), image, MApplication.options,
				MApplication.animateFirstListener);
		return convertView;
	}
}
