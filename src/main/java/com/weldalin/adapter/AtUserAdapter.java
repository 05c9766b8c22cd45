/*
 * Binds a list of @-able users to rows holding a single CheckedTextView. Each row shows the user's
 * nickname, with the remark appended when there is one, and is ticked when its position is marked
 * true in the caller-supplied SparseBooleanArray. The adapter reads the list and the selection
 * array but never changes them, so the owner toggles selection and calls notifyDataSetChanged to
 * redraw.
 */
package com.weldalin.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.weldalin.model.AtUserInfo;
import com.weldalin.wforfun.R;

import java.util.ArrayList;

public class AtUserAdapter extends BaseAdapter {
	/**
	 * 用来存储@用户的信息
	 */
	ArrayList<AtUserInfo> parse_result;
	/**
	 * 用来记录选中状态的数组
	 */
	SparseBooleanArray item_selected_state;
	LayoutInflater inflater;

	public AtUserAdapter(ArrayList<AtUserInfo> parse_result,
			SparseBooleanArray item_selected_state, LayoutInflater inflater) {
		this.parse_result = parse_result;
		this.item_selected_state = item_selected_state;
		this.inflater = inflater;
	}

	public ArrayList<AtUserInfo> getParse_result() {
		return parse_result;
	}

	/**
	 * Swaps only the list reference; the owner must call notifyDataSetChanged for the ListView to
	 * show the new rows.
	 */
	public void setParse_result(ArrayList<AtUserInfo> parse_result) {
		this.parse_result = parse_result;
	}

	public SparseBooleanArray getItem_selected_state() {
		return item_selected_state;
	}

	public void setItem_selected_state(SparseBooleanArray item_selected_state) {
		this.item_selected_state = item_selected_state;
	}

	@Override
	public int getCount() {
		return parse_result.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.at_user_list_layout,
					parent, false);
			holder = new ViewHolder();
			holder.nickname = (CheckedTextView) convertView
					.findViewById(R.id.nickname);
			holder.nickname.setChecked(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The remark must be non-null. An empty remark shows just the nickname, otherwise nickname
		// abc with remark xyz is shown as abc(xyz).
		AtUserInfo ai = parse_result.get(position);
		// 有备注时显示为 昵称(备注)
		if(!ai.getRemark().equals("")) {
			holder.nickname.setText(ai.getNickname() + "(" + ai.getRemark()
					+ ")");
		} else {
			holder.nickname.setText(ai.getNickname());
		}
		// Both branches are needed because a recycled row keeps its previous checked state;
		// positions missing from the array read as false.
		if (item_selected_state.get(position)) {
			holder.nickname.setChecked(true);
		} else {
			holder.nickname.setChecked(false);
		}
		return convertView;
	}

	static class ViewHolder {
		CheckedTextView nickname;
	}
}
